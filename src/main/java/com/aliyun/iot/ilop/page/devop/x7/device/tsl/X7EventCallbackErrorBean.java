/*
 * Plain data holder for one error event: strings naming the device, product, tenant, namespace and
 * groups, two long values, and a nested Value whose only content is an int error code. Every field
 * is reached through a plain getter and setter with no checks, so any field may still be null or
 * zero when read. The code is reached as getValue().getErrorCode(), which throws a
 * NullPointerException while value has not been set.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.tsl;

import java.util.List;

public class X7EventCallbackErrorBean {

    private String batchId;
    private String categoryKey;
    private String deviceName;
    /**
     * gmtCreate and time are primitive longs, so an instance that never had them set reports 0
     * rather than null.
     */
    private long gmtCreate;
    private String groupId;
    /**
     * The list reference is stored and returned as given, with no copy or wrapper, so the caller
     * that set it and every reader share the same list.
     */
    private List<String> groupIdList;
    private String identifier;
    private String iotId;
    private String name;
    private String namespace;
    private String productKey;
    private String tenantId;
    private String thingType;
    private long time;
    private String type;
    /**
     * Null until setValue runs; nothing here creates a default Value.
     */
    private Value value;

    public String getBatchId() {
        return batchId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getGroupIdList() {
        return groupIdList;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getIotId() {
        return iotId;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getThingType() {
        return thingType;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public Value getValue() {
        return value;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupIdList(List<String> groupIdList) {
        this.groupIdList = groupIdList;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    /**
     * Value is a non-static inner class, so each instance carries a hidden reference to an
     * enclosing bean and must be created as outer.new Value(); its constructor takes that
     * enclosing instance as an implicit argument.
     */
    public class Value {

        /**
         * An int, so an unset code reads as 0.
         */
        private int ErrorCode;

        public int getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(int ErrorCode) {
            this.ErrorCode = ErrorCode;
        }
    }


}
