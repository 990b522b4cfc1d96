package com.aliyun.iot.ilop.page.devop.devbase.ota.bean;

/**
 * One entry of the account's list of devices that have a firmware upgrade waiting.
 */
public class OTADeviceSimpleInfo {
    public String iotId;
    public String productKey;
    public String deviceName;
    public String nickName;
}
