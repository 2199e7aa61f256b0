/*
 * Describes a branch to join, as carried by JoinBranchesResponse: identity, address and region
 * codes as strings, plus a commission rate and an isReal flag as ints. Accessors only store and
 * return values, and nothing checks the fields or links them to each other.
 */
package com.renvonor.shifu.data.entity.branches;

public class JoinBrancheInfo {


    /**
     * address : string
     * areaCode : string
     * branchId : string
     * branchNo : string
     * cityCode : string
     * commissionRate : 0
     * isReal : 0
     * name : string
     * provinceCode : string
     */

    private String address;
    /**
     * The province, city and area codes are strings, so any leading zeros in them are kept exactly
     * as given.
     */
    private String areaCode;
    /**
     * branchId and branchNo are separate string fields; SearchBranchesInfo carries the same pair,
     * and ManageBranchesInfo carries only branchNo.
     */
    private String branchId;
    private String branchNo;
    private String cityCode;
    /**
     * commissionRate is an int, so it holds whole numbers only; a fractional value would not fit
     * this type.
     */
    private int commissionRate;
    private int isReal;
    private String name;
    private String provinceCode;

    public String getAddress() {
        return address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getCommissionRate() {
        return commissionRate;
    }

    public int getIsReal() {
        return isReal;
    }

    public String getName() {
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCommissionRate(int commissionRate) {
        this.commissionRate = commissionRate;
    }

    public void setIsReal(int isReal) {
        this.isReal = isReal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
