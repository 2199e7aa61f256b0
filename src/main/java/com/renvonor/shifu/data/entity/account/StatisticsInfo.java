/*
 * Carries one servant's order counts and income, as parsed from the statistics list and passed
 * between screens as a Parcel. The Parcel constructor and writeToParcel must agree on order: three
 * strings, three ints, then the income as a tagged value.
 */
package com.renvonor.shifu.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One servant's order statistics.
 */
public class StatisticsInfo implements Parcelable {

    private String servantId;
    private String realName;
    private String avatar;
    private int orderWeekFinished;
    private int orderWeekTotal;
    private int orderTotalFinished;
    /**
     * A boxed Double, so an income missing from the answer stays null rather than 0; unboxing it
     * into a double without a check throws NullPointerException.
     */
    private Double totalIncome;

    public StatisticsInfo() {
    }

    protected StatisticsInfo(Parcel in) {
        servantId = in.readString();
        realName = in.readString();
        avatar = in.readString();
        // The three ints come back in the order writeToParcel writes them; swapping two would
        // silently exchange their values.
        orderWeekFinished = in.readInt();
        orderWeekTotal = in.readInt();
        orderTotalFinished = in.readInt();
        // readValue matches writeValue, which records a type tag before the number and can store
        // null; a plain readDouble here would misread the stream.
        totalIncome = (Double) in.readValue(Double.class.getClassLoader());
    }

    public String getServantId() {
        return servantId;
    }

    public void setServantId(String servantId) {
        this.servantId = servantId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOrderWeekFinished() {
        return orderWeekFinished;
    }

    public void setOrderWeekFinished(int orderWeekFinished) {
        this.orderWeekFinished = orderWeekFinished;
    }

    public int getOrderWeekTotal() {
        return orderWeekTotal;
    }

    public void setOrderWeekTotal(int orderWeekTotal) {
        this.orderWeekTotal = orderWeekTotal;
    }

    public int getOrderTotalFinished() {
        return orderTotalFinished;
    }

    public void setOrderTotalFinished(int orderTotalFinished) {
        this.orderTotalFinished = orderTotalFinished;
    }

    public Double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(servantId);
        dest.writeString(realName);
        dest.writeString(avatar);
        dest.writeInt(orderWeekFinished);
        dest.writeInt(orderWeekTotal);
        dest.writeInt(orderTotalFinished);
        dest.writeValue(totalIncome);
    }

    /**
     * Used by the system to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<StatisticsInfo> CREATOR = new Creator<StatisticsInfo>() {
        @Override
        public StatisticsInfo createFromParcel(Parcel in) {
            return new StatisticsInfo(in);
        }

        @Override
        public StatisticsInfo[] newArray(int size) {
            return new StatisticsInfo[size];
        }
    };
}
