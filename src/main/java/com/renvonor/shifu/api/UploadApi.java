package com.renvonor.shifu.api;

import com.alibaba.fastjson.JSON;
import com.hjy.http.HttpManager;
import com.renvonor.shifu.data.entity.file.UploadKeyQNResponse;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Upload keys. Unlike the other calls this one is synchronous: its callers run it on a worker
 * thread and read the answer directly.
 */
public class UploadApi {

    /**
     * 获取上传凭证: a key and an upload token for one file; null when the server can't be reached
     * or answers with something else.
     */
    public static UploadKeyQNResponse getUploadKey(String servantId, String servantToken) {
        String url = "https://worker.api.example/v1/api/file/getUploadToken" + ApiConfig.urlParams;
        Map<String, Object> map = new HashMap<>();
        map.put("servantId", servantId);
        map.put("token", servantToken);
        try {
            Response response = HttpManager.postJsonSync(url, null, ApiRequests.toJsonString(map), null);
            if (!response.isSuccessful()) {
                return null;
            }
            return JSON.parseObject(response.body().string(), UploadKeyQNResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
