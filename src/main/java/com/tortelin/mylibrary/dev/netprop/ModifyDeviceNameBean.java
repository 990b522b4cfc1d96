/*
 * Carries the four values of a rename request for a device folder: the folder id, the new name,
 * and the user and device mac it belongs to. All are text, none is checked here, and each is null
 * until set.
 */
package com.tortelin.mylibrary.dev.netprop;

import java.io.Serializable;

/**
 * Request to rename a device folder.
 */
public class ModifyDeviceNameBean implements Serializable {
    private String id;
    private String name;
    private String userId;
    private String deviceMac;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

}
