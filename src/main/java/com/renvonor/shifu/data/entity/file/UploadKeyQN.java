package com.renvonor.shifu.data.entity.file;

/**
 * Where one upload goes: the key the file is to be stored under and the upload token for it.
 */
public class UploadKeyQN {

    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
