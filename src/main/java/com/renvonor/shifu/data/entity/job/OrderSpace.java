/*
 * Groups the products of one named space: a space name and a list of OrderProductInfo. Two getter
 * and setter pairs, with and without Vo in the name, read and write the very same list field, so a
 * value set through one name is seen through the other.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderSpace implements Parcelable {
    private String spaceName;
    private List<OrderProductInfo> orderProductInfoVoList;

    public String getSpaceName() {
        return spaceName;
    }

    /**
     * Alias of getOrderProductInfoVoList, and both return the same reference.
     */
    public List<OrderProductInfo> getOrderProductInfoList() {
        return orderProductInfoVoList;
    }

    public List<OrderProductInfo> getOrderProductInfoVoList() {
        return orderProductInfoVoList;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    /**
     * Replaces the same field as setOrderProductInfoVoList, so after calling both only the last
     * list is kept.
     */
    public void setOrderProductInfoList(List<OrderProductInfo> orderProductInfoVoList) {
        this.orderProductInfoVoList = orderProductInfoVoList;
    }

    public void setOrderProductInfoVoList(List<OrderProductInfo> orderProductInfoVoList) {
        this.orderProductInfoVoList = orderProductInfoVoList;
    }

    public static final Parcelable.Creator<OrderSpace> CREATOR = new Parcelable.Creator<OrderSpace>() {
        public OrderSpace createFromParcel(Parcel in) {
            return new OrderSpace(in);
        }

        public OrderSpace[] newArray(int size) {
            return new OrderSpace[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderSpace() {
    }

    protected OrderSpace(Parcel in) {
        spaceName = in.readString();
        // Each product is rebuilt through OrderProductInfo.CREATOR, so every nested product
        // follows that class's own field order.
        orderProductInfoVoList = in.createTypedArrayList(OrderProductInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spaceName);
        dest.writeTypedList(orderProductInfoVoList);
    }
}
