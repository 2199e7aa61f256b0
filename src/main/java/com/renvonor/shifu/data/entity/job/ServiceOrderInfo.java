/*
 * Holds one service line: a record id, a service id and name, a double price, an int count, a
 * double commission and a cover image. All state is plain fields set through setters. The only
 * logic is Parcelable support, where the constructor and writeToParcel carry all seven fields in
 * one fixed order.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能: 服务信息
 */

public class ServiceOrderInfo implements Parcelable {
    /**
     * Separate from serviceId. Both are kept and parceled as distinct strings.
     */
    private String id;
    private String serviceId; //服务ID
    private String serviceName; //服务名称
    /**
     * Price and commission travel through writeDouble and readDouble, so their exact bit values
     * survive a parcel round trip.
     */
    private double servicePrice;//服务价格
    /**
     * Defaults to 0 on an object made with the no-arg constructor.
     */
    private int serviceNum;
    private double  serviceCommision;
    private String coverImg; //图片

    public String getCoverImg() {
        return coverImg;
    }

    public String getId() {
        return id;
    }

    public double getServiceCommision() {
        return serviceCommision;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public double getServicePrice() {
        return servicePrice;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setServiceCommision(double serviceCommision) {
        this.serviceCommision = serviceCommision;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceNum(int serviceNum) {
        this.serviceNum = serviceNum;
    }

    public void setServicePrice(double servicePrice) {
        this.servicePrice = servicePrice;
    }

    public static final Parcelable.Creator<ServiceOrderInfo> CREATOR = new Parcelable.Creator<ServiceOrderInfo>() {
        public ServiceOrderInfo createFromParcel(Parcel in) {
            return new ServiceOrderInfo(in);
        }

        public ServiceOrderInfo[] newArray(int size) {
            return new ServiceOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ServiceOrderInfo() {
    }

    /**
     * Reads id, serviceId, serviceName, servicePrice, serviceNum, serviceCommision, coverImg. The
     * double, int, double run in the middle must keep matching writeToParcel, or every later field
     * is misread.
     */
    protected ServiceOrderInfo(Parcel in) {
        id = in.readString();
        serviceId = in.readString();
        serviceName = in.readString();
        servicePrice = in.readDouble();
        serviceNum = in.readInt();
        serviceCommision = in.readDouble();
        coverImg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same seven-field order as the Parcel constructor. A new field must go at the same
        // position on both sides.
        dest.writeString(id);
        dest.writeString(serviceId);
        dest.writeString(serviceName);
        dest.writeDouble(servicePrice);
        dest.writeInt(serviceNum);
        dest.writeDouble(serviceCommision);
        dest.writeString(coverImg);
    }
}
