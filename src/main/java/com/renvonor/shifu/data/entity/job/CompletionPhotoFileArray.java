package com.renvonor.shifu.data.entity.job;

/**
 * One completion photo as it is submitted: the key it was uploaded under.
 */
public class CompletionPhotoFileArray {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
