/*
 * Describes a brand with ids, names, images, sort and flag ints, a list of banner strings and a
 * list of ProductTypeInfo children, and can be passed through an Android Parcel. writeToParcel
 * emits the seven scalar fields first, then the string list, then the typed list, and the
 * protected Parcel constructor reads them in that same sequence. Each nested ProductTypeInfo is
 * parcelled through its own writeToParcel and CREATOR, so what each child keeps depends on that
 * class. BrandResponse and BrandListResponse carry it as a single item or inside a ListResult.
 */
package com.renvonor.shifu.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BrandInfo implements Parcelable {
    private String brandId;
    private String brandName;
    private String coverImg;
    private String logo;
    private int sort;
    private int isHot;
    private int knowOpen;
    private List<String> bannerLists;
    private List<ProductTypeInfo> productTypeInfoList;

    public BrandInfo() {
    }

    /**
     * Mirrors writeToParcel field for field. The two lists sit at the same position in both
     * methods; moving one on either side would make its length prefix be read as a scalar value.
     */
    protected BrandInfo(Parcel in) {
        brandId = in.readString();
        brandName = in.readString();
        coverImg = in.readString();
        logo = in.readString();
        sort = in.readInt();
        isHot = in.readInt();
        knowOpen = in.readInt();
        // createStringArrayList builds a new ArrayList, or returns null when writeStringList was
        // given null. A null bannerLists therefore stays null after the round trip, and an empty
        // list stays empty.
        bannerLists = in.createStringArrayList();
        // Each element is rebuilt through ProductTypeInfo.CREATOR. A list written as null by
        // writeTypedList comes back as null.
        productTypeInfoList = in.createTypedArrayList(ProductTypeInfo.CREATOR);
    }

    /**
     * Android finds this static field by name to recreate BrandInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<BrandInfo> CREATOR = new Creator<BrandInfo>() {
        @Override
        public BrandInfo createFromParcel(Parcel in) {
            return new BrandInfo(in);
        }

        @Override
        public BrandInfo[] newArray(int size) {
            return new BrandInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    public List<String> getBannerLists() {
        return bannerLists;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getKnowOpen() {
        return knowOpen;
    }

    public String getLogo() {
        return logo;
    }

    public List<ProductTypeInfo> getProductTypeInfoList() {
        return productTypeInfoList;
    }

    public int getSort() {
        return sort;
    }

    public void setBannerLists(List<String> bannerLists) {
        this.bannerLists = bannerLists;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setKnowOpen(int knowOpen) {
        this.knowOpen = knowOpen;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setProductTypeInfoList(List<ProductTypeInfo> productTypeInfoList) {
        this.productTypeInfoList = productTypeInfoList;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandId);
        dest.writeString(brandName);
        dest.writeString(coverImg);
        dest.writeString(logo);
        dest.writeInt(sort);
        dest.writeInt(isHot);
        dest.writeInt(knowOpen);
        // Both list writers put the length first, and -1 for null, which is how the constructor
        // tells a null list from an empty one.
        dest.writeStringList(bannerLists);
        dest.writeTypedList(productTypeInfoList);
    }
}
