// Stand-in for the Aliyun OpenAccount SDK (com.alibaba.sdk.android.openaccount), which no registry serves:
// keeps the properties it is set.
package com.alibaba.sdk.android.openaccount;

import java.util.HashMap;
import java.util.Map;

public final class OpenAccountSDK {
    private static final Map<String, String> PROPERTIES = new HashMap<>();

    private OpenAccountSDK() {
    }

    public static void setProperty(String key, String value) {
        PROPERTIES.put(key, value);
    }
}
