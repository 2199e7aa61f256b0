/*
 * Holds a notice's title, content, show time and id, and implements Parcelable so it can travel in
 * Android Parcels. writeToParcel writes the four fields, and the Parcel constructor reads them
 * back in the same order.
 */
package com.renvonor.shifu.data.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeInfo implements Parcelable {

    /**
     * Android's Parcelable contract requires this public static CREATOR; it rebuilds instances
     * through the protected Parcel constructor.
     */
    public static final Creator<NoticeInfo> CREATOR = new Creator<NoticeInfo>() {
        @Override
        public NoticeInfo createFromParcel(Parcel in) {
            return new NoticeInfo(in);
        }

        @Override
        public NoticeInfo[] newArray(int size) {
            return new NoticeInfo[size];
        }
    };
    public NoticeInfo() {
    }
    protected NoticeInfo(Parcel in) {
        // The reads must match writeToParcel's order exactly: title, content, showTime, noticeId.
        // Swapping two string reads would silently exchange their values.
        title = in.readString();
        content = in.readString();
        showTime = in.readInt();
        noticeId = in.readString();
    }

    /**
     * title : String
     * content : String
     * showTime : number
     * noticeId : String
     */
    private String title;
    private String content;
    private int showTime;

    private String noticeId;

    public String getContent() {
        return content;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and an int are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.showTime);
        dest.writeString(this.noticeId);
    }

}
