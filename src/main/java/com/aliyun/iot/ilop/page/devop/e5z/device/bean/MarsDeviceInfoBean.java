/*
 * Holds one device's record as a flat set of fields: identifiers, keys, network and region
 * strings, three long time values and two int status codes. Every setter stores its argument
 * unchanged and every getter returns the stored value. No field is checked, derived from another
 * or kept in step with another, so a caller must set each field it needs.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean;

import java.io.Serializable;

/**
 * There are no custom serialization hooks, so default Java serialization writes all seventeen
 * fields. Adding, removing or retyping a field changes the serialized form, and that form must
 * match on both the writing and the reading side.
 */
public class MarsDeviceInfoBean implements Serializable {
    /**
     * activeTime, gmtCreate and gmtModified are longs that stay 0 until set. Nothing here fixes
     * their unit or origin.
     */
    private long activeTime;
    private String deviceKey;
    private String deviceSecret;
    private String firmwareVersion;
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
     * status and statusLast are independent ints that both default to 0. Setting status never
     * copies the old value into statusLast, so a caller that wants the previous status kept must
     * call setStatusLast itself.
     */
    private int status;
    private int statusLast;
    private String thingType;

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setStatusLast(int statusLast) {
        this.statusLast = statusLast;
    }

    public int getStatusLast() {
        return statusLast;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    /**
     * deviceSecret is not marked transient, so default serialization writes it along with every
     * other field.
     */
    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public String getThingType() {
        return thingType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setRbacTenantId(String rbacTenantId) {
        this.rbacTenantId = rbacTenantId;
    }

    public String getRbacTenantId() {
        return rbacTenantId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
