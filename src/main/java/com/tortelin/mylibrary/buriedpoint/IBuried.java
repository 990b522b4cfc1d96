package com.tortelin.mylibrary.buriedpoint;

import android.content.Context;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * .埋点管理 类
 * <p>
 */
public interface IBuried {

    /**
     * 自定义事件
     *
     * @param context
     * @param eventName
     */
    void onEventObject(@NotNull Context context, @NotNull String eventName);


    /**
     * @param context
     * @param eventName
     * @param params    键值对
     */
    void onEventObject(@NotNull Context context, @NotNull String eventName, @NotNull Map<String, String> params);


    /**
     * 初始化
     *
     * @param context
     */
    void initBuried(@NotNull Context context);

    /**
     * 初始化前调用，为某些功能打开时机
     *
     * @param context
     */
    void preInit(@NotNull Context context);

    /**
     * Lifecycle hooks. Like the event methods, each one takes a non-null context.
     */
    void onResume(@NotNull Context context);

    void onPause(@NotNull Context context);

    /**
     * Takes no context, unlike every other method here.
     */
    void setLogEnabled(boolean enable);

}
