/*
 * Four settings tabs, each pairing an int value with a display label. Values run 0 to 3 in
 * declaration order, so they match ordinal() as long as that order is kept.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SettingTabEnum {
    SMART(0, "智能配置"),
    NFC(1, "NFC碰一碰"),
    ABOUT_US(2, "关于本机"),
    SHARE(3, "共享给家人");

    /**
     * Built once from values() and returned unchanged by getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;
    @NotNull
    private final String desc;

    private SettingTabEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    @NotNull
    public final String getDesc() {
        return this.desc;
    }

    public final int getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<SettingTabEnum> getEntries() {
        return $ENTRIES;
    }
}
