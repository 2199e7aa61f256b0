/*
 * Stand-in for the com.hjy file-upload manager (not served by any registry). getInstance() is the single
 * instance; uploadFile(params, id, path, mimeType, url) uploads one file
 * synchronously as a multipart form (each param a field, the file in the part "file") over OkHttp
 * 2.7.5 and returns the registered parser's result data, or null when the upload fails. With the
 * system property "shifu.server" set, the upload goes to that origin (HttpManager.resolve).
 */
package com.hjy.http.upload;

import com.hjy.http.HttpManager;
import com.hjy.http.upload.parser.UploadResponseParser;
import com.hjy.http.upload.parser.UploadResult;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.Map;

public class FileUploadManager {

    private static final FileUploadManager instance = new FileUploadManager();

    private UploadResponseParser parser;

    public static FileUploadManager getInstance() {
        return instance;
    }

    /** Registers the parser that reads the upload server's answers. */
    public void setResponseParser(UploadResponseParser parser) {
        this.parser = parser;
    }

    public Object uploadFile(Map<String, String> params, String id, String filePath, String mimeType, String url) {
        File file = new File(filePath);
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        Request request = new Request.Builder().url(HttpManager.resolve(url)).tag(id).post(body.build()).build();
        try {
            Response response = HttpManager.client().newCall(request).execute();
            String answer = response.body().string();
            if (!response.isSuccessful()) {
                return null;
            }
            if (parser == null) {
                return answer;
            }
            UploadResult result = parser.parse(answer);
            return result != null && result.isSuccess() ? result.getData() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
