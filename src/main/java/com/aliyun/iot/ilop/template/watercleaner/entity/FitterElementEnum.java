/*
 * Fixed catalogue of four filter elements, each holding four immutable strings: a display name, a
 * quantity, a description of what it removes and a service-life range. All four are read through
 * getters.
 */
package com.aliyun.iot.ilop.template.watercleaner.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FitterElementEnum {

    PP("PP棉滤芯", "1支", "有效去除悬浮物、铁锈、泥沙、胶体等固体物质", "10-12个月"),
    ANTIOSMOSIS("反渗透膜滤芯", "1支", "有效截留重金属离子、细菌、病毒、农药残留物等有害物质", "24-30个月"),
    FRONT_CARBON("前置活性炭滤芯", "1支", "去除异味、改善口感、使出水甘冽可口", "10-12个月"),
    BACK_CARBON("后置活性炭滤芯", "1支", "去除异味、改善口感、使出水甘冽可口", "10-12个月");

    /**
     * Built once from values() in declaration order, so getEntries hands back the same list and
     * does not copy the array on each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    FitterElementEnum(String elmentname, String count, String function, String life) {
        this.elmentname = elmentname;
        this.count = count;
        this.function = function;
        this.life = life;
    }

    @NotNull
    private final String elmentname;

    @NotNull
    private final String count;

    @NotNull
    private final String function;

    /**
     * Stored as free text such as a month range, not as a number, so callers cannot calculate with
     * it directly.
     */
    @NotNull
    private final String life;

    @NotNull
    public final String getCount() {
        return count;
    }

    @NotNull
    public final String getElmentname() {
        return elmentname;
    }

    @NotNull
    public final String getFunction() {
        return function;
    }

    @NotNull
    public final String getLife() {
        return life;
    }

    @NotNull
    public static EnumEntries<FitterElementEnum> getEntries() {
        return $ENTRIES;
    }

}
