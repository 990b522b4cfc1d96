/*
 * Serializable holder of seventeen device fields: key and identifier strings, MAC, network
 * address, region, firmware version, three long timestamps and two int status values. Values go in
 * and out only through the matching getter and setter pairs, with no validation or conversion, so
 * each getter returns exactly what the last setter stored, or null or 0 if nothing was set.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field makes previously serialized instances fail to load.
 */
public class MarsDeviceInfoBean implements Serializable {
    private long activeTime;
    private String deviceKey;
    private String deviceSecret;
    private String firmwareVersion;
    /**
     * The three long time fields are stored as given; nothing here converts units or checks that
     * gmtModified is not earlier than gmtCreate.
     */
    private long gmtCreate;
    private long gmtModified;
    private String iotId;
    private String mac;
    private String name;
    private String netAddress;
    private String productKey;
    private String rbacTenantId;
    private String region;
    private String sn;
    /**
     * status and statusLast are separate ints; setting one never changes the other.
     */
    private int status;
    private int statusLast;
    private String thingType;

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
