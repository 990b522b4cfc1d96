// Stand-in for the Aliyun Link SDK device center (com.aliyun.alink.business.devicecenter), which no registry serves.
package com.aliyun.alink.business.devicecenter.api.discovery;

public enum DiscoveryType {
    BLE_ENROLLEE_DEVICE, LOCAL_ONLINE_DEVICE, CLOUD_ENROLLEE_DEVICE
}
