/*
 * Data holder for one device state record. It carries identity fields such as iotId, productKey
 * and deviceName, plus network, tenant and category details. The status is held as a Status object
 * and statusLast as a plain int. Values are only stored and returned through getters and setters;
 * nothing is computed, checked or defaulted beyond Java's null and 0.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean;

import com.aliyun.iot.ilop.page.devadd.bean.Status;

public class DevOfflineStateBean {

    private String aliyunCommodityCode;
    /**
     * categoryId is numeric and categoryKey is a String. They are independent fields, and nothing
     * here keeps them consistent with each other.
     */
    private int categoryId;
    private String categoryKey;
    private String deviceName;
    private String iotId;
    private String ip;
    private String namespace;
    private String netType;
    private String nodeType;
    private String productKey;
    /**
     * Held as a Status object rather than a number, and null until setStatus is called, so readers
     * of getStatus must handle null.
     */
    private Status status;
    /**
     * Separate from status and typed as int, so it reads 0 when never set.
     */
    private int statusLast;
    private String tenantId;
    private String thingType;

    public String getAliyunCommodityCode() {
        return aliyunCommodityCode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIotId() {
        return iotId;
    }

    public String getIp() {
        return ip;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getNetType() {
        return netType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getProductKey() {
        return productKey;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusLast() {
        return statusLast;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getThingType() {
        return thingType;
    }

    public void setAliyunCommodityCode(String aliyunCommodityCode) {
        this.aliyunCommodityCode = aliyunCommodityCode;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setStatusLast(int statusLast) {
        this.statusLast = statusLast;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }
}
