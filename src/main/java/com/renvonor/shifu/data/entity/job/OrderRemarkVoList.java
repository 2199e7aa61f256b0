/*
 * Represents one remark on an order: its ids, an int type with a separate text description, the
 * remark content and a list of OrderRemarkFileVoList attachments. It is Parcelable so the whole
 * remark, attachments included, can be handed between Android components. The constructor and
 * writeToParcel share one positional field order.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderRemarkVoList implements Parcelable {
    private String orderId;
    private String orderRemarkId;
    /**
     * type and typeDesc are stored separately, and nothing here keeps them consistent with each
     * other.
     */
    private int type;
    private String typeDesc;
    private String content;
    private List<OrderRemarkFileVoList> orderRemarkFileVoList;

    public String getContent() {
        return content;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<OrderRemarkFileVoList> getOrderRemarkFileVoList() {
        return orderRemarkFileVoList;
    }

    public String getOrderRemarkId() {
        return orderRemarkId;
    }

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderRemarkFileVoList(List<OrderRemarkFileVoList> orderRemarkFileVoList) {
        this.orderRemarkFileVoList = orderRemarkFileVoList;
    }

    public void setOrderRemarkId(String orderRemarkId) {
        this.orderRemarkId = orderRemarkId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public static final Parcelable.Creator<OrderRemarkVoList> CREATOR = new Parcelable.Creator<OrderRemarkVoList>() {
        public OrderRemarkVoList createFromParcel(Parcel in) {
            return new OrderRemarkVoList(in);
        }

        public OrderRemarkVoList[] newArray(int size) {
            return new OrderRemarkVoList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderRemarkVoList() {
    }

    /**
     * Reads orderId, orderRemarkId, type, typeDesc, content, then the attachment list, the same
     * sequence writeToParcel emits.
     */
    protected OrderRemarkVoList(Parcel in) {
        orderId = in.readString();
        orderRemarkId = in.readString();
        type = in.readInt();
        typeDesc = in.readString();
        content = in.readString();
        // Each attachment is rebuilt through OrderRemarkFileVoList.CREATOR. A list written as null
        // comes back null, so callers should check it before iterating.
        orderRemarkFileVoList = in.createTypedArrayList(OrderRemarkFileVoList.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderRemarkId);
        dest.writeInt(type);
        dest.writeString(typeDesc);
        dest.writeString(content);
        // The attachment list goes last. A field added after it needs a matching read after
        // createTypedArrayList as well.
        dest.writeTypedList(orderRemarkFileVoList);
    }
}
