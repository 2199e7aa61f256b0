/*
 * Fetches the advert list for one placement: a JSON body with the int type, sent to a fixed
 * endpoint plus ApiConfig.urlParams, with AdvResponse as the answer type.
 */
package com.renvonor.shifu.api;

import com.renvonor.shifu.data.entity.common.AdvResponse;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.JsonRequest;
import com.renvonor.shifu.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Content the app shows besides the work itself: adverts.
 */
public class ContentApi {

    /**
     * 获取广告列表
     *
     * @param type 广告位置（1 启动页）
     */
    public static BaseRequest getAdvertisementList(final int type, ResultCallback<AdvResponse> callback) {
        BaseRequest request = new JsonRequest<AdvResponse>("https://worker.api.example/v1/api/advertisement/getAdvertisementList" + ApiConfig.urlParams, AdvResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                // type is boxed to an Integer in the map, so it goes out as a JSON number rather
                // than a string.
                map.put("type", type);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }
}
