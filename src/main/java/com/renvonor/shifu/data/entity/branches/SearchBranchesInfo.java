/*
 * One branch search result with the branch id, branch number and name as strings, wrapped in a
 * ListResult by SearchBranchesResponse; accessors store and return values unchanged.
 */
package com.renvonor.shifu.data.entity.branches;

public class SearchBranchesInfo {


    /**
     * branchId : string
     * branchNo : string
     * name : string
     */

    private String branchId;
    private String branchNo;
    private String name;

    public String getBranchId() {
        return branchId;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public String getName() {
        return name;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public void setName(String name) {
        this.name = name;
    }
}
