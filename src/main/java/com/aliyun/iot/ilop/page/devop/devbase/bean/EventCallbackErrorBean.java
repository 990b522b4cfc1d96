/*
 * Carries one pushed device event as a mutable bean that a deserializer fills field by field: the
 * device identifiers, the event's identifier and name, two timestamps and the event's value. The
 * class is generic so that each product can bind T to its own value type. Nothing here checks or
 * converts a field. Any field the push lacks keeps its default, which is null, or 0 for the two
 * longs.
 */
package com.aliyun.iot.ilop.page.devop.devbase.bean;

import java.util.List;

/**
 * A device event as the IoT cloud pushes it on /thing/events (an error report of the E5 and X5
 * stoves): which device, which event, when, and the event's values of type T.
 */
public class EventCallbackErrorBean<T> {
    private String batchId;
    private String categoryKey;
    private String deviceName;
    /**
     * Kept as long because an epoch time in milliseconds, for example, is far beyond int's limit
     * of about 2.1 billion.
     */
    private long gmtCreate;
    private String groupId;
    /**
     * Raw List with untyped elements, so a reader gets Objects back and must cast them.
     */
    private List groupIdList;
    private String identifier;
    private String iotId;
    private String name;
    private String namespace;
    private String productKey;
    private String tenantId;
    private String thingType;
    /**
     * A second timestamp beside gmtCreate, also a long; the bean stores both without relating
     * them.
     */
    private long time;
    private String type;
    /**
     * The only generic field: its type is the T the caller chose. With the raw
     * EventCallbackErrorBean type, T is erased to Object and callers must cast the value.
     */
    private T value;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List getGroupIdList() {
        return groupIdList;
    }

    public void setGroupIdList(List groupIdList) {
        this.groupIdList = groupIdList;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getThingType() {
        return thingType;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
