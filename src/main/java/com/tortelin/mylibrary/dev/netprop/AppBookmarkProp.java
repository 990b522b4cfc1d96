/*
 * Describes one favourites folder: its ids, owner, the device and device folder it relates to,
 * timestamps kept as text, a status, a subscriber count and four flags. Two flags, isMenuInclude
 * and deletable, are Boolean objects and can be null, while hasFull and collectAble are primitives
 * that default to false.
 */
package com.tortelin.mylibrary.dev.netprop;

import java.io.Serializable;

/**
 * A favourites folder of the user as the recipe host lists it.
 */
public class AppBookmarkProp implements Serializable {
    /**
     * id is a number here, while parentId, menuId and mid are text, so comparing id with one of
     * them needs a conversion first.
     */
    private int id;
    private String userId;
    private String name;
    private String parentId;
    private String menuId;
    private String mid;
    private String deviceBookmarkId;
    private String deviceMac;
    private String deviceType;
    /**
     * createTime and updateTime are plain text. Nothing here parses them, so ordering folders by
     * time means parsing these strings first.
     */
    private String createTime;
    private String updateTime;
    private int status;
    private int totalSubscribe;
    /**
     * A Boolean object: null means the value was never set, and unboxing it straight into a
     * boolean throws NullPointerException.
     */
    private Boolean isMenuInclude;
    private Boolean deletable;
    private boolean hasFull;
    private boolean collectAble;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getDeviceBookmarkId() {
        return deviceBookmarkId;
    }

    public void setDeviceBookmarkId(String deviceBookmarkId) {
        this.deviceBookmarkId = deviceBookmarkId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalSubscribe() {
        return totalSubscribe;
    }

    public void setTotalSubscribe(int totalSubscribe) {
        this.totalSubscribe = totalSubscribe;
    }

    /**
     * The getter is named getIsMenuInclude rather than isMenuInclude because the JavaBeans "is"
     * prefix applies only to primitive boolean, not to a boxed Boolean.
     */
    public Boolean getIsMenuInclude() {
        return isMenuInclude;
    }

    public void setIsMenuInclude(Boolean isMenuInclude) {
        this.isMenuInclude = isMenuInclude;
    }

    public Boolean getDeletable() {
        return deletable;
    }

    public void setDeletable(Boolean deletable) {
        this.deletable = deletable;
    }

    /**
     * isHasFull uses the "is" prefix for a primitive boolean, so bean tools see the property as
     * hasFull.
     */
    public boolean isHasFull() {
        return hasFull;
    }

    public void setHasFull(boolean hasFull) {
        this.hasFull = hasFull;
    }

    public boolean isCollectAble() {
        return collectAble;
    }

    public void setCollectAble(boolean collectAble) {
        this.collectAble = collectAble;
    }

}
