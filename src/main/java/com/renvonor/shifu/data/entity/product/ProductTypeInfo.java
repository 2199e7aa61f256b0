/*
 * Describes a product type: its name, brand id, type id and cover image, plus an embedded
 * ProductBrand and a list of ProductInfo. It is parcelable. writeToParcel writes the four strings
 * and then productBrandVo, and the protected Parcel constructor reads the same five values in the
 * same order. BrandInfo and ProductInfo both parcel this class as a child, so its layout is part
 * of their parcel format as well.
 */
package com.renvonor.shifu.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductTypeInfo implements Parcelable {
    private String name;
    private String brandId;
    private String typeId;
    private String coverImg;
    private ProductBrand productBrandVo;
    private List<ProductInfo> productInfoList;

    public ProductTypeInfo() {
    }

    /**
     * Reads name, brandId, typeId and coverImg, then the nested brand, matching the writes in
     * writeToParcel one for one.
     */
    protected ProductTypeInfo(Parcel in) {
        name = in.readString();
        brandId = in.readString();
        typeId = in.readString();
        coverImg = in.readString();
        // ProductBrand's class loader resolves the class name that writeParcelable stored. A brand
        // written as null reads back as null.
        productBrandVo = in.readParcelable(ProductBrand.class.getClassLoader());
    }

    /**
     * Used by BrandInfo's createTypedArrayList and ProductInfo's readParcelable as well as by the
     * framework.
     */
    public static final Creator<ProductTypeInfo> CREATOR = new Creator<ProductTypeInfo>() {
        @Override
        public ProductTypeInfo createFromParcel(Parcel in) {
            return new ProductTypeInfo(in);
        }

        @Override
        public ProductTypeInfo[] newArray(int size) {
            return new ProductTypeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    public String getBrandId() {
        return brandId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getName() {
        return name;
    }

    public ProductBrand getProductBrandVo() {
        return productBrandVo;
    }

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductBrandVo(ProductBrand productBrandVo) {
        this.productBrandVo = productBrandVo;
    }

    public void setProductInfoList(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(brandId);
        dest.writeString(typeId);
        dest.writeString(coverImg);
        // Nests the brand's own parcel data after the four strings. A field added before this line
        // needs its read added before the readParcelable call.
        dest.writeParcelable(productBrandVo, flags);
    }
}
