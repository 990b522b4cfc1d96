// Stand-in for the Aliyun Link SDK (com.aliyun.alink.linksdk.tmp.api), which no registry serves:
// the local device manager (no local discovery or access-token cache here).
package com.aliyun.alink.linksdk.tmp.api;

public final class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public void clearAccessTokenCache() {
    }

    public void stopDiscoverDevicesInfinite() {
    }
}
