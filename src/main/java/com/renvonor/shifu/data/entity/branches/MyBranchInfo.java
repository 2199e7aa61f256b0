/*
 * Holds the servant's branch as parsed from the answer: an id, a name, a logo reference and an int
 * application status.
 */
package com.renvonor.shifu.data.entity.branches;

/**
 * The servant's branch: status is the state of the servant's application to it.
 */
public class MyBranchInfo {

    private String branchId;
    private String name;
    private String logo;
    /**
     * An int with no default of its own, so a missing status reads as 0.
     */
    private int status;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
