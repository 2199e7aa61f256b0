package com.renvonor.shifu.data.entity.job;

/**
 * One completion photo of an order product.
 */
public class CompletionPhotoFileVoList {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
