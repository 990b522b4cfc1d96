/*
 * String names for @AutoTarget callback hooks. BIZ_MAIN_INITIAL is the same name that
 * AppComponentInitial puts on onBizMainInitial.
 */
package com.tortelin.zalbezo.init.initial;

/**
 * 回调方法常量定义
 *
 */
public interface TargetConstants {
    public static final String BIZ_MAIN_INITIAL = "on_biz_main_initial";
    public static final String BIZ_EVENT_INITIAL = "on_biz_event_initial";
    public static final String BIZ_CONFIG_INITIAL = "on_biz_config_initial";
    public static final String BIZ_BACKGROUND_INITIAL = "on_biz_background_initial";
}
