/*
 * Plain mutable data holder for one device entry, including product and category details and a
 * free-form property map; it has no logic beyond accessors and, unlike
 * MarsDeviceInfoByIotIdEntity, is not Serializable.
 */
package com.aliyun.iot.ilop.helper;

import java.util.HashMap;

public class MarsDeviceInfoEntity {
    private String categoryImage;
    private String categoryKey;
    private String deviceName;
    /**
     * gmtModified is a String here, while MarsDeviceInfoByIotIdEntity stores it as Long.
     */
    private String gmtModified;
    private String identityAlias;
    private String identityId;
    private String iotId;
    /**
     * The sub-device flag is a boxed Boolean, so it is null until set; it is exposed through two
     * accessor pairs, getIsSubDevice/setIsSubDevice and getSubDevice/setSubDevice, which all read
     * and write this one field.
     */
    private Boolean isSubDevice;
    private String netType;
    private String nickName;
    private String nodeType;
    /**
     * owned and status are boxed Integer, so they stay null when absent and unboxing them to int
     * would throw NullPointerException.
     */
    private Integer owned;
    private String panelPageRouterUrl;
    private String productImage;
    private String productKey;
    private String productModel;
    private String productName;
    /**
     * Values are typed Object, so readers must cast each entry according to its key; the map
     * itself is null if never set.
     */
    private HashMap<String, Object> propertiesMap;
    private Integer status;
    private String thingType;

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getIotId() {
        return iotId;
    }

    public Boolean getIsSubDevice() {
        return isSubDevice;
    }

    public String getNetType() {
        return netType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public Integer getOwned() {
        return owned;
    }

    public String getPanelPageRouterUrl() {
        return panelPageRouterUrl;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made by the caller are seen by this
     * entity and by anyone else holding it.
     */
    public HashMap<String, Object> getPropertiesMap() {
        return propertiesMap;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns the same field as getIsSubDevice, so the two always agree.
     */
    public Boolean getSubDevice() {
        return isSubDevice;
    }

    public String getThingType() {
        return thingType;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    /**
     * Writes the same field as setSubDevice; whichever of the two is called last determines the
     * stored value.
     */
    public void setIsSubDevice(Boolean subDevice) {
        isSubDevice = subDevice;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOwned(Integer owned) {
        this.owned = owned;
    }

    public void setPanelPageRouterUrl(String panelPageRouterUrl) {
        this.panelPageRouterUrl = panelPageRouterUrl;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Stores the given map by reference without copying, so later changes to the caller's map show
     * through getPropertiesMap.
     */
    public void setPropertiesMap(HashMap<String, Object> propertiesMap) {
        this.propertiesMap = propertiesMap;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubDevice(Boolean subDevice) {
        isSubDevice = subDevice;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }
}
