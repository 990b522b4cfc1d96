/*
 * Lists the actions a function screen can trigger, each tagged with a display label. Unlike
 * WasherSettingTabEnum, there is no separate numeric value, so only the constant name or its
 * ordinal identifies an entry. Reordering the constants changes the ordinals.
 */
package com.aliyun.iot.ilop.horizontal_page.washer.fragments;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FunctionActionEnum {
    
    APPOINT_LEFT("蒸烤箱预约"),RIGHT_STOVE_ORDER("右灶定时"),
    LEFT_STOVE_ORDER("左灶定时"),QUICK_DIALOG("打开快捷弹窗"),QUICK_MENU("打开便捷菜谱"),
    COOK_HISTORY("打开烹饪历史"),DEVICE_INTRO("打开说明书"),TAKE_PHOTO("拍照找菜"),SMART_KF("智能客服"),SETTING("设置"),
    SPEECH("语音演示"),SMART_MENU("智慧菜谱"),AFTERSALE_SKILL("保养技巧");
    /**
     * Cached from values() once, so getEntries hands back one shared list rather than copying the
     * array each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String desc;
    
    FunctionActionEnum(String desc) {
        this.desc = desc;
    }
    
    @NotNull
    public final String getDesc() {
        return desc;
    }
    
    @NotNull
    public static EnumEntries<FunctionActionEnum> getEntries() {
        return $ENTRIES;
    }
    
}
