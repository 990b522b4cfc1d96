/*
 * Controls a range hood: initProxy prepares it, listeners receive fan-speed and delay-time
 * updates, and sendSpeed pushes a speed value with an optional result listener. Getters read the
 * current speed, delay time and smart state, and releaseListener detaches the listeners.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle;

import android.content.Context;

import com.aliyun.iot.ilop.utils.OnDeviceActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike IRangeHood, smart state here can only be read: there is no setter and no smart-state
 * listener.
 */
public interface IRangeHoodNew {
    /**
     * 初始化代理类
     */
    void initProxy();

    /**
     * 监听本地烟灶的烟机档位
     */
    void listenerHoodSpeed(@NotNull OnHoodSpeedNewListener listener);

    /**
     * 监听烟灶的预约时间
     */
    void listenerHoodDelayTime(@NotNull OnDelayTimeNewListener listener);

    /**
     * 发送档位
     *
     * @param speedValue
     */
    void sendSpeed(int speedValue, @NotNull Context context, @Nullable OnDeviceActionListener onDeviceActionListener);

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
}
