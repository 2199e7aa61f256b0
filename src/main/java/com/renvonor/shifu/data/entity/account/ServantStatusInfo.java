/*
 * Five int flags of the servant's state, parsed from the status call's result.
 */
package com.renvonor.shifu.data.entity.account;

/**
 * The servant's state: status 0 frozen; isReal 1 verified; isBranch 1 runs a branch.
 */
public class ServantStatusInfo {

    /**
     * A field missing from the answer stays 0, which reads as frozen.
     */
    private int status;
    private int isReal;
    private int isBranch;
    /**
     * hasBranch and hasOrder are ints like the others and default to 0 when absent.
     */
    private int hasBranch;
    private int hasOrder;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsReal() {
        return isReal;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public int getIsBranch() {
        return isBranch;
    }

    public void setIsBranch(int isBranch) {
        this.isBranch = isBranch;
    }

    public int getHasBranch() {
        return hasBranch;
    }

    public void setHasBranch(int hasBranch) {
        this.hasBranch = hasBranch;
    }

    public int getHasOrder() {
        return hasOrder;
    }

    public void setHasOrder(int hasOrder) {
        this.hasOrder = hasOrder;
    }
}
