package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;

import org.jetbrains.annotations.NotNull;

//银幕定时器
public interface IRightStoveTimerHandler {

    /**
     * 监听银幕灶工作剩余时间，和工作状态改变
     *
     * @param listener
     */
    void registerListener(@NotNull OnStoveTimerChangeListener listener);

    /**
     * 解注册
     */
    void unRegisterListener();

    /**
     * 是否是定时状态
     */
    boolean getRightStoveStatus();

    /**
     * 是否是定时状态
     */
    boolean getRMenuStatus();

    /**
     * 银幕灶剩余倒计时
     *
     * @return
     */
    int getLeftTimer();

    /**
     * 银幕灶定时剩余时间文本
     *
     * @return
     */
    @NotNull
    String getRMenuTimerText();

    /**
     * 普通菜单定时
     */
    @NotNull
    String getTimerText();

    /**
     * 是否计时状态
     *
     * @return
     */
    boolean isTimer();

    /**
     * 选择银幕灶菜单时间
     *
     * @param context
     * @param hour
     * @param min
     * @param callback
     */
    void startRMenuTimer(@NotNull Context context, int hour, int min, @NotNull IPanelCallback callback);

    /**
     * 关闭银幕灶菜单定时器
     *
     * @param callback
     */
    void closeRMenuTimer(@NotNull IPanelCallback callback);

    /**
     * 选择普通菜单时间
     *
     * @param context
     * @param callback
     */
    void selectTimer(@NotNull Context context, @NotNull IPanelCallback callback);

    /**
     * 关闭普通菜单定时器
     *
     * @param callback
     */
    void closeTimer(@NotNull IPanelCallback callback);

    /**
     * 普通菜单快速设置定时
     *
     * @param minute
     * @param callback
     */
    void quickSetTimer(int minute, @NotNull IPanelCallback callback);
}
