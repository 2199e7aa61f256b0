/*
 * One parsed row of the coin log: an id, an amount, the direction of the movement as a one-letter
 * code, and when it happened as a long.
 */
package com.renvonor.shifu.data.entity.account;

/**
 * One coin (xindou) log entry; transType p is paid out, i is income.
 */
public class CoinHistoryInfo {

    private String logXinId;
    /**
     * Held as a double, so an amount like 0.1 is stored only approximately.
     */
    private double amount;
    private String transType;
    private long createDate;

    public String getLogXinId() {
        return logXinId;
    }

    public void setLogXinId(String logXinId) {
        this.logXinId = logXinId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
