/*
 * Pairs a device MAC string with an int pid. collectDevMenu receives a list of these as its
 * oldItemList.
 */
package com.tortelin.mylibrary.dev;

public class CookBookDeleteCollectInfo {

    /**
     * deviceMac : 设备MAC
     * pid : 1
     */

    private String deviceMac;
    private int pid;

    public String getDeviceMac() {
        return deviceMac;
    }

    public int getPid() {
        return pid;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
