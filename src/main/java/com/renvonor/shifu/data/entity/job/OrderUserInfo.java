/*
 * Describes a person attached to an order, with an int type plus a name, a phone number and an
 * avatar address, as a Parcelable for passing between Android components.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderUserInfo implements Parcelable {

    /**
     * Parceled first and defaults to 0. No values are checked here.
     */
    private int type;
    private String avatar; //头像地址
    private String name; //名称
    private String mobile;//电话

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final Parcelable.Creator<OrderUserInfo> CREATOR = new Parcelable.Creator<OrderUserInfo>() {
        public OrderUserInfo createFromParcel(Parcel in) {
            return new OrderUserInfo(in);
        }

        public OrderUserInfo[] newArray(int size) {
            return new OrderUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderUserInfo() {
    }

    /**
     * The parcel order is type, name, mobile, avatar, which differs from the declaration order.
     * writeToParcel uses the same sequence, and the two must change together.
     */
    protected OrderUserInfo(Parcel in) {
        type = in.readInt();
        name = in.readString();
        mobile = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three strings follow the int. Any of them may be null and reads back as null.
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(avatar);
    }
}
