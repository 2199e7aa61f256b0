/*
 * Mirrors one order as the detail answer carries it, with nested objects for the customer, the
 * assigned servant and the merchant, and lists for remarks, products and attached files. The class
 * only stores what it is given: getters hand back the same list and object instances it holds, so
 * changing them changes this object. Fields absent from the answer stay null, or 0 for the numeric
 * ones.
 */
package com.renvonor.shifu.data.entity.job;

import java.util.List;

/**
 * An order as the detail screen shows it: its status, people, products, remarks and commissions.
 */
public class JobDetailInfo {

    private String orderId;
    private String orderNo;
    /**
     * thirdOrderNo is kept beside orderNo as a separate string; nothing here links the two.
     */
    private String thirdOrderNo;
    /**
     * status and orderStatusDescServant are stored independently; neither is computed from the
     * other here.
     */
    private int status;
    private int type;
    private String orderStatusDescServant;
    /**
     * Two commissions are kept apart; servantCommission has the same name as the key
     * OrderApi.dispatchOrder sends when handing an order to a master.
     */
    private double commission;
    private double servantCommission;
    /**
     * These nested objects are null when the answer omits them, so read them with a null check.
     */
    private OrderCustomer orderCustomerVo;
    private OrderServant orderServantVo;
    private MerchantVo merchantVo;
    /**
     * The lists are null, not empty, when omitted; a null check is needed before iterating.
     */
    private List<OrderRemarkVoList> orderRemarkVoList;
    private List<OrderProductInfo> orderProductVoList;
    /**
     * files is a list of plain strings, unlike the completion photo classes that wrap each key in
     * a url field.
     */
    private List<String> files;
    private String clientRemarks;
    private String serviceOrderId;
    private String serviceContentId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderStatusDescServant() {
        return orderStatusDescServant;
    }

    public void setOrderStatusDescServant(String orderStatusDescServant) {
        this.orderStatusDescServant = orderStatusDescServant;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public double getServantCommission() {
        return servantCommission;
    }

    public void setServantCommission(double servantCommission) {
        this.servantCommission = servantCommission;
    }

    public OrderCustomer getOrderCustomerVo() {
        return orderCustomerVo;
    }

    public void setOrderCustomerVo(OrderCustomer orderCustomerVo) {
        this.orderCustomerVo = orderCustomerVo;
    }

    public OrderServant getOrderServantVo() {
        return orderServantVo;
    }

    public void setOrderServantVo(OrderServant orderServantVo) {
        this.orderServantVo = orderServantVo;
    }

    public MerchantVo getMerchantVo() {
        return merchantVo;
    }

    public void setMerchantVo(MerchantVo merchantVo) {
        this.merchantVo = merchantVo;
    }

    public List<OrderRemarkVoList> getOrderRemarkVoList() {
        return orderRemarkVoList;
    }

    public void setOrderRemarkVoList(List<OrderRemarkVoList> orderRemarkVoList) {
        this.orderRemarkVoList = orderRemarkVoList;
    }

    public List<OrderProductInfo> getOrderProductVoList() {
        return orderProductVoList;
    }

    public void setOrderProductVoList(List<OrderProductInfo> orderProductVoList) {
        this.orderProductVoList = orderProductVoList;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public String getClientRemarks() {
        return clientRemarks;
    }

    public void setClientRemarks(String clientRemarks) {
        this.clientRemarks = clientRemarks;
    }

    public String getServiceOrderId() {
        return serviceOrderId;
    }

    public void setServiceOrderId(String serviceOrderId) {
        this.serviceOrderId = serviceOrderId;
    }

    public String getServiceContentId() {
        return serviceContentId;
    }

    public void setServiceContentId(String serviceContentId) {
        this.serviceContentId = serviceContentId;
    }
}
