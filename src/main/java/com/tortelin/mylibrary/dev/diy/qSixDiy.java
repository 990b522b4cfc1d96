/*
 * Serializable record tying a device MAC and a user id to a named list of CollectCbParams.
 */
package com.tortelin.mylibrary.dev.diy;

import com.tortelin.mylibrary.dev.CollectCbParams;

import java.io.Serializable;
import java.util.List;

public class qSixDiy implements Serializable {
    private String deviceMac;
    private String diyName;
    /**
     * The setter keeps the caller's list and the getter returns that same list, so edits through
     * either reference change this object; serializing it needs the list and its elements to be
     * Serializable.
     */
    private List<CollectCbParams> diyParams;
    private String userId;

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public String getDiyName() {
        return this.diyName;
    }

    public List<CollectCbParams> getDiyParams() {
        return this.diyParams;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDiyName(String diyName) {
        this.diyName = diyName;
    }

    public void setDiyParams(List<CollectCbParams> diyParams) {
        this.diyParams = diyParams;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
