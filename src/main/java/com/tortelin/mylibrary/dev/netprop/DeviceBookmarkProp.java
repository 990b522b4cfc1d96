/*
 * Serializable bookmark record for one device: int ids and counters, name, MAC and type strings,
 * boolean flags, and creation and update times. All values pass through getters and setters that
 * neither check nor convert them.
 */
package com.tortelin.mylibrary.dev.netprop;

import java.io.Serializable;

public class DeviceBookmarkProp implements Serializable {
    private boolean collectAble;
    /**
     * createTime and updateTime are kept as the strings given; nothing here parses, compares or
     * orders them.
     */
    private String createTime;
    private int deviceBookmarkId;
    private String deviceMac;
    private String deviceType;
    private boolean hasFull;
    /**
     * This field has two getters, getIsMenuInclude and isMenuInclude, and two setters,
     * setIsMenuInclude and setMenuInclude; all four read or write this one field, so code using
     * either naming style sees the same value.
     */
    private boolean isMenuInclude;
    private int menuId;
    private int mid;
    private String name;
    private int parentId;
    private int status;
    private int totalSubscribe;
    private String updateTime;

    public String getCreateTime() {
        return this.createTime;
    }

    public int getDeviceBookmarkId() {
        return this.deviceBookmarkId;
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public boolean getIsMenuInclude() {
        return this.isMenuInclude;
    }

    public int getMenuId() {
        return this.menuId;
    }

    public int getMid() {
        return this.mid;
    }

    public String getName() {
        return this.name;
    }

    public int getParentId() {
        return this.parentId;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTotalSubscribe() {
        return this.totalSubscribe;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    /**
     * collectAble and hasFull are exposed only through is-style getters, unlike isMenuInclude,
     * which also has a get-style getter.
     */
    public boolean isCollectAble() {
        return this.collectAble;
    }

    public boolean isHasFull() {
        return this.hasFull;
    }

    public boolean isMenuInclude() {
        return this.isMenuInclude;
    }

    public void setCollectAble(boolean collectAble) {
        this.collectAble = collectAble;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceBookmarkId(int deviceBookmarkId) {
        this.deviceBookmarkId = deviceBookmarkId;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setHasFull(boolean hasFull) {
        this.hasFull = hasFull;
    }

    public void setIsMenuInclude(boolean isMenuInclude) {
        this.isMenuInclude = isMenuInclude;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setMenuInclude(boolean isMenuInclude) {
        this.isMenuInclude = isMenuInclude;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalSubscribe(int totalSubscribe) {
        this.totalSubscribe = totalSubscribe;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
