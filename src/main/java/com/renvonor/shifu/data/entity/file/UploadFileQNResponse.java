package com.renvonor.shifu.data.entity.file;

/**
 * The upload server's answer: the key the file is stored under.
 */
public class UploadFileQNResponse {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
