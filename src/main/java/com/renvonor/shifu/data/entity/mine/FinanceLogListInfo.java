/*
 * Describes one finance log entry: a double amount, a creation time held as a long, and a
 * description and type kept as strings. FinanceLogListResponse delivers these inside a ListResult.
 */
package com.renvonor.shifu.data.entity.mine;

public class FinanceLogListInfo {
    private double amount;
    private long createDate;
    private String transDesc;
    /**
     * transType is a free string; nothing in this class limits it to a fixed set of values.
     */
    private String transType;

    public double getAmount() {
        return amount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getTransDesc() {
        return transDesc;
    }

    public String getTransType() {
        return transType;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
