/*
 * Stand-in for the com.hjy.http HTTP helper (not served by any registry): the calls the app makes,
 * handed on to OkHttp 2.7.5. When the system property "shifu.server" is set (for example
 * http://127.0.0.1:8765), every request goes to that origin with its path and query kept.
 */
package com.hjy.http;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient client;

    /** The shared client; the other com.hjy stand-ins use it too. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
            client.setConnectTimeout(15, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
        }
        return client;
    }

    /** The url with its origin replaced by the "shifu.server" setting, when it is set. */
    public static String resolve(String url) {
        String server = System.getProperty("shifu.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        URI uri = URI.create(url);
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        return server.replaceAll("/+$", "") + path + query;
    }

    public static void get(String url, Map<String, String> headers, String tag, Callback callback) {
        enqueue(builder(url, headers, tag).get(), callback);
    }

    public static void postJson(String url, Map<String, String> headers, String json, String tag, Callback callback) {
        enqueue(builder(url, headers, tag).post(RequestBody.create(JSON, json == null ? "" : json)), callback);
    }

    public static void postForm(String url, Map<String, String> headers, Map<String, String> params, String tag, Callback callback) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        enqueue(builder(url, headers, tag).post(form.build()), callback);
    }

    /** The same post, answered on the calling thread (for callers that run on a worker thread). */
    public static Response postJsonSync(String url, Map<String, String> headers, String json, String tag) throws IOException {
        return client().newCall(builder(url, headers, tag).post(RequestBody.create(JSON, json == null ? "" : json)).build()).execute();
    }

    public static void cancel(String tag) {
        client().cancel(tag);
    }

    private static Request.Builder builder(String url, Map<String, String> headers, String tag) {
        Request.Builder builder = new Request.Builder().url(resolve(url)).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    private static void enqueue(Request.Builder builder, Callback callback) {
        client().newCall(builder.build()).enqueue(callback);
    }
}
