/*
 * Parcelable with no fields. writeToParcel writes nothing and the parcel constructor reads
 * nothing, so instances rebuilt from a parcel are empty.
 */
package com.renvonor.shifu.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

public class DocInfo implements Parcelable {


    public DocInfo() {
    }

    protected DocInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * This creator returns a fresh empty instance and consumes no parcel data.
     */
    public static final Creator<DocInfo> CREATOR = new Creator<DocInfo>() {
        @Override
        public DocInfo createFromParcel(Parcel in) {
            return new DocInfo(in);
        }

        @Override
        public DocInfo[] newArray(int size) {
            return new DocInfo[size];
        }
    };
}
