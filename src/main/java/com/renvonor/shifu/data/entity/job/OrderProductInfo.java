/*
 * Holds one product line of an order (product type, brand, name, cover image, scene and flow ids
 * with their int statuses, plus file, question and tag lists) and lets Android pass it between
 * components as a Parcelable. Setters fill it and getters read it back. getOrderFlowHeaderId is
 * the only getter with logic: it prefers the nested header object over the flat id field.
 * writeToParcel and the protected Parcel constructor are a pair that must stay in lockstep,
 * because they write and read fields by position, so any change to one needs the same change, at
 * the same spot, in the other.
 */
package com.renvonor.shifu.data.entity.job;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderProductInfo implements Parcelable {
    private String productTypeId;
    private String productTypeName;
    private List<OrderProductFileInfo> orderProductFilesList;
    private String productBrandName;
    private String productName;
    private String productCoverImg;
    /**
     * Flat flow header id. getOrderFlowHeaderId returns it only while orderFlowHeaderVo is null.
     */
    private String orderFlowHeaderId;
    private String orderSceneId;
    private int productFlowStatus;
    private int productSceneStatus;
    private String orderProductId;
    private String thirdOrderProductId;
    private int completionPhotoStatus;

    private int serviceType;
    private String productFlowId;

    private List<JobQuestion> questions;
    private List<String> files;
    private List<String> tags;
    private OrderSceneVo orderSceneVo;
    /**
     * Nested flow header. When set, its id overrides orderFlowHeaderId for reads through the
     * getter.
     */
    private OrderFlowHeader orderFlowHeaderVo;

    private String productSceneId;

    public int getCompletionPhotoStatus() {
        return completionPhotoStatus;
    }

    public List<String> getFiles() {
        return files;
    }

    public String getOrderFlowHeaderId() {
        // The nested object wins even when its own id is null. Example: flat field "A" with a
        // nested header holding "B" gives "B", and a null nested header gives "A".
        return orderFlowHeaderVo != null ? orderFlowHeaderVo.getOrderFlowHeaderId() : orderFlowHeaderId;
    }

    public OrderFlowHeader getOrderFlowHeaderVo() {
        return orderFlowHeaderVo;
    }

    public List<OrderProductFileInfo> getOrderProductFilesList() {
        return orderProductFilesList;
    }

    public String getOrderProductId() {
        return orderProductId;
    }

    public String getOrderSceneId() {
        return orderSceneId;
    }

    public OrderSceneVo getOrderSceneVo() {
        return orderSceneVo;
    }

    public String getProductBrandName() {
        return productBrandName;
    }

    public String getProductCoverImg() {
        return productCoverImg;
    }

    public String getProductFlowId() {
        return productFlowId;
    }

    public int getProductFlowStatus() {
        return productFlowStatus;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSceneId() {
        return productSceneId;
    }

    public int getProductSceneStatus() {
        return productSceneStatus;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public List<JobQuestion> getQuestions() {
        return questions;
    }

    public int getServiceType() {
        return serviceType;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getThirdOrderProductId() {
        return thirdOrderProductId;
    }

    public void setCompletionPhotoStatus(int completionPhotoStatus) {
        this.completionPhotoStatus = completionPhotoStatus;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    /**
     * While orderFlowHeaderVo is non-null, a value set here is not visible through
     * getOrderFlowHeaderId.
     */
    public void setOrderFlowHeaderId(String orderFlowHeaderId) {
        this.orderFlowHeaderId = orderFlowHeaderId;
    }

    public void setOrderFlowHeaderVo(OrderFlowHeader orderFlowHeaderVo) {
        this.orderFlowHeaderVo = orderFlowHeaderVo;
    }

    public void setOrderProductFilesList(List<OrderProductFileInfo> orderProductFilesList) {
        this.orderProductFilesList = orderProductFilesList;
    }

    public void setOrderProductId(String orderProductId) {
        this.orderProductId = orderProductId;
    }

    public void setOrderSceneId(String orderSceneId) {
        this.orderSceneId = orderSceneId;
    }

    public void setOrderSceneVo(OrderSceneVo orderSceneVo) {
        this.orderSceneVo = orderSceneVo;
    }

    public void setProductBrandName(String productBrandName) {
        this.productBrandName = productBrandName;
    }

    public void setProductCoverImg(String productCoverImg) {
        this.productCoverImg = productCoverImg;
    }

    public void setProductFlowId(String productFlowId) {
        this.productFlowId = productFlowId;
    }

    public void setProductFlowStatus(int productFlowStatus) {
        this.productFlowStatus = productFlowStatus;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSceneId(String productSceneId) {
        this.productSceneId = productSceneId;
    }

    public void setProductSceneStatus(int productSceneStatus) {
        this.productSceneStatus = productSceneStatus;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public void setQuestions(List<JobQuestion> questions) {
        this.questions = questions;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setThirdOrderProductId(String thirdOrderProductId) {
        this.thirdOrderProductId = thirdOrderProductId;
    }

    /**
     * Android looks this creator up by the exact name CREATOR, so it must stay public, static and
     * named as is. newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<OrderProductInfo> CREATOR = new Parcelable.Creator<OrderProductInfo>() {
        public OrderProductInfo createFromParcel(Parcel in) {
            return new OrderProductInfo(in);
        }

        public OrderProductInfo[] newArray(int size) {
            return new OrderProductInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * Leaves every reference field null and every int at 0, ready for filling through setters.
     */
    public OrderProductInfo() {
    }

    /**
     * Reads sixteen values in exactly the order writeToParcel emits them. Reading one type where
     * the other side wrote another shifts every later value.
     */
    protected OrderProductInfo(Parcel in) {
        productTypeId = in.readString();
        productTypeName = in.readString();
        // Rebuilds each element through OrderProductFileInfo.CREATOR. A list written as null comes
        // back null, not empty.
        orderProductFilesList = in.createTypedArrayList(OrderProductFileInfo.CREATOR);
        productBrandName = in.readString();
        productName = in.readString();
        productCoverImg = in.readString();
        orderFlowHeaderId = in.readString();
        orderSceneId = in.readString();
        productFlowStatus = in.readInt();
        productSceneStatus = in.readInt();
        orderProductId = in.readString();
        completionPhotoStatus = in.readInt();
        serviceType = in.readInt();
        productFlowId = in.readString();
        productSceneId = in.readString();
        thirdOrderProductId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire contract with the Parcel constructor: ten strings and four
        // ints, with the file list as the third value.
        dest.writeString(productTypeId);
        dest.writeString(productTypeName);
        dest.writeTypedList(orderProductFilesList);
        dest.writeString(productBrandName);
        dest.writeString(productName);
        dest.writeString(productCoverImg);
        // Writes the flat field directly, not getOrderFlowHeaderId, so the nested header's id is
        // not what goes out at this position.
        dest.writeString(orderFlowHeaderId);
        dest.writeString(orderSceneId);
        dest.writeInt(productFlowStatus);
        dest.writeInt(productSceneStatus);
        dest.writeString(orderProductId);
        dest.writeInt(completionPhotoStatus);
        dest.writeInt(serviceType);
        dest.writeString(productFlowId);
        // These two go through getters that return the raw fields, so the bytes are the same as
        // writing the fields directly.
        dest.writeString(getProductSceneId());
        dest.writeString(getThirdOrderProductId());
    }
}
