/*
 * Data holder for one device entry: plain String and number fields with matching getters and
 * setters. getProductName is the only computed value. It asks HxrDeviceProductModelManage for a
 * model keyed by productKey and deviceName, and when both that model and productModel are
 * non-empty, it swaps productModel for the model inside productName. No field is checked or
 * defaulted beyond Java's null and 0.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean;

import android.text.TextUtils;

import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage;

public class DevInfoBean {
    private String categoryImage;
    private String description;
    private String deviceName;
    private long gmtModified;
    private String identityAlias;
    private String identityId;
    private String iotId;
    private String netType;
    private String nickName;
    private String nodeType;
    private int owned;
    /**
     * Together with deviceName, forms the key of the model lookup in getProductName.
     */
    private String productKey;
    /**
     * The substring that getProductName replaces; when null or empty, the name is returned
     * unchanged.
     */
    private String productModel;
    private String productName;
    private int status;
    private String thingType;

    public String getCategoryImage() {
        return categoryImage;

    }

    public String getDescription() {
        return description;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getGmtModified() {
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

    public String getNetType() {
        return netType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public int getOwned() {
        return owned;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductModel() {
        return productModel;
    }

    /**
     * Computed on every call, so a new lookup result or setter value shows at once. Example:
     * productName "Steam Oven S1", productModel "S1" and lookup "S1-Plus" give "Steam Oven
     * S1-Plus". An empty lookup or an empty productModel returns productName as stored.
     * String.replace swaps every occurrence, not only the first.
     */
    public String getProductName() {
        String model = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName);
        if (!TextUtils.isEmpty(model) && !TextUtils.isEmpty(productModel)) {
            return productName.replace(productModel, model);
        } else {
            return productName;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getThingType() {
        return thingType;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGmtModified(long gmtModified) {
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

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    /**
     * Holds the raw name; callers reading through getProductName may get the substituted form
     * instead.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }
}
