/*
 * Describes one advertisement entry, listed through AdvResponse: display content, a jump flag and
 * link, an open method, a local path and a duration. It implements Serializable so instances can
 * pass through Java serialization.
 */
package com.renvonor.shifu.data.entity.common;

import java.io.Serializable;

public class AdvInfo implements Serializable{
    /**
     * Keeping this value fixed lets streams written before a field change still load; under Java
     * serialization rules, fields added later come back with default values.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String showContent;

    /**
     * isJump and openMethod are ints, so nothing here limits them to a fixed set of codes.
     */
    private int isJump;

    private String linkUrl;

    private int openMethod;

    private String localPath;

    private int duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public int getIsJump() {
        return isJump;
    }

    public void setIsJump(int isJump) {
        this.isJump = isJump;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getOpenMethod() {
        return openMethod;
    }

    public void setOpenMethod(int openMethod) {
        this.openMethod = openMethod;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
