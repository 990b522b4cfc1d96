// Stand-in for the Aliyun Link SDK device center (com.aliyun.alink.business.devicecenter), which no registry serves:
// a device found nearby or being provisioned.
package com.aliyun.alink.business.devicecenter.api.add;

public class DeviceInfo {
    public String productKey;
    public String deviceName;
    public String id;
    public String iotId;
    public String linkType;
    public String mac;
    public String productId;
    public String token;
    public String devType;
    public RegionInfo regionInfo;
}
