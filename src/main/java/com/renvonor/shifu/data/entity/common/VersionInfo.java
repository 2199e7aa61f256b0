/*
 * Holds version details: a file size, a must-update value, a description, a file URL and a version
 * string. It implements Parcelable so it can travel in Android Parcels, and writeToParcel and the
 * Parcel constructor handle the five fields in one fixed order.
 */
package com.renvonor.shifu.data.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionInfo implements Parcelable{

    /**
     * appVersion : string
     * fileSize : 0
     * fileUrl : string
     * isMustUpdate : string
     * versionDesc : string
     */

    private long fileSize;
    /**
     * isMustUpdate is a String, not a boolean, so callers must compare its text.
     */
    private String isMustUpdate;
    private String versionDesc;
    private String fileUrl;
    private String appVersion;

    protected VersionInfo(Parcel in) {
        // The reads must follow writeToParcel's order: fileSize as a long first, then
        // isMustUpdate, versionDesc, fileUrl and appVersion. A mismatch shifts every later value.
        fileSize = in.readLong();
        isMustUpdate = in.readString();
        versionDesc = in.readString();
        fileUrl = in.readString();
        appVersion = in.readString();
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    public VersionInfo() {

    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getIsMustUpdate() {
        return this.isMustUpdate;
    }

    public String getVersionDesc() {
        return this.versionDesc;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setIsMustUpdate(String isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * setVersion and getVersion use the same appVersion field as setAppVersion and getAppVersion,
     * so each pair sees the other's changes.
     */
    public void setVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getVersion() {
        return this.appVersion;
    }

    /**
     * 获得appVersion
     *
     * @return appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 设置appVersion
     *
     * @param appVersion appVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only a long and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileSize);
        dest.writeString(isMustUpdate);
        dest.writeString(versionDesc);
        dest.writeString(fileUrl);
        dest.writeString(appVersion);
    }
}
