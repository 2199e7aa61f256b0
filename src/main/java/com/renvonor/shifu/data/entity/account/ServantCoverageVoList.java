/*
 * Holds one covered area by province, city and area code plus a display name, and can travel both
 * as a Parcel and through Java serialization. The Parcel constructor and writeToParcel handle the
 * five strings in one fixed order, and CREATOR rebuilds instances and arrays from that stream.
 */
package com.renvonor.shifu.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;

/**
 * One area the servant covers.
 */
public class ServantCoverageVoList implements Parcelable, Serializable {

    /**
     * Fixed so that serialized copies stay readable across rebuilds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String servantCoverageId;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String placeName;

    public ServantCoverageVoList() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them; adding or moving a field
     * means changing both places together.
     */
    protected ServantCoverageVoList(Parcel in) {
        servantCoverageId = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        areaCode = in.readString();
        placeName = in.readString();
    }

    public String getServantCoverageId() {
        return servantCoverageId;
    }

    public void setServantCoverageId(String servantCoverageId) {
        this.servantCoverageId = servantCoverageId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(servantCoverageId);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(areaCode);
        dest.writeString(placeName);
    }

    /**
     * Parcelable requires this public static CREATOR; without it the system cannot rebuild the
     * object from a Parcel.
     */
    public static final Creator<ServantCoverageVoList> CREATOR = new Creator<ServantCoverageVoList>() {
        @Override
        public ServantCoverageVoList createFromParcel(Parcel in) {
            return new ServantCoverageVoList(in);
        }

        @Override
        public ServantCoverageVoList[] newArray(int size) {
            return new ServantCoverageVoList[size];
        }
    };
}
