// Stand-in for the Aliyun ALCS local-control SDK (com.aliyun.linksdk.alcs), which no registry serves:
// no local discovery runs here, so there is nothing to stop.
package com.aliyun.linksdk.alcs;

public final class AlcsCmpSDK {
    private AlcsCmpSDK() {
    }

    public static void stopDiscoveryDevices() {
    }
}
