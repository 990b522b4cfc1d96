/*
 * Holds one bound device as a plain getter/setter bean with no checks: identifiers, product
 * descriptors and images, network and node details, ownership, online status and a modification
 * time, plus a numeric work state, a display run-state text and a selection flag. It implements
 * Cloneable so cloneObject can make a field-by-field copy, and a list can then change the copy
 * without touching the original.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

/**
 * A device bound to the user, as the IoT cloud lists it (status 1 = online), with the app's product model and the run state shown on the device cards.
 */
public class DeviceInfoBean implements Serializable, Cloneable {
    private String iotId;
    private String productKey;
    private String deviceName;
    private String nickName;
    private String productName;
    private String productImage;
    private String categoryImage;
    private String productModel;
    private String productType;
    private String mac;
    private String identityAlias;
    private String identityId;
    private String netType;
    private String nodeType;
    private String thingType;
    /**
     * owned is kept as an int code rather than a boolean, and it reads 0 until set.
     */
    private int owned;
    /**
     * Only the exact value 1 means online; any other value, including the default 0 before the
     * setter runs, does not.
     */
    private int status;
    private long gmtModified;
    private int workState;
    /**
     * showRunState holds ready-made text for the card, separate from the numeric workState.
     * Nothing here keeps the two in step, so code that changes one has to update the other as
     * well.
     */
    private String showRunState;
    /**
     * The accessors are isSelected() and setSelected(), not getIsSelected(), so bean-style tools
     * see this property as "selected". It starts false.
     */
    private boolean isSelected;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getThingType() {
        return thingType;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public int getWorkState() {
        return workState;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    public String getShowRunState() {
        return showRunState;
    }

    public void setShowRunState(String showRunState) {
        this.showRunState = showRunState;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /** A shallow copy (the device selection lists change the copy's type and name). */
    public DeviceInfoBean cloneObject() throws CloneNotSupportedException {
        // super.clone copies each field into a new object. The String fields end up shared, but
        // strings are immutable, so a setter called on the copy leaves the original unchanged.
        // CloneNotSupportedException is declared, so callers must still catch or pass it on.
        return (DeviceInfoBean) super.clone();
    }

}
