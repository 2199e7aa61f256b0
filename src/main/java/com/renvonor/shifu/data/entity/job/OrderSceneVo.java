/*
 * Small Parcelable summary of an order scene: a name, an int status and the scene id.
 * OrderProductInfo holds one as orderSceneVo.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderSceneVo implements Parcelable {
    private String name;
    /**
     * Defaults to 0 until set, and no values are checked here.
     */
    private int status;
    private String orderSceneId;

    public String getName() {
        return name;
    }

    public String getOrderSceneId() {
        return orderSceneId;
    }

    public int getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderSceneId(String orderSceneId) {
        this.orderSceneId = orderSceneId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static final Parcelable.Creator<OrderSceneVo> CREATOR = new Parcelable.Creator<OrderSceneVo>() {
        public OrderSceneVo createFromParcel(Parcel in) {
            return new OrderSceneVo(in);
        }

        public OrderSceneVo[] newArray(int size) {
            return new OrderSceneVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderSceneVo() {
    }

    /**
     * The order name, status, id must match writeToParcel exactly, because the parcel carries no
     * field names.
     */
    protected OrderSceneVo(Parcel in) {
        name = in.readString();
        status = in.readInt();
        orderSceneId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null, and writeString and readString carry null through unchanged.
        dest.writeString(name);
        dest.writeInt(status);
        dest.writeString(orderSceneId);
    }
}
