/*
 * Holds what is sent when completion photos are submitted: a list of photo file entries, a text
 * content and the order product id. Values are set and read through plain accessors with no
 * checks.
 */
package com.renvonor.shifu.data.entity.job;

import java.util.List;

public class SubmitCompletionPhoto {
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show up
     * here.
     */
    private List<CompletionPhotoFileVoList> completionPhotoFileVoList;
    private String content;
    private String orderProductId;

    public List<CompletionPhotoFileVoList> getCompletionPhotoFileVoList() {
        return completionPhotoFileVoList;
    }

    public String getContent() {
        return content;
    }

    public String getOrderProductId() {
        return orderProductId;
    }

    public void setCompletionPhotoFileVoList(List<CompletionPhotoFileVoList> completionPhotoFileVoList) {
        this.completionPhotoFileVoList = completionPhotoFileVoList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

}
