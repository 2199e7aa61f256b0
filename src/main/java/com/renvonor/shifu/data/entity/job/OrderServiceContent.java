/*
 * Holds one service entry (text content, a long createDate, a service id and a list of image
 * strings) as a Parcelable so it can be put into an Intent or a Bundle.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderServiceContent implements Parcelable {
    private String content;
    /**
     * Kept as a raw long, with no unit conversion done here.
     */
    private long createDate;
    private String serviceId;

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Declared after the accessors, but still part of the parcel, where it is written and read
     * last.
     */
    private List<String> imgs;


    public static final Parcelable.Creator<OrderServiceContent> CREATOR = new Parcelable.Creator<OrderServiceContent>() {
        public OrderServiceContent createFromParcel(Parcel in) {
            return new OrderServiceContent(in);
        }

        public OrderServiceContent[] newArray(int size) {
            return new OrderServiceContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public OrderServiceContent() {
    }

    /**
     * The read order content, createDate, serviceId, imgs mirrors writeToParcel. readLong must
     * pair with writeLong, because an int-sized read here would shift every later value.
     */
    protected OrderServiceContent(Parcel in) {
        content = in.readString();
        createDate = in.readLong();
        serviceId = in.readString();
        imgs = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeLong(createDate);
        dest.writeString(serviceId);
        dest.writeStringList(imgs);
    }
}
