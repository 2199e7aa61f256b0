/*
 * Holds a brand's name and id and moves them through an Android Parcel. ProductTypeInfo nests one
 * of these and parcels it through writeParcelable, so this class's write and read order is part of
 * that nested format.
 */
package com.renvonor.shifu.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductBrand implements Parcelable {
    private String name;
    private String productBrandId;

    public ProductBrand() {
    }

    /**
     * Reads name and then productBrandId, in the same order as writeToParcel.
     */
    protected ProductBrand(Parcel in) {
        name = in.readString();
        productBrandId = in.readString();
    }

    public static final Creator<ProductBrand> CREATOR = new Creator<ProductBrand>() {
        @Override
        public ProductBrand createFromParcel(Parcel in) {
            return new ProductBrand(in);
        }

        @Override
        public ProductBrand[] newArray(int size) {
            return new ProductBrand[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    public String getName() {
        return name;
    }

    public String getProductBrandId() {
        return productBrandId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductBrandId(String productBrandId) {
        this.productBrandId = productBrandId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here needs a matching read at the same position in the Parcel
        // constructor.
        dest.writeString(name);
        dest.writeString(productBrandId);
    }
}
