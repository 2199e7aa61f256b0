/*
 * Holds the three text fields of a push payload's content section and makes them Parcelable so
 * they can be passed on to another component. All three are kept as strings, the numeric-looking
 * open type too, so callers must compare text values. Any of them may be null, since nothing sets
 * defaults.
 */
package com.renvonor.shifu.data.entity.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a push opens, read from the payload's content: openType 2 order, 3 income, 4 master applications, 5 my branches, 6 relaunch; openMode "1" or other; openParam the order id.
 */
public class PushContentInfo implements Parcelable {

    /**
     * Kept as a String, not an int, so a check for type 2 has to compare against "2".
     */
    private String openType;
    private String openMode;
    private String openParam;

    public PushContentInfo() {
    }

    /**
     * Reads openType, openMode, openParam in the order writeToParcel writes them; readString
     * returns null where null was written.
     */
    protected PushContentInfo(Parcel in) {
        openType = in.readString();
        openMode = in.readString();
        openParam = in.readString();
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOpenMode() {
        return openMode;
    }

    public void setOpenMode(String openMode) {
        this.openMode = openMode;
    }

    public String getOpenParam() {
        return openParam;
    }

    public void setOpenParam(String openParam) {
        this.openParam = openParam;
    }

    @Override
    public String toString() {
        // String concatenation prints a missing field as "null" instead of throwing, so this is
        // usable for logging partial payloads.
        return "PushContentInfo{openType=" + openType + ", openMode=" + openMode + ", openParam=" + openParam + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openType);
        dest.writeString(openMode);
        dest.writeString(openParam);
    }

    /**
     * Android uses this creator to rebuild an instance from a parcel, for example when the content
     * is passed inside an Intent.
     */
    public static final Creator<PushContentInfo> CREATOR = new Creator<PushContentInfo>() {
        @Override
        public PushContentInfo createFromParcel(Parcel in) {
            return new PushContentInfo(in);
        }

        @Override
        public PushContentInfo[] newArray(int size) {
            return new PushContentInfo[size];
        }
    };
}
