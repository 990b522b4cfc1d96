/*
 * Defines five ordered constants, BLE_CONNECT at ordinal 0 through DEVQR_CONNECT at 4, and exposes
 * them through a single Kotlin EnumEntries list built once.
 */
package com.aliyun.iot.ilop.constdata;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ConnectTypeEnum {
    BLE_CONNECT,
    SMART_CONNECT,
    ALI_BLE_CONNECT,
    MULTI_CONNECT,
    DEVQR_CONNECT;

    private static final EnumEntries<ConnectTypeEnum> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ConnectTypeEnum> getEntries() {
        return ENTRIES;
    }
}
