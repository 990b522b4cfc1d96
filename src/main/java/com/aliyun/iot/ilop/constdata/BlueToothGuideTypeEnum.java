/*
 * Defines four ordered constants, TYPE_NONE at ordinal 0 to TYPE_THREE at 3, cached once in a
 * Kotlin EnumEntries list built from values().
 */
package com.aliyun.iot.ilop.constdata;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BlueToothGuideTypeEnum {
    TYPE_NONE,
    TYPE_ONE,
    TYPE_TWO,
    TYPE_THREE;

    private static final EnumEntries<BlueToothGuideTypeEnum> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<BlueToothGuideTypeEnum> getEntries() {
        return ENTRIES;
    }
}
