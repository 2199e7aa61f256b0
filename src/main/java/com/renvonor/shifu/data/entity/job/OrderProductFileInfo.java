/*
 * Parcelable with no fields. writeToParcel puts nothing into the parcel, and createFromParcel
 * returns an empty instance.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderProductFileInfo implements Parcelable {


    public OrderProductFileInfo() {
    }

    protected OrderProductFileInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android uses this creator to rebuild instances and arrays. Since nothing is written, nothing
     * is consumed from the parcel.
     */
    public static final Creator<OrderProductFileInfo> CREATOR = new Creator<OrderProductFileInfo>() {
        @Override
        public OrderProductFileInfo createFromParcel(Parcel in) {
            return new OrderProductFileInfo(in);
        }

        @Override
        public OrderProductFileInfo[] newArray(int size) {
            return new OrderProductFileInfo[size];
        }
    };
}
