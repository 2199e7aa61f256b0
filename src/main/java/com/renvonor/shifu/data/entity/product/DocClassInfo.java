/*
 * Describes a document class: a name, cover image, brand id and brand name, remarks and its own
 * classification id, all as strings. It is parcelable so it can be handed between Android
 * components. writeToParcel and the protected Parcel constructor move the six strings in one
 * shared order, and CREATOR links the constructor to the framework. DocClassInfoListResponse
 * delivers these inside a ListResult.
 */
package com.renvonor.shifu.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

public class DocClassInfo implements Parcelable {
    private String name;
    private String coverImg;
    private String productBrandId;
    private String productBrandName;
    private String remarks;
    private String documentClassificationId;

    public DocClassInfo() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel wrote them. Because every field has
     * the same type, a mismatch raises no error and just shifts values, for example productBrandId
     * landing in productBrandName.
     */
    protected DocClassInfo(Parcel in) {
        name = in.readString();
        coverImg = in.readString();
        productBrandId = in.readString();
        productBrandName = in.readString();
        remarks = in.readString();
        documentClassificationId = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild DocClassInfo objects and arrays from a Parcel.
     * The arrays it allocates start with null slots.
     */
    public static final Creator<DocClassInfo> CREATOR = new Creator<DocClassInfo>() {
        @Override
        public DocClassInfo createFromParcel(Parcel in) {
            return new DocClassInfo(in);
        }

        @Override
        public DocClassInfo[] newArray(int size) {
            return new DocClassInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    public String getCoverImg() {
        return coverImg;
    }

    public String getDocumentClassificationId() {
        return documentClassificationId;
    }

    public String getName() {
        return name;
    }

    public String getProductBrandId() {
        return productBrandId;
    }

    public String getProductBrandName() {
        return productBrandName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDocumentClassificationId(String documentClassificationId) {
        this.documentClassificationId = documentClassificationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductBrandId(String productBrandId) {
        this.productBrandId = productBrandId;
    }

    public void setProductBrandName(String productBrandName) {
        this.productBrandName = productBrandName;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written with its own marker, so a field left unset reads back as null
        // rather than as an empty string.
        dest.writeString(name);
        dest.writeString(coverImg);
        dest.writeString(productBrandId);
        dest.writeString(productBrandName);
        dest.writeString(remarks);
        dest.writeString(documentClassificationId);
    }
}
