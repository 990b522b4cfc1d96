/*
 * Lists three turn-off choices, each pairing an int code (1, 2, 3) with a display description, and
 * exposes them as a Kotlin EnumEntries list.
 */
package com.aliyun.iot.ilop.device.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 *  烟机控制方式
 */
public enum HoodFireTurnOffEnum {

    RIGHT_CLOSE(1, "右灶关火"),
    LEFT_CLOSE(2, "左灶关火"),
    ALL_CLOSE(3, "同时关火")

    ;

    /**
     * Built once from values() when the class is initialised, so getEntries returns the same list
     * on every call instead of copying the array as values() does.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;
    @NotNull
    private final String desc;

    HoodFireTurnOffEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    @NotNull
    public final String getDesc() {
        return desc;
    }

    public final int getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<HoodFireTurnOffEnum> getEntries() {
        return $ENTRIES;
    }
}
