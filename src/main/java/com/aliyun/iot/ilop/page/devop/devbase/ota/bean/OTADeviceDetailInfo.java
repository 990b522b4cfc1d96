package com.aliyun.iot.ilop.page.devop.devbase.ota.bean;

/**
 * A device's firmware: the version it runs and the newest one offered, each with its release time
 * (milliseconds, as text).
 */
public class OTADeviceDetailInfo {
    public String iotId;
    public String currentVersion;
    public String currentTimestamp;
    public String version;
    public String timestamp;
    public String desc;
}
