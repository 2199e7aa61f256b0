/*
 * Sends one HTTP request through HttpManager as a GET, a JSON POST or a form POST, then turns the
 * network callback into a single ResultCallback call on the main thread. execute picks the send
 * method from ReqType, and subclasses supply headers, JSON body or form fields by overriding the
 * three getters. Both network outcomes are wrapped in a ResponseHolder and posted to a shared
 * main-looper handler, which finds the request's callback through the holder. A per-request
 * cancelled flag is set by cancel or after delivery, and it is checked before posting and again
 * before calling back, so a callback fires at most once.
 */
package com.renvonor.shifu.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.hjy.http.HttpManager;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.renvonor.shifu.utils.AppLog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseRequest<Result> {

    private static MainHandler mainHandler;

    /**
     * Set by cancel and also by markDone once a result has been delivered, so true means either
     * cancelled or finished.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);


    public enum ReqType {
        REQ_GET,
        REQ_POST_JSON,
        REQ_POST_FORM
    }

    private Class<Result> resultClass;
    private String url;
    private ReqType reqType;
    private ResultCallback<Result> callback;
    private String tag;


    public BaseRequest(ReqType reqType, String url, Class<Result> resultClass, ResultCallback<Result> callback) {

        this.reqType = reqType;
        this.resultClass = resultClass;
        this.url = url;
        this.callback = callback;
        // The hash-code string is the tag HttpManager uses to find this call again in cancel.
        tag = "" + this.hashCode();
    }

    /**
     * Returns null unless a subclass overrides it; postJson sends whatever this returns as the
     * body.
     */
    public String getJsonBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return null;
    }

    public Map<String, String> getFormParams() {
        return null;
    }

    public void execute() {
        // A null type falls back to GET, so a request built without a type still sends.
        if (reqType == null || reqType == ReqType.REQ_GET) {
            sendGet();
        } else if (reqType == ReqType.REQ_POST_JSON) {
            postJson(getJsonBody());
        } else if (reqType == ReqType.REQ_POST_FORM) {
            postForm(getFormParams());
        }
    }

    private void sendGet() {

        AppLog.d("BaseRequest", String.format("request info:\nurl : %s", url));

        HttpManager.get(url, getHeaders(), tag, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                BaseRequest.this.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) {
                BaseRequest.this.onResponse(response);
            }
        });
    }

    private void postJson(String json) {

        AppLog.d("BaseRequest", String.format("request info:\nurl : %s\nrequestBody:%s", url, json));
        Log.v("BaseRequest", String.format("request info:\nurl : %s\nrequestBody:%s", url, json));

        HttpManager.postJson(url, getHeaders(),json, tag, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                BaseRequest.this.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) {
                BaseRequest.this.onResponse(response);
            }
        });
    }

    private void postForm(Map<String, String> formParams) {

        AppLog.d("BaseRequest", String.format("request info:\nurl : %s\nform params:%s", url, JSON.toJSONString(formParams)));

        HttpManager.postForm(url, getHeaders(),formParams, tag, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                BaseRequest.this.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) {
                BaseRequest.this.onResponse(response);
            }
        });
    }


    /**
     * Network errors reach the caller as ERROR_NETWORK with the exception message; nothing is
     * posted if the request was already cancelled or finished.
     */
    private void onFailure(Request request, IOException e) {

        if(isCancelled()) {
            return;
        }
        ResponseHolder<Result> h = new ResponseHolder<Result>(this, null, ErrorType.ERROR_NETWORK, e.getMessage());
        Message msg = getMainHandler().obtainMessage(MainHandler.MSG_FAIL);
        msg.obj = h;
        msg.sendToTarget();
    }

    private void onResponse(Response response) {

        if(isCancelled()) {
            return;
        }

        String resBody = null;
        try {
            // A response without a body leaves resBody null, which a String request then delivers
            // as null data.
            if(response.body() != null) {
                resBody = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
            onFailure(response.request(), e);
            return;
        }

        AppLog.d("BaseRequest", url +
                "\nResponse info:\nStatus code :" + response.code() + "\nResult :\n" + resBody);

        // OkHttp counts codes 200 to 299 as successful; anything else, e.g. a 500 with body
        // "busy", reaches onError as ERROR_HTTP_STATUS_FAIL with "busy" as the message.
        if (response.isSuccessful()) {

            // String results skip JSON parsing and pass the raw body through the unchecked cast.
            if (resultClass == String.class) {
                ResponseHolder<Result> h = new ResponseHolder<Result>(this, (Result) resBody, null, null);
                Message msg = getMainHandler().obtainMessage(MainHandler.MSG_SUCCESS);
                msg.obj = h;
                msg.sendToTarget();

            } else {

                ResponseHolder<Result> holder = null;

                try {
                    // fastjson maps the body onto resultClass; a malformed body throws, is only
                    // logged here, and leaves holder null for the check below.
                    Result r = JSON.parseObject(resBody, resultClass);
                    holder = new ResponseHolder<Result>(this, r, null, null);
                } catch (Exception e) {
                    Log.e("BaseRequest", resBody);
                    e.printStackTrace();
                }

                // 解析失败或解析结果为空时，按请求失败处理
                Handler h = getMainHandler();
                if(holder != null && holder.data != null) {

                    Message msg = h.obtainMessage(MainHandler.MSG_SUCCESS);
                    msg.obj = holder;
                    msg.sendToTarget();
                }else {
                    Message msg = h.obtainMessage(MainHandler.MSG_FAIL);
                    msg.obj = new ResponseHolder<Result>(this, null, ErrorType.ERROR_HTTP_STATUS_FAIL, "");
                    msg.sendToTarget();
                }
            }
        } else {
            ResponseHolder<Result> h = new ResponseHolder<Result>(this, null, ErrorType.ERROR_HTTP_STATUS_FAIL, resBody);
            Message msg = getMainHandler().obtainMessage(MainHandler.MSG_FAIL);
            msg.obj = h;
            msg.sendToTarget();
        }


    }

    // 全局handler
    private static Handler getMainHandler() {
        // The class lock keeps two threads from each creating a handler on first use.
        synchronized(BaseRequest.class) {
            if(mainHandler == null) {
                mainHandler = new MainHandler();
            }
        }
        return mainHandler;
    }

    /**
     * Sets the flag before cancelling the call, so a response racing with cancel is dropped by
     * onResponse or by the handler.
     */
    public void cancel() {
        cancelled.set(true);
        HttpManager.cancel(tag);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Reuses the cancelled flag to mark completion, so isCancelled also returns true after a
     * result is delivered.
     */
    public void markDone() {
        cancelled.set(true);
    }

    /**
     * Bound to the main looper, so every ResultCallback runs on the UI thread.
     */
    private static class MainHandler extends Handler {

        public static final int MSG_SUCCESS = 1;
        public static final int MSG_FAIL = 2;

        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cancelled check runs again here because cancel may be called after the message
            // was posted but before it is handled.
            if(msg.what == MSG_SUCCESS) {
                ResponseHolder h = (ResponseHolder)msg.obj;
                BaseRequest r = h.request;
                if(r.callback != null) {
                    if(!r.isCancelled()) {
                        r.callback.onSuccess(h.data);
                    }
                }
                // Marked done even when there is no callback or it was skipped, so any later
                // message for this request is ignored.
                r.markDone();
            } else if(msg.what == MSG_FAIL) {
                ResponseHolder h = (ResponseHolder)msg.obj;
                BaseRequest r = h.request;

                if(r.callback != null) {
                    if(!r.isCancelled()) {
                        r.callback.onError(h.errorType, h.message);
                    }
                }
                r.markDone();
            }
        }
    }

    /**
     * Carries the request along with the outcome so the static handler can reach that request's
     * callback; data is null for failures and errorType is null for successes.
     */
    private static class ResponseHolder<Result> {

        final BaseRequest request;
        final Result data;
        ErrorType errorType;
        String message;

        public ResponseHolder(BaseRequest request, Result data, ErrorType errorType, String message) {
            this.request = request;
            this.data = data;
            this.errorType = errorType;
            this.message = message;
        }
    }
}
