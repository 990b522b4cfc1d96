/*
 * Holds one device record as a serializable bean. It covers creation, modification and activation
 * times as longs; identifiers such as sn, iotId, productKey and mac; a device key and secret; and
 * the network address, region, firmware version and two int status values. There is no logic: each
 * getter returns its field as stored and each setter overwrites it. A partly filled object keeps 0
 * for numbers and null for strings.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

/**
 * Implements Serializable and marks no field transient, so Java serialization writes all seventeen
 * fields.
 */
public class E5ZDeviceInfoBean implements Serializable {


    /**
     * gmtModified, gmtCreate and activeTime are longs whose unset value is 0, so a zero time
     * cannot be told apart from one never set. This class fixes no unit for them.
     */
    private long gmtModified;
    private long gmtCreate;
    private String sn;
    private String thingType;
    private String deviceKey;
    private String deviceSecret;
    private long activeTime;
    private String productKey;
    private String mac;
    private String netAddress;
    /**
     * status and statusLast are separate ints, and setting one never changes the other. Any
     * comparison between the current and the last status is left to the caller.
     */
    private int status;
    private String name;
    private String rbacTenantId;
    private String firmwareVersion;
    private String iotId;
    private String region;
    private int statusLast;

    public long getActiveTime() {
        return activeTime;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public String getIotId() {
        return iotId;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getRbacTenantId() {
        return rbacTenantId;
    }

    public String getRegion() {
        return region;
    }

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusLast() {
        return statusLast;
    }

    public String getThingType() {
        return thingType;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setRbacTenantId(String rbacTenantId) {
        this.rbacTenantId = rbacTenantId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusLast(int statusLast) {
        this.statusLast = statusLast;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }
}
