/*
 * The servant on an order, holding a name and a mobile number. It is made Parcelable so
 * JobListInfo can write it inside its own parcel and read it back with this class's CREATOR.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The master (servant) an order is assigned to.
 */
public class OrderServant implements Parcelable {

    private String name;
    private String mobile;

    public OrderServant() {
    }

    /**
     * Reads name first and mobile second, the same order writeToParcel uses. Swapping either side
     * would silently swap the two values.
     */
    protected OrderServant(Parcel in) {
        name = in.readString();
        mobile = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null name or mobile is written as null and reads back as null.
        dest.writeString(name);
        dest.writeString(mobile);
    }

    public static final Creator<OrderServant> CREATOR = new Creator<OrderServant>() {
        @Override
        public OrderServant createFromParcel(Parcel in) {
            return new OrderServant(in);
        }

        @Override
        public OrderServant[] newArray(int size) {
            return new OrderServant[size];
        }
    };
}
