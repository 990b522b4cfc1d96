/*
 * Holds one device's status record as separate fields: identity (iotId, productKey, deviceName),
 * network details (ip, netType), category, tenant, node and thing types, activation time, a Status
 * object and the device's group memberships. Each field is private and reached only through a
 * plain getter and setter, with no validation or derived values, so a caller reads back exactly
 * what was stored.
 */
package com.aliyun.iot.ilop.page.devadd.bean;

import java.util.List;

public class StatusBean {
    private String iotId;
    /**
     * Typed as Status; getStatus returns null until setStatus is called.
     */
    private Status status;
    private String ip;
    private String deviceName;
    private String netType;
    private String namespace;
    /**
     * Stored as a long and reads 0 until set.
     */
    private long activeTime;
    private String productKey;

    /**
     * categoryId and statusLast are ints, so unset values read as 0 rather than null, while the
     * String and object fields read as null.
     */
    private int categoryId;
    private String categoryKey;
    private String tenantId;
    /**
     * getGroupIdList returns this same list instance and setGroupIdList stores the caller's list,
     * so edits made through either side change what this bean holds; it is null until set.
     */
    private List<GroupIdList> groupIdList;
    private int statusLast;
    private String thingType;
    private String nodeType;
    private String aliyunCommodityCode;

    public long getActiveTime() {
        return activeTime;
    }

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

    public List<GroupIdList> getGroupIdList() {
        return groupIdList;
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

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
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

    public void setGroupIdList(List<GroupIdList> groupIdList) {
        this.groupIdList = groupIdList;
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
