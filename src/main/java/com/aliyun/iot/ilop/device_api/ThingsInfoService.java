/*
 * Eager singleton with no members; its private constructor leaves INSTANCE as the sole instance.
 */
package com.aliyun.iot.ilop.device_api;

import org.jetbrains.annotations.NotNull;

public final class ThingsInfoService {

    @NotNull
    public static final ThingsInfoService INSTANCE = new ThingsInfoService();

    private ThingsInfoService() {
    }
}
