/*
 * Sends two account requests whose bodies are JSON objects: an order product's completion text
 * together with the keys of its already uploaded photos, and a password reset checked against the
 * code sent to a mobile. Each method appends ApiConfig.urlParams to a fixed endpoint and
 * subclasses JsonRequest anonymously. Its getJsonBody puts the captured final arguments into a
 * fresh HashMap and turns it into text through ApiRequests.toJsonString. Both calls pass
 * BaseHttpResponse.class, so the callback gets only a code and a msg.
 */
package com.renvonor.shifu.api;

import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.job.CompletionPhotoFileArray;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.JsonRequest;
import com.renvonor.shifu.http.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account calls outside ApiRequests.
 */
public class AccountApi {

    /**
     * 提交完工照片: the text and the uploaded photo keys of an order product.
     */
    public static BaseRequest submitCompletionPhoto(final String orderProductId, final String content, final List<CompletionPhotoFileArray> files, ResultCallback<BaseHttpResponse> callback) {
        String url = "https://worker.api.example/v1/api/order/submitCompletionPhoto" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("orderProductId", orderProductId);
                map.put("content", content);
                // The list goes in as it is; each CompletionPhotoFileArray carries one upload key
                // in its url field.
                map.put("completionPhotoFileArray", files);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 重置密码: the new password for the mobile, with the validation code sent to it.
     */
    public static BaseRequest resetPassword(final String mobile, final String password, final String validateCode, ResultCallback<BaseHttpResponse> callback) {
        String url = "https://worker.api.example/v1/api/servant/resetPassword" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<BaseHttpResponse>(url, BaseHttpResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("password", password);
                map.put("validateCode", validateCode);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }
}
