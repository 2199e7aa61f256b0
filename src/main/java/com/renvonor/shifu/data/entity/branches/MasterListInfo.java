/*
 * Holds one master list entry: a servant's avatar, id and name plus int status and type codes. It
 * declares the same five fields as ApplyMasterInfo, and each accessor only stores or returns its
 * field.
 */
package com.renvonor.shifu.data.entity.branches;

public class MasterListInfo {

    /**
     * servantAvatar : string
     * servantId : string
     * servantName : string
     * status : 0
     * type : 0
     */

    private String servantAvatar;
    private String servantId;
    private String servantName;
    /**
     * Both int codes read 0 when unset, matching the sample value in the doc block above.
     */
    private int status;
    private int type;

    public String getServantAvatar() {
        return servantAvatar;
    }

    public String getServantId() {
        return servantId;
    }

    public String getServantName() {
        return servantName;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setServantAvatar(String servantAvatar) {
        this.servantAvatar = servantAvatar;
    }

    public void setServantId(String servantId) {
        this.servantId = servantId;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
