/*
 * Reads back what was submitted for one order product's completion, and fetches the phrase list
 * offered when writing that text. Both methods build a one-key JSON body in an anonymous
 * JsonRequest, execute it at once and return it. getCompletionPhoto passes
 * CompletionPhotoResponse.class, whose result is a SubmitCompletionPhoto.
 */
package com.renvonor.shifu.api;

import com.renvonor.shifu.data.entity.common.HotLanguangeResponse;
import com.renvonor.shifu.data.entity.job.CompletionPhotoResponse;
import com.renvonor.shifu.http.BaseRequest;
import com.renvonor.shifu.http.JsonRequest;
import com.renvonor.shifu.http.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Completion photos of an order product, and the common phrases for their text.
 */
public class CompletionApi {

    /**
     * 获取完工照片: the photo keys and text submitted for the order product.
     */
    public static BaseRequest getCompletionPhoto(final String orderProductId, ResultCallback<CompletionPhotoResponse> callback) {
        String url = "https://worker.api.example/v1/api/order/getCompletionPhoto" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<CompletionPhotoResponse>(url, CompletionPhotoResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                // The same key and kind of id that AccountApi.submitCompletionPhoto sends with a
                // submission.
                map.put("orderProductId", orderProductId);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }

    /**
     * 常用语: the common phrases of one type ("2": completion texts).
     */
    public static BaseRequest getHotLanguageList(final String type, ResultCallback<HotLanguangeResponse> callback) {
        String url = "https://worker.api.example/v1/api/common/getHotLanguageList" + ApiConfig.urlParams;
        BaseRequest request = new JsonRequest<HotLanguangeResponse>(url, HotLanguangeResponse.class, callback) {
            @Override
            public String getJsonBody() {
                Map<String, Object> map = new HashMap<>();
                // type is a String, so it goes out as a JSON string, unlike the int type of
                // ContentApi.getAdvertisementList.
                map.put("type", type);
                return ApiRequests.toJsonString(map);
            }
        };
        request.execute();
        return request;
    }
}
