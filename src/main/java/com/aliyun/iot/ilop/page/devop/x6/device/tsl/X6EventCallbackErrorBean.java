/*
 * Holds one device event callback as plain fields, each with a getter and setter, plus a nested
 * Value object that carries an integer error code. Nothing is computed: each getter returns
 * exactly what its setter last stored. Until a setter runs, the String, List and Value fields are
 * null, while gmtCreate and time are 0.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.tsl;

import java.util.List;

public class X6EventCallbackErrorBean {

    private String batchId;
    private String categoryKey;
    private String deviceName;
    /**
     * Stays 0 until setGmtCreate is called, so a reader cannot tell an unset timestamp from a real
     * zero.
     */
    private long gmtCreate;
    private String groupId;
    /**
     * setGroupIdList stores the caller's list reference and the getter returns that same
     * reference, so a change made through either side shows on both.
     */
    private List<String> groupIdList;
    private String identifier;
    private String iotId;
    private String name;
    private String namespace;
    private String productKey;
    private String tenantId;
    private String thingType;
    /**
     * Like gmtCreate, this is a primitive long with no unset state; it reads 0 until setTime runs.
     */
    private long time;
    private String type;
    /**
     * Null until setValue is called, so getValue().getErrorCode() throws NullPointerException on a
     * bean whose value was never set.
     */
    private Value value;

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

    public List<String> getGroupIdList() {
        return groupIdList;
    }

    public void setGroupIdList(List<String> groupIdList) {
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

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    /**
     * Value is a non-static inner class, so each instance needs an enclosing
     * X6EventCallbackErrorBean and is created as outer.new Value().
     */
    public class Value {

        /**
         * Being an int, this reads 0 both when it was set to 0 and when it was never set.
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
