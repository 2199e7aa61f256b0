/*
 * Holds branch statistics carried by BranchStatistcResponse: three money-like totals as doubles
 * and three counts as ints. Values are read and written only through plain getters and setters,
 * with no checks.
 */
package com.renvonor.shifu.data.entity.branches;

public class BranchStatisitcInfo {

    /**
     * balance : 0
     * todayFinish : 0
     * totalBill : 0
     * totalIncome : 0
     * totalNumber : 0
     * underway : 0
     */

    private double balance;
    private int todayFinish;
    /**
     * totalBill and totalIncome, like balance, are doubles, so sums of them can carry binary
     * rounding error; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double totalBill;
    private double totalIncome;
    /**
     * todayFinish, totalNumber and underway are ints that read 0 when never set.
     */
    private int totalNumber;
    private int underway;

    public double getBalance() {
        return balance;
    }

    public int getTodayFinish() {
        return todayFinish;
    }

    public double getTotalBill() {
        return totalBill;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getUnderway() {
        return underway;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setTodayFinish(int todayFinish) {
        this.todayFinish = todayFinish;
    }

    public void setTotalBill(double totalBill) {
        this.totalBill = totalBill;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setUnderway(int underway) {
        this.underway = underway;
    }
}
