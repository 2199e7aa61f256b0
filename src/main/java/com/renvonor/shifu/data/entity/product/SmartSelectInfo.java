/*
 * Holds selection input: an int plan type, flow and lift strings, and an int array of chosen
 * options. It moves through an Android Parcel in that field order, written by writeToParcel and
 * read back by the protected constructor through CREATOR.
 */
package com.renvonor.shifu.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartSelectInfo implements Parcelable {
    private int planType;
    private String flow;
    private String lift;
    private int[] optionList;

    public SmartSelectInfo() {
    }

    protected SmartSelectInfo(Parcel in) {
        planType = in.readInt();
        flow = in.readString();
        lift = in.readString();
        // createIntArray reads the length writeIntArray stored and returns a new array, or null if
        // the array was written as null.
        optionList = in.createIntArray();
    }

    public static final Creator<SmartSelectInfo> CREATOR = new Creator<SmartSelectInfo>() {
        @Override
        public SmartSelectInfo createFromParcel(Parcel in) {
            return new SmartSelectInfo(in);
        }

        @Override
        public SmartSelectInfo[] newArray(int size) {
            return new SmartSelectInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    public String getFlow() {
        return flow;
    }

    public String getLift() {
        return lift;
    }

    /**
     * Returns the stored array itself, so a caller's edits to it change this object's options.
     */
    public int[] getOptionList() {
        return optionList;
    }

    public int getPlanType() {
        return planType;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public void setLift(String lift) {
        this.lift = lift;
    }

    public void setOptionList(int[] optionList) {
        this.optionList = optionList;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(planType);
        dest.writeString(flow);
        dest.writeString(lift);
        // Writes the array length followed by each int, or -1 alone for a null array.
        dest.writeIntArray(optionList);
    }
}
