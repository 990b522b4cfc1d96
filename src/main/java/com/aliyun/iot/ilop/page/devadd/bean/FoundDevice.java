package com.aliyun.iot.ilop.page.devadd.bean;

/**
 * An entry of the found-device list: a device's product key and name (the title entries put their
 * own marker text in both).
 */
public class FoundDevice {
    public String productKey;
    public String deviceName;
}
