package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.utils.OnDeviceActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * initProxy sets up the proxy that the other calls work through. releaseListener pairs with the
 * listener methods. The two sendSpeed overloads differ only in callback type, and only the
 * OnDeviceActionListener one may be null. sendSmartState true means automatic and false manual.
 * The single-argument form sends with no callback. The four text getters return the labels for
 * auto, low, middle and high speed.
 */
public interface IRangeHood {
    /**
     * 初始化代理类
     */
    void initProxy();

    /**
     * 监听本地烟灶的烟机档位
     */
    void listenerHoodSpeed(@NotNull OnHoodSpeedListener listener);

    /**
     * 监听本地烟灶的烟机状态
     */
    void listenerSmartState(@NotNull OnSmartStateListener listener);

    /**
     * 监听烟灶的预约时间
     */
    void listenerHoodDelayTime(@NotNull OnDelayTimeListener listener);

    /**
     * 发送档位
     *
     * @param gear
     */
    void sendSpeed(int gear, @NotNull Context context, @Nullable OnDeviceActionListener onDeviceActionListener);

    /**
     * 发送档位
     *
     * @param impl
     * @param context
     * @param gear
     */
    void sendSpeed(int gear, @NotNull Context context, @NotNull IPanelCallback impl);

    /**
     * 发送自动
     *
     * @param autoSpeed       (true:自动 false:手动)
     * @param deviceListener
     */
    void sendSmartState(boolean autoSpeed, @Nullable OnDeviceActionListener deviceListener);

    /**
     * 发送自动
     *
     * @param autoSpeed       (true:自动 false:手动)
     */
    void sendSmartState(boolean autoSpeed);

    /**
     * 获取烟机预约时间
     *
     * @return
     */
    int getHoodDelayTime();

    /**
     * 获取档位
     *
     * @return
     */
    int getHoodSpeed();

    /**
     * 获取智能状态
     *
     * @return
     */
    boolean getSmartState();

    /**
     * 释放监听
     */
    void releaseListener();

    //自动字符
    @NotNull
    String getAutoSpeedText();

    //低档字符
    @NotNull
    String getLowSpeedText();

    //中档字符
    @NotNull
    String getMiddSpeedText();

    //高档字符
    @NotNull
    String getHighSpeedText();
}
