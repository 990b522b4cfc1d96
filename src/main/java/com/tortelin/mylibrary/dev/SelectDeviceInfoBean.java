/*
 * Serializable selection entry that pairs a MAC with optional DeviceInfoBean and EquipmentInfoBean
 * objects, cabinet, category and support integers, and three flags for bound, smart and selected
 * state. Every field is read and written only through its getter and setter, without checks.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

public class SelectDeviceInfoBean implements Serializable {
    private int cabinetType;
    /**
     * Field initializers give a new instance categoryId 2, isSmartDev true, and isBind and
     * isSelected false; the other ints start at 0 and the object fields at null.
     */
    private int categoryId = 2;
    /**
     * Both nested beans are held by reference and serialized with this object, so when set, their
     * classes must be Serializable for Java serialization to succeed.
     */
    private DeviceInfoBean deviceInfoBean;
    private EquipmentInfoBean equipmentInfoBean;
    private String mac;
    private int supportIntellect;
    private int supportMenu;
    private boolean isBind = false;
    private boolean isSmartDev = true;
    private boolean isSelected = false;

    public int getCabinetType() {
        return this.cabinetType;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return this.deviceInfoBean;
    }

    public EquipmentInfoBean getEquipmentInfoBean() {
        return this.equipmentInfoBean;
    }

    public String getMac() {
        return this.mac;
    }

    public int getSupportIntellect() {
        return this.supportIntellect;
    }

    public int getSupportMenu() {
        return this.supportMenu;
    }

    public boolean isBind() {
        return this.isBind;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public boolean isSmartDev() {
        return this.isSmartDev;
    }

    public void setBind(boolean isBind) {
        this.isBind = isBind;
    }

    public void setCabinetType(int cabinetType) {
        this.cabinetType = cabinetType;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public void setEquipmentInfoBean(EquipmentInfoBean equipmentInfoBean) {
        this.equipmentInfoBean = equipmentInfoBean;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSmartDev(boolean isSmartDev) {
        this.isSmartDev = isSmartDev;
    }

    public void setSupportIntellect(int supportIntellect) {
        this.supportIntellect = supportIntellect;
    }

    public void setSupportMenu(int supportMenu) {
        this.supportMenu = supportMenu;
    }
}
