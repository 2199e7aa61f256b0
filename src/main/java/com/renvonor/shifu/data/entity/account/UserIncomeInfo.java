/*
 * Holds a user's income summary (balances, total income, withdrawn amount, and the user and
 * finance ids) as a plain bean whose fields match the keys of the sample payload in the comment
 * below.
 */
package com.renvonor.shifu.data.entity.account;

public class UserIncomeInfo {

    /**
     * "balance": 22222,
     * "financeId": "<financeId>",
     * "frozenBalance": 0,
     * "settlementBalance": 22222,
     * "totalIncome": 22222,
     * "userId": "<userId>",
     * "withdrawAmount": 0
     */

    private double balance;
    private String financeId;
    /**
     * All amounts are doubles, so a value such as 22222.5 keeps its fraction, which UserCoinInfo's
     * int fields cannot do.
     */
    private double frozenBalance;
    private double settlementBalance;
    private double totalIncome;
    private String userId;
    /**
     * Left unset, withdrawAmount reads as 0.0, the same value the sample shows.
     */
    private double withdrawAmount;

    public double getBalance() {
        return balance;
    }

    public String getFinanceId() {
        return financeId;
    }

    public double getFrozenBalance() {
        return frozenBalance;
    }

    public double getSettlementBalance() {
        return settlementBalance;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public String getUserId() {
        return userId;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setFinanceId(String financeId) {
        this.financeId = financeId;
    }

    public void setFrozenBalance(double frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    public void setSettlementBalance(double settlementBalance) {
        this.settlementBalance = settlementBalance;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWithdrawAmount(double withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }
}
