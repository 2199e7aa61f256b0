/*
 * Holds a user profile summary: name, branch name, avatar, three int flags or levels, and a
 * balance. It can cross component boundaries either by Android parcelling or by Java
 * serialization. writeToParcel writes the seven fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. MineResponse carries
 * it as an HTTP payload.
 */
package com.renvonor.shifu.data.entity.mine;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MineInfo implements Parcelable, Serializable {
    private String name;
    private String branchName;
    private String avatar;
    /**
     * isReal, perfectDegree and isBranchAdmin are plain ints, not booleans, and their ranges are
     * not checked anywhere in this class.
     */
    private int isReal;
    private double balance;
    private int perfectDegree;
    private int isBranchAdmin;

    /**
     * Leaves every field at its Java default (null strings, zero numbers), so the object is filled
     * through the setters.
     */
    public MineInfo() {
    }

    /**
     * A Parcel stores no field names, so these reads must match writeToParcel exactly in order and
     * type. If an int were read where the double balance was written, that value and every later
     * one would come back garbled.
     */
    protected MineInfo(Parcel in) {
        name = in.readString();
        branchName = in.readString();
        avatar = in.readString();
        isReal = in.readInt();
        balance = in.readDouble();
        perfectDegree = in.readInt();
        isBranchAdmin = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<MineInfo> CREATOR = new Creator<MineInfo>() {
        @Override
        public MineInfo createFromParcel(Parcel in) {
            return new MineInfo(in);
        }

        @Override
        public MineInfo[] newArray(int size) {
            return new MineInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    public String getAvatar() {
        return avatar;
    }

    public double getBalance() {
        return balance;
    }

    public String getBranchName() {
        return branchName;
    }

    public int getIsBranchAdmin() {
        return isBranchAdmin;
    }

    public int getIsReal() {
        return isReal;
    }

    public String getName() {
        return name;
    }

    public int getPerfectDegree() {
        return perfectDegree;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setIsBranchAdmin(int isBranchAdmin) {
        this.isBranchAdmin = isBranchAdmin;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerfectDegree(int perfectDegree) {
        this.perfectDegree = perfectDegree;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the contract for the Parcel constructor. A new field must go in at the
        // same position in both places.
        dest.writeString(name);
        dest.writeString(branchName);
        dest.writeString(avatar);
        dest.writeInt(isReal);
        dest.writeDouble(balance);
        dest.writeInt(perfectDegree);
        dest.writeInt(isBranchAdmin);
    }
}
