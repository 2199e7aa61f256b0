/*
 * Describes a product: six strings, a list of DocInfo documents, one ProductTypeInfo and a list of
 * banner image strings. It is parcelable so whole products can be passed between Android
 * components. writeToParcel writes the strings, then the typed document list, then the nested type
 * object, then the banner list, and the protected Parcel constructor reads them back in that
 * order. ProductDetailResponse carries one product and ProductResponse carries a ListResult of
 * them.
 */
package com.renvonor.shifu.data.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductInfo implements Parcelable {
    private String name;
    private String coverImg;
    private String description;
    private String content;
    private String remarks;
    private String modelId;
    private List<DocInfo> productDocumentVoList;
    private ProductTypeInfo productTypeVo;
    private List<String> bannerList;

    public ProductInfo() {
    }

    /**
     * Must stay aligned with writeToParcel. The typed list, the Parcelable and the string list
     * each carry their own length or class header, so a reordering would misread those headers as
     * data.
     */
    protected ProductInfo(Parcel in) {
        name = in.readString();
        coverImg = in.readString();
        description = in.readString();
        content = in.readString();
        remarks = in.readString();
        modelId = in.readString();
        // Each document is rebuilt through DocInfo.CREATOR, and a list written as null comes back
        // null.
        productDocumentVoList = in.createTypedArrayList(DocInfo.CREATOR);
        // writeParcelable stores the class name before the fields, and this read uses
        // ProductTypeInfo's class loader to resolve that name. A null productTypeVo was written as
        // a null marker and reads back as null.
        productTypeVo = in.readParcelable(ProductTypeInfo.class.getClassLoader());
        // Returns null if the list was null when written, otherwise a new ArrayList with the same
        // strings.
        bannerList = in.createStringArrayList();
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }


    public List<String> getBannerList() {
        return bannerList;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getDescription() {
        return description;
    }

    public String getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public List<DocInfo> getProductDocumentVoList() {
        return productDocumentVoList;
    }

    public ProductTypeInfo getProductTypeVo() {
        return productTypeVo;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductDocumentVoList(List<DocInfo> productDocumentVoList) {
        this.productDocumentVoList = productDocumentVoList;
    }

    public void setProductTypeVo(ProductTypeInfo productTypeVo) {
        this.productTypeVo = productTypeVo;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(coverImg);
        dest.writeString(description);
        dest.writeString(content);
        dest.writeString(remarks);
        dest.writeString(modelId);
        dest.writeTypedList(productDocumentVoList);
        // The flags are passed on to the nested object's writeToParcel, which then writes its own
        // fields, including its ProductBrand.
        dest.writeParcelable(productTypeVo,flags);
        dest.writeStringList(bannerList);
    }
}
