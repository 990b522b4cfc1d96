/*
 * Serializable description of one device: platform id and name, type name and id, product model,
 * an intellect value and a version string. CookBookSelectDevEntityForSelect wraps it to add a
 * selection flag.
 */
package com.torsavio.menu.data;

import java.io.Serializable;

public class CookBookSelectDevEntity implements Serializable {

    /**
     * The int fields default to 0 and the String fields to null until set, so a 0 here cannot be
     * told apart from a value never filled.
     */
    private int devicePlatformId;
    private String devicePlatformName;
    private String deviceType;
    private int deviceTypeId;
    private String productModel;
    /**
     * Stored as an int, not a boolean, so callers compare it against numbers, and the setter
     * checks no range.
     */
    private int supportIntellect;
    private String version;

    public int getDevicePlatformId() {
        return devicePlatformId;
    }

    public String getDevicePlatformName() {
        return devicePlatformName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getProductModel() {
        return productModel;
    }

    public int getSupportIntellect() {
        return supportIntellect;
    }

    public String getVersion() {
        return version;
    }

    public void setDevicePlatformId(int devicePlatformId) {
        this.devicePlatformId = devicePlatformId;
    }

    public void setDevicePlatformName(String devicePlatformName) {
        this.devicePlatformName = devicePlatformName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setSupportIntellect(int supportIntellect) {
        this.supportIntellect = supportIntellect;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
