/*
 * Plain holder for one flow header id, with a getter and setter.
 */
package com.renvonor.shifu.data.entity.job;

public class OrderFlowHeader {

    private String orderFlowHeaderId;

    public String getOrderFlowHeaderId() {
        return orderFlowHeaderId;
    }

    public void setOrderFlowHeaderId(String orderFlowHeaderId) {
        this.orderFlowHeaderId = orderFlowHeaderId;
    }
}
