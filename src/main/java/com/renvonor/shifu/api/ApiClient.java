/*
 * Sends the servant's agreement to the service protocol as a JSON body holding only the token, to
 * a fixed endpoint with ApiConfig.urlParams appended. The answer is read as a bare
 * BaseHttpResponse, so success is judged by its code alone.
 */
package com.renvonor.shifu.api;

import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.JsonRequest;
import com.renvonor.shifu.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the service agreement screen, built like those in ApiRequests.
 */
public class ApiClient {

    /**
     * 同意服务协议
     */
    public static BaseRequest confirmProtocol(final String token, ResultCallback<BaseHttpResponse> callback) {
        String url = "https://worker.api.example/v1/api/servant/confirmProtocol" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("token", token);
                return ApiRequests.toJsonString(map);
            }
        };
        // Executed before it is returned, so callers need no further call to start it.
        request.execute();
        return request;
    }
}
