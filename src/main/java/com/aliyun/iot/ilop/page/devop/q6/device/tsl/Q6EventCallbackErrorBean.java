/*
 * Carries one device event record: device and product identifiers, grouping, naming and type
 * strings, two long timestamps and a nested Value holding an int code. Each field has a plain
 * getter and setter that store or return it unchanged, with no checks, copies or derived values,
 * so the bean holds only what its caller put into it.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.tsl;

import java.util.List;

public class Q6EventCallbackErrorBean {
    private String batchId;
    private String categoryKey;
    private String deviceName;
    /**
     * gmtCreate and time are primitive longs, so an unset value reads back as 0, not null; callers
     * cannot tell "never set" apart from an explicit 0.
     */
    private long gmtCreate;
    private String groupId;
    /**
     * setGroupIdList keeps the caller's list reference itself, so later changes to that list show
     * through getGroupIdList, and the reverse; null is stored as null.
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
     * Null until setValue is called; getValue never creates a Value on demand, so callers must
     * null-check before reading the code.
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
     * Value is a non-static inner class, so it can only be created through an enclosing instance,
     * for example bean.new Value(); each Value carries that implicit link to its outer bean.
     */
    public class Value {
        /**
         * The field is spelled ErrorCode while the accessors imply the bean property errorCode, so
         * a mapper reading fields by name sees ErrorCode and one reading accessors sees errorCode;
         * an unset code reads as 0.
         */
        private int ErrorCode;

        public int getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(int errorCode) {
            ErrorCode = errorCode;
        }
    }
}
