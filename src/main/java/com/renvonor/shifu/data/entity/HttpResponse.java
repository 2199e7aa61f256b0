package com.renvonor.shifu.data.entity;

/**
 * Envelope with a typed payload: {code, msg, result}. fastjson resolves T from the subclass.
 */
public class HttpResponse<T> extends BaseHttpResponse {

    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
