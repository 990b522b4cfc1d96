/*
 * Enumerates two quick-start choices, HISTORY and MAIN_ACTION, and exposes them as a Kotlin
 * EnumEntries list built once from values().
 */
package com.aliyun.iot.ilop.template.dishwasher.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum QuickType {

    /** 上次运行 */
    HISTORY,

    /** 正常运行 */
    MAIN_ACTION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<QuickType> getEntries() {
        return $ENTRIES;
    }
}
