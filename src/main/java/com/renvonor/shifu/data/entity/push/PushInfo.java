/*
 * Plain holder for a push payload's title, description and nested content. The content field stays
 * null when nothing sets it, so a caller reading what the push opens has to check it first.
 */
package com.renvonor.shifu.data.entity.push;

/**
 * A Getui pass-through payload (JSON): its title, text and what it opens.
 */
public class PushInfo {

    private String title;
    private String desc;
    private PushContentInfo content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public PushContentInfo getContent() {
        return content;
    }

    public void setContent(PushContentInfo content) {
        this.content = content;
    }
}
