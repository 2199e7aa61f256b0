/*
 * Carries an authorization result (success flag, business number, sub-message, pass value, body
 * and url) between Android components as a Parcelable, written as one byte followed by five
 * strings.
 */
package com.renvonor.shifu.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

public class ZhiMaAuthInfo implements Parcelable{

    private boolean success;
    private String bizNo;
    private String subMsg;
    /**
     * passed is kept as a String, so callers compare text rather than test a boolean.
     */
    private String passed;
    private String body;
    private String url;

    public ZhiMaAuthInfo() {
    }


    /**
     * Must read in the order writeToParcel writes: the success byte first, then bizNo, subMsg,
     * passed, body, url.
     */
    protected ZhiMaAuthInfo(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        success = in.readByte() != 0;
        bizNo = in.readString();
        subMsg = in.readString();
        passed = in.readString();
        body = in.readString();
        url = in.readString();
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getBody() {
        return body;
    }

    public String getPassed() {
        return passed;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPassed(String passed) {
        this.passed = passed;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(bizNo);
        dest.writeString(subMsg);
        dest.writeString(passed);
        dest.writeString(body);
        dest.writeString(url);
    }

    /**
     * Android locates this public static CREATOR by name to rebuild instances; its position after
     * the methods does not matter.
     */
    public static final Creator<ZhiMaAuthInfo> CREATOR = new Creator<ZhiMaAuthInfo>() {
        @Override
        public ZhiMaAuthInfo createFromParcel(Parcel in) {
            return new ZhiMaAuthInfo(in);
        }

        @Override
        public ZhiMaAuthInfo[] newArray(int size) {
            return new ZhiMaAuthInfo[size];
        }
    };
}
