/*
 * Turns an upload service's JSON reply into an UploadResult whose success flag and file key both
 * come from the reply's key field.
 */
package com.renvonor.shifu.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hjy.http.upload.parser.UploadResponseParser;
import com.hjy.http.upload.parser.UploadResult;
import com.renvonor.shifu.data.entity.file.UploadFileQNResponse;

public class QiniuUploadParser extends UploadResponseParser {

    @Override
    public UploadResult parse(String json) throws Exception {

        final UploadFileQNResponse response = JSON.parseObject(json, UploadFileQNResponse.class);
        return new UploadResult<UploadFileQNResponse>(response) {
            @Override
            public boolean isSuccess() {
                // A null or empty key counts as a failed upload.
                return !TextUtils.isEmpty(response.getKey());
            }

            @Override
            public String getFileKey() {
                return response.getKey();
            }
        };
    }
}
