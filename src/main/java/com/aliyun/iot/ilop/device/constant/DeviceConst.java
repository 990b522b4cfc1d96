/*
 * Holds integer status and result codes as compile-time constants, which Java inlines into
 * callers, so any code that uses them must be recompiled after a value changes.
 */
package com.aliyun.iot.ilop.device.constant;

import org.jetbrains.annotations.NotNull;

public final class DeviceConst {
    public static final int succeCode = 200; // 成功
    public static final int deviceStatusUnactivated = 0; // 未激活
    public static final int deviceStatusOnline = 1; // 在线
    public static final int deviceStatusOffline = 3; // 离线
    public static final int deviceStatusForbidden = 8; // 禁用
    @NotNull
    public static final DeviceConst INSTANCE = new DeviceConst();

    private DeviceConst() {
    }
}
