// Stand-in for the Aliyun Link SDK device center (com.aliyun.alink.business.devicecenter), which no registry serves.
package com.aliyun.alink.business.devicecenter.api.discovery;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.List;

public interface IDeviceDiscoveryListener {
    void onDeviceFound(DiscoveryType type, List<DeviceInfo> devices);
}
