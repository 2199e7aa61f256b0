/*
 * Carries an ordered list of photo strings into the pager through a Parcel, written with
 * writeStringList and read back with createStringArrayList.
 */
package com.renvonor.shifu.data.entity.file;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The photos a PhotoPagerActivity pages through: keys or paths, in order.
 */
public class PhotoPagerInfo implements Parcelable {

    private List<String> photoList;

    public PhotoPagerInfo() {
    }

    protected PhotoPagerInfo(Parcel in) {
        // createStringArrayList returns null for a list written as null and otherwise a new
        // ArrayList, so the order is kept and a null list stays null.
        photoList = in.createStringArrayList();
    }

    public List<String> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(photoList);
    }

    public static final Creator<PhotoPagerInfo> CREATOR = new Creator<PhotoPagerInfo>() {
        @Override
        public PhotoPagerInfo createFromParcel(Parcel in) {
            return new PhotoPagerInfo(in);
        }

        @Override
        public PhotoPagerInfo[] newArray(int size) {
            return new PhotoPagerInfo[size];
        }
    };
}
