/*
 * Serializable bean holding one device's status record: identifiers such as iotId, productKey and
 * deviceName, network details, category data, an activation time, a list of GroupIdList entries
 * and a Status object. Every member is a plain getter or setter that stores or returns the field
 * as given, with no validation or conversion. Values stay at their Java defaults, 0 for numbers
 * and null for references, until a setter runs.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import com.aliyun.iot.ilop.page.devadd.bean.Status;

import java.io.Serializable;
import java.util.List;

public class Q6StatusBean implements Serializable {


    /**
     * Java serialization of this bean also writes the list and its elements, so their type must be
     * serializable for that to succeed.
     */
    private  List<GroupIdList>  groupIdList;
    private String netType;
    /**
     * Stored as a long with no unit conversion; it reads 0 until setActiveTime is called.
     */
    private long activeTime;
    private String ip;
    private String aliyunCommodityCode;
    private String categoryKey;
    private String nodeType;
    private String productKey;
    private int statusLast;
    private String deviceName;
    private String iotId;
    private String namespace;
    private String tenantId;
    private String thingType;
    private int categoryId;
    /**
     * Serializing this bean serializes this Status object too, so its type must be serializable as
     * well.
     */
    private Status status;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list, or to
     * the one getGroupIdList returns, show up in this bean.
     */
    public void setGroupIdList(List<GroupIdList> groupIdList) {
        this.groupIdList = groupIdList;
    }

    public List<GroupIdList> getGroupIdList() {
        return groupIdList;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNetType() {
        return netType;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setAliyunCommodityCode(String aliyunCommodityCode) {
        this.aliyunCommodityCode = aliyunCommodityCode;
    }

    public String getAliyunCommodityCode() {
        return aliyunCommodityCode;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getNodeType() {
        return nodeType;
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

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public String getThingType() {
        return thingType;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
