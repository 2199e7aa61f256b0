/*
 * Receives at most one outcome per BaseRequest, delivered on the main thread.
 */
package com.renvonor.shifu.http;

public interface ResultCallback<Data> {

    public void onSuccess(Data data);

    public void onError(ErrorType errorType, String message);
}
