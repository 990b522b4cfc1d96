/*
 * Serializable record of one share request: did, model, pid and name, fromUserId and
 * fromUserNickname, an int share status and a long update time. Values arrive only through setters
 * and are stored without checks. The fixed serialVersionUID keeps serialized forms readable across
 * compatible edits.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VShareRequest implements Serializable {
    private static final long serialVersionUID = -6453365257075108640L;
    private String did;
    private String model;
    private String fromUserId;
    private String fromUserNickname;
    private String pid;
    /**
     * Stored as a raw int; nothing here defines or checks which values are allowed.
     */
    private int shareStatus;
    private String name;
    /**
     * A long with no unit or epoch fixed by this class.
     */
    private long updatedTime;

    public String getDid() {
        return did;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
