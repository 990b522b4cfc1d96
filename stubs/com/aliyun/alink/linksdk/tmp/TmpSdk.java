// Stand-in for the Aliyun Link SDK (com.aliyun.alink.linksdk.tmp), which no registry serves:
// the device-model SDK's settings; its cloud proxy is the in-memory VirtualCloud.
package com.aliyun.alink.linksdk.tmp;

import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

import java.util.HashMap;
import java.util.Map;

public final class TmpSdk {
    private static final Map<String, String> ABILITY_CONFIG = new HashMap<>();

    private TmpSdk() {
    }

    public static Object getCloudProxy() {
        return VirtualCloud.get();
    }

    public static void setTmpAbilityConfigMap(String key, String value) {
        ABILITY_CONFIG.put(key, value);
    }
}
