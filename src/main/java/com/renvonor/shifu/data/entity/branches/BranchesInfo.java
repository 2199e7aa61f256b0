/*
 * Summary of one branch carried by BranchesResponse: a double balance, a logo and a name as
 * strings, and four int fields. Each getter and setter stores or returns its value unchanged.
 */
package com.renvonor.shifu.data.entity.branches;

public class BranchesInfo {

    /**
     * balance : 0
     * hasApply : 0
     * isReal : 0
     * logo : string
     * name : string
     * perfectDegree : 0
     * servantNumber : 0
     */

    private double balance;
    /**
     * hasApply and isReal are ints rather than booleans, so the setters accept any int and nothing
     * here limits them to 0 or 1.
     */
    private int hasApply;
    private int isReal;
    private String logo;
    private String name;
    /**
     * perfectDegree and servantNumber read 0 if never set.
     */
    private int perfectDegree;
    private int servantNumber;

    public double getBalance() {
        return balance;
    }

    public int getHasApply() {
        return hasApply;
    }

    public int getIsReal() {
        return isReal;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getPerfectDegree() {
        return perfectDegree;
    }

    public int getServantNumber() {
        return servantNumber;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setHasApply(int hasApply) {
        this.hasApply = hasApply;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerfectDegree(int perfectDegree) {
        this.perfectDegree = perfectDegree;
    }

    public void setServantNumber(int servantNumber) {
        this.servantNumber = servantNumber;
    }
}
