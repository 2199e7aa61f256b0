/*
 * Plain holder for a user's coin account: current, frozen and settlement balances, total income,
 * and the owning user and finance record ids, each read and written through its own getter and
 * setter.
 */
package com.renvonor.shifu.data.entity.account;

/**
 * 金币信息
 */

public class UserCoinInfo {
    // 余额
    private int balance;


    // 冻结余额
    private int frozenBalance;

    // 结算余额
    private int settlementBalance;

    // 收益总金额
    private int totalIncome;


    /**
     * financeXinId and userId are stored exactly as given, with no null or format check.
     */
    private String financeXinId;
    private String userId;

    /**
     * Amounts are whole ints, so no fraction survives in this type, unlike the double fields of
     * UserIncomeInfo.
     */
    public int getBalance() {
        return balance;
    }

    public String getFinanceXinId() {
        return financeXinId;
    }

    public int getFrozenBalance() {
        return frozenBalance;
    }

    public int getSettlementBalance() {
        return settlementBalance;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public String getUserId() {
        return userId;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setFinanceXinId(String financeXinId) {
        this.financeXinId = financeXinId;
    }

    public void setFrozenBalance(int frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public void setSettlementBalance(int settlementBalance) {
        this.settlementBalance = settlementBalance;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
