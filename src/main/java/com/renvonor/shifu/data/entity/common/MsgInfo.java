/*
 * Holds one notification message: a title and content, ids that tie it to a notify record, a
 * servant and a user, and int codes for view state, redirect, message type and user type.
 * Accessors store and return values without checks, and MsgResponse wraps these entries in a
 * ListResult.
 */
package com.renvonor.shifu.data.entity.common;

public class MsgInfo {

    /**
     * content : string
     * createDate : 0
     * isView : 0
     * notifyId : string
     * redirectParam : string
     * redirectType : 0
     * servantId : string
     * servantNotifyId : string
     * title : string
     * type : 0
     * userId : string
     * userType : 0
     */

    private String content;
    /**
     * createDate is a long, so it can hold values beyond the int range; the doc block shows only 0
     * as its sample.
     */
    private long createDate;
    /**
     * isView, redirectType, type and userType are ints that read 0 until set.
     */
    private int isView;
    private String notifyId;
    /**
     * redirectParam is a free string paired with the int redirectType; this class does not parse
     * or check either one.
     */
    private String redirectParam;
    private int redirectType;
    private String servantId;
    /**
     * notifyId and servantNotifyId are two separate string ids, and nothing here keeps them in
     * step.
     */
    private String servantNotifyId;
    private String title;
    private int type;
    private String userId;
    private int userType;

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getIsView() {
        return isView;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public String getRedirectParam() {
        return redirectParam;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getServantId() {
        return servantId;
    }

    public String getServantNotifyId() {
        return servantNotifyId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public void setRedirectParam(String redirectParam) {
        this.redirectParam = redirectParam;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setServantId(String servantId) {
        this.servantId = servantId;
    }

    public void setServantNotifyId(String servantNotifyId) {
        this.servantNotifyId = servantNotifyId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
