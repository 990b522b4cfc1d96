/*
 * Three coupon list tabs, each with a numeric code from 101 to 103 and a Chinese label; these
 * codes do not overlap the 1 to 6 range used by the coupon status codes.
 */
package com.torsavio.component_mine.entry;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CouponTabEnum {
    WAIT_USED(101, "待使用"),
    USED(102, "已使用"),
    UNUSEABLE(103, "已失效");

    /**
     * Created once from values(), in the order WAIT_USED, USED, UNUSEABLE.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;
    @NotNull
    private final String desc;

    CouponTabEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public final int getCode() {
        return code;
    }

    @NotNull
    public final String getDesc() {
        return desc;
    }

    @NotNull
    public static EnumEntries<CouponTabEnum> getEntries() {
        return $ENTRIES;
    }
}
