/*
 * Carries one order's list data and makes it Parcelable. The parcel constructor must read fields
 * in exactly the order writeToParcel writes them: the order id, four ints, two doubles, the status
 * text, the customer and servant objects, then the remark and product lists. The nested objects
 * parcel themselves through their own code, so adding or moving a field means changing both sides
 * here and in those classes together.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An order as the order lists show it; it travels to the detail screen in an Intent ("order_info").
 */
public class JobListInfo implements Parcelable {

    private String orderId;
    private int status;
    private int type;
    private int hasMessage;
    private int hasRemarks;
    private double commission;
    private double servantCommission;
    private String orderStatusDescServant;
    private OrderCustomer orderCustomerVo;
    private OrderServant orderServantVo;
    private List<OrderRemarkVoList> orderRemarkVoList;
    private List<OrderProductInfo> orderProductVoList;

    public JobListInfo() {
    }

    /**
     * Rebuilds an instance from a parcel. Any mismatch with the write order shifts every later
     * read, which yields wrong values or a failure to unparcel.
     */
    protected JobListInfo(Parcel in) {
        orderId = in.readString();
        status = in.readInt();
        type = in.readInt();
        hasMessage = in.readInt();
        hasRemarks = in.readInt();
        commission = in.readDouble();
        servantCommission = in.readDouble();
        orderStatusDescServant = in.readString();
        // The nested type's class loader is passed so the framework can find its CREATOR. A null
        // written by writeParcelable reads back as null.
        orderCustomerVo = in.readParcelable(OrderCustomer.class.getClassLoader());
        orderServantVo = in.readParcelable(OrderServant.class.getClassLoader());
        // createTypedArrayList builds each element through the given CREATOR. A list written as
        // null by writeTypedList comes back null rather than empty, so the getters can return
        // null.
        orderRemarkVoList = in.createTypedArrayList(OrderRemarkVoList.CREATOR);
        orderProductVoList = in.createTypedArrayList(OrderProductInfo.CREATOR);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(int hasMessage) {
        this.hasMessage = hasMessage;
    }

    public int getHasRemarks() {
        return hasRemarks;
    }

    public void setHasRemarks(int hasRemarks) {
        this.hasRemarks = hasRemarks;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getServantCommission() {
        return servantCommission;
    }

    public void setServantCommission(double servantCommission) {
        this.servantCommission = servantCommission;
    }

    public String getOrderStatusDescServant() {
        return orderStatusDescServant;
    }

    public void setOrderStatusDescServant(String orderStatusDescServant) {
        this.orderStatusDescServant = orderStatusDescServant;
    }

    public OrderCustomer getOrderCustomerVo() {
        return orderCustomerVo;
    }

    public void setOrderCustomerVo(OrderCustomer orderCustomerVo) {
        this.orderCustomerVo = orderCustomerVo;
    }

    public OrderServant getOrderServantVo() {
        return orderServantVo;
    }

    public void setOrderServantVo(OrderServant orderServantVo) {
        this.orderServantVo = orderServantVo;
    }

    public List<OrderRemarkVoList> getOrderRemarkVoList() {
        return orderRemarkVoList;
    }

    public void setOrderRemarkVoList(List<OrderRemarkVoList> orderRemarkVoList) {
        this.orderRemarkVoList = orderRemarkVoList;
    }

    public List<OrderProductInfo> getOrderProductVoList() {
        return orderProductVoList;
    }

    public void setOrderProductVoList(List<OrderProductInfo> orderProductVoList) {
        this.orderProductVoList = orderProductVoList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(hasMessage);
        dest.writeInt(hasRemarks);
        dest.writeDouble(commission);
        dest.writeDouble(servantCommission);
        dest.writeString(orderStatusDescServant);
        // writeParcelable stores the class name ahead of the object's data, and readParcelable
        // later uses that name to pick the CREATOR.
        dest.writeParcelable(orderCustomerVo, flags);
        dest.writeParcelable(orderServantVo, flags);
        dest.writeTypedList(orderRemarkVoList);
        dest.writeTypedList(orderProductVoList);
    }

    /**
     * Android looks up this static field by name to recreate instances and arrays from a parcel.
     */
    public static final Creator<JobListInfo> CREATOR = new Creator<JobListInfo>() {
        @Override
        public JobListInfo createFromParcel(Parcel in) {
            return new JobListInfo(in);
        }

        @Override
        public JobListInfo[] newArray(int size) {
            return new JobListInfo[size];
        }
    };
}
