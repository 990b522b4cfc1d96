/*
 * Lists the three coupon states, each with an int code (1, 2, 3) and a display description, plus a
 * fixed entries list.
 */
package com.zalbezo.component_mall.entry;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum OrderCouponStateEnum {
    TO_BE_USED(1, "待使用"),

    HAS_USED(2, "已使用"),

    EXPIRED(3, "已过期"),
    ;
    private final int code;
    @NotNull
    private final String desc;

    OrderCouponStateEnum(int code, @NotNull String desc) {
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
    public static EnumEntries<OrderCouponStateEnum> getEntries() {
        return $ENTRIES;
    }

    /**
     * Built once from values() when the enum class loads. getEntries returns this same read-only
     * list on every call.
     */
    private static final EnumEntries<OrderCouponStateEnum> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
