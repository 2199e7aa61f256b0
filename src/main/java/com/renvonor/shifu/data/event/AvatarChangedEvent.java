package com.renvonor.shifu.data.event;

/**
 * The servant's avatar was uploaded; url is its new address.
 */
public class AvatarChangedEvent {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
