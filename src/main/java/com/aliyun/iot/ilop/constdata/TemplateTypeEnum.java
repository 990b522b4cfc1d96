/*
 * Defines four ordered constants, NONE first at ordinal 0, and caches them in a Kotlin EnumEntries
 * list that getEntries returns unchanged.
 */
package com.aliyun.iot.ilop.constdata;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TemplateTypeEnum {
    NONE,
    SIMPLE,
    MULTI_TAB,
    WATER_CUSTOM_PAGE;

    private static final EnumEntries<TemplateTypeEnum> ENTRIES = EnumEntriesKt.enumEntries(values());


    @NotNull
    public static EnumEntries<TemplateTypeEnum> getEntries() {
        return ENTRIES;
    }
}
