/*
 * Branch details carried by ManageBranchesResponse: a number, name, logo, province and city codes,
 * and a list of BranchesCoverageInfo entries, each with a plain getter and setter.
 */
package com.renvonor.shifu.data.entity.branches;

import java.util.List;

public class ManageBranchesInfo {


    /**
     * branchCoverageVoList : array
     * branchNo : string
     * cityCode : string
     * logo : string
     * name : string
     * provinceCode : string
     */

    private List<BranchesCoverageInfo> branchCoverageVoList;
    private String branchNo;
    private String cityCode;
    private String logo;
    private String name;
    private String provinceCode;

    /**
     * Returns the stored list itself, not a copy, so any change the caller makes shows up in this
     * object. It is null until the setter has run or a payload supplies it.
     */
    public List<BranchesCoverageInfo> getBranchCoverageVoList() {
        return branchCoverageVoList;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * Keeps the given reference, so later changes that the list's owner makes to it are seen here
     * too.
     */
    public void setBranchCoverageVoList(List<BranchesCoverageInfo> branchCoverageVoList) {
        this.branchCoverageVoList = branchCoverageVoList;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
