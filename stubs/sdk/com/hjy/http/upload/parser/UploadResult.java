/*
 * Stand-in for com.hjy.http's upload result (not served by any registry): the parsed answer, and
 * whether the upload stored the file under a key.
 */
package com.hjy.http.upload.parser;

public abstract class UploadResult<T> {

    private final T data;

    public UploadResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public abstract boolean isSuccess();

    public abstract String getFileKey();
}
