/*
 * Holds the method strings that name MQTT message kinds, as compile-time constants that callers
 * compare against or send.
 */
package com.aliyun.iot.ilop.hxrmqtt;

import org.jetbrains.annotations.NotNull;

/**
 * MQTT 主题类型（Method）常量
 */
public final class HxrTopicConst {

    /**
     * Lone instance; the private constructor keeps any other from being made.
     */
    @NotNull
    public final static HxrTopicConst INSTANCE = new HxrTopicConst();

    @NotNull
    public static final String METHOD_ONLINE = "login";
    @NotNull
    public static final String METHOD_OFFLINE = "logout";

    /** 云端或设备接收属性值*/
    @NotNull
    public static final String METHOD_RECEIVE_PROPERTIES = "prop_post";
    /** 云端或设备设置属性值*/
    @NotNull
    public static final String METHOD_SET_PROPERTIES = "prop_set";
    /** 云端或设备回复设置属性值*/
    @NotNull
    public static final String METHOD_SET_PROPERTIES_REPLY = "prop_set_reply";

    private HxrTopicConst() {
    }
}
