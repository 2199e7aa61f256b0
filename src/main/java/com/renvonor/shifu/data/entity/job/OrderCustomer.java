/*
 * Customer data on an order, made Parcelable so JobListInfo can nest it in its own parcel. The
 * four strings travel in one fixed sequence: name, mobile, address, location.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The customer of an order: name, mobile, address and its position ("lat,lng").
 */
public class OrderCustomer implements Parcelable {

    private String name;
    private String mobile;
    private String address;
    private String location;

    public OrderCustomer() {
    }

    /**
     * Reads in the same sequence writeToParcel uses. Any of the four strings may be null, and
     * readString returns null where writeString wrote null.
     */
    protected OrderCustomer(Parcel in) {
        name = in.readString();
        mobile = in.readString();
        address = in.readString();
        location = in.readString();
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(location);
    }

    /**
     * JobListInfo reads this type through readParcelable, which finds this CREATOR from the class
     * name written ahead of the data.
     */
    public static final Creator<OrderCustomer> CREATOR = new Creator<OrderCustomer>() {
        @Override
        public OrderCustomer createFromParcel(Parcel in) {
            return new OrderCustomer(in);
        }

        @Override
        public OrderCustomer[] newArray(int size) {
            return new OrderCustomer[size];
        }
    };
}
