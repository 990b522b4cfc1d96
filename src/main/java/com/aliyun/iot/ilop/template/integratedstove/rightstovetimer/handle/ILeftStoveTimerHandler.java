package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;

import org.jetbrains.annotations.NotNull;

//左烟灶定时器
public interface ILeftStoveTimerHandler {

    /**
     * 监听左灶工作剩余时间，和工作状态改变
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
    boolean getLeftStoveStatus();

    /**
     * 左灶台剩余时间
     *
     * @return
     */
    int getLeftStoveOrderLeftTime();

    /**
     * 是否是定时状态
     */
    boolean isTimer();

    /**
     * 定时文本
     *
     * @return
     */
    @NotNull
    String getTimerText();

    /**
     * 选择时间
     *
     * @param context
     * @param callback
     */
    void selectTimer(@NotNull Context context, @NotNull IPanelCallback callback);

    /**
     * 关闭时间
     *
     * @param callback
     */
    void closeTimer(@NotNull IPanelCallback callback);
}
