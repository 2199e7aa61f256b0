/*
 * Carries three money figures as doubles: balance, total income and withdrawable balance. They are
 * set and read without validation, and FinanceResponse wraps this as its typed HTTP payload.
 */
package com.renvonor.shifu.data.entity.mine;

public class FinanceInfo {
    private double balance;
    private double totalIncome;
    private double withdrawBalance;


    public double getBalance() {
        return balance;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public double getWithdrawBalance() {
        return withdrawBalance;
    }


    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setWithdrawBalance(double withdrawBalance) {
        this.withdrawBalance = withdrawBalance;
    }
}
