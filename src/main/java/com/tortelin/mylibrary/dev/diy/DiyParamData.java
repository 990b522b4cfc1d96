/*
 * Holds one user-made recipe: its id and name, the device mac and user it belongs to, and its
 * steps as a list of CollectCbParams. The list is stored and returned as the same reference, so
 * changes made through getDiyParams show up in this object.
 */
package com.tortelin.mylibrary.dev.diy;

import com.tortelin.mylibrary.dev.CollectCbParams;
import java.io.Serializable;
import java.util.List;

/**
 * A recipe the user made for a Q6 oven: its name and its steps.
 */
public class DiyParamData implements Serializable {
    private String diyId;
    private String diyName;
    private String deviceMac;
    private String userId;
    /**
     * Null, not empty, until setDiyParams runs.
     */
    private List<CollectCbParams> diyParams;

    public String getDiyId() {
        return diyId;
    }

    public void setDiyId(String diyId) {
        this.diyId = diyId;
    }

    public String getDiyName() {
        return diyName;
    }

    public void setDiyName(String diyName) {
        this.diyName = diyName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<CollectCbParams> getDiyParams() {
        return diyParams;
    }

    public void setDiyParams(List<CollectCbParams> diyParams) {
        this.diyParams = diyParams;
    }

}
