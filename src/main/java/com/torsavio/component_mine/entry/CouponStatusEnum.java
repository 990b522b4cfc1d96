/*
 * Fixed set of coupon states, each pairing a numeric code from 1 to 6 with a Chinese display
 * label, plus an entries list in declaration order.
 */
package com.torsavio.component_mine.entry;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CouponStatusEnum {
    UNENFORCED(1, "未生效"),
    EXECUTED(2, "已生效"),
    USED(3, "已使用"),
    EXPIRED(4, "已过期"),
    VOIDED(5, "已作废"),
    REFUNDED(6, "已退款");

    /**
     * Built once at class load from values(), so getEntries returns the same list on every call,
     * ordered UNENFORCED to REFUNDED.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int code;
    @NotNull
    private final String desc;

    CouponStatusEnum(int code, String desc) {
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
    public static EnumEntries<CouponStatusEnum> getEntries() {
        return $ENTRIES;
    }
}
