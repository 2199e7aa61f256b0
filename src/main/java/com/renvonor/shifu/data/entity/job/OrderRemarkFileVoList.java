/*
 * Carries one remark attachment, a url and its remark-file id, as a Parcelable so lists of them
 * can travel inside OrderRemarkVoList.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderRemarkFileVoList implements Parcelable {

    private String url;
    private String orderRemarkFileId;

    public String getOrderRemarkFileId() {
        return orderRemarkFileId;
    }

    public String getUrl() {
        return url;
    }

    public void setOrderRemarkFileId(String orderRemarkFileId) {
        this.orderRemarkFileId = orderRemarkFileId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * OrderRemarkVoList uses this creator through createTypedArrayList to rebuild each attachment.
     */
    public static final Parcelable.Creator<OrderRemarkFileVoList> CREATOR = new Parcelable.Creator<OrderRemarkFileVoList>() {
        public OrderRemarkFileVoList createFromParcel(Parcel in) {
            return new OrderRemarkFileVoList(in);
        }

        public OrderRemarkFileVoList[] newArray(int size) {
            return new OrderRemarkFileVoList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderRemarkFileVoList() {
    }

    /**
     * Reads url, then id. Both are strings, so swapping the order on only one side would silently
     * exchange them instead of failing.
     */
    protected OrderRemarkFileVoList(Parcel in) {
        url = in.readString();
        orderRemarkFileId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire contract with the constructor above.
        dest.writeString(url);
        dest.writeString(orderRemarkFileId);
    }
}
