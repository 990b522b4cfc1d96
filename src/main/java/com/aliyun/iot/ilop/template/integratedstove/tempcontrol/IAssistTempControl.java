/*
 * Contract for assist temperature control on a stove: start it at a target temperature, close it,
 * read the right side's target and state, and register per-side listeners.
 */
package com.aliyun.iot.ilop.template.integratedstove.tempcontrol;

import org.jetbrains.annotations.NotNull;

/**
 * Desc: 烟炉灶 辅助温控 接口
 *
 */
public interface IAssistTempControl {

    void closeAssistTemp();

    int getRightDefineTemp();

    boolean getRightControlState();
    // 开启辅助烹饪
    void startAssistTemp(int temp);

    void listenerLeftAssistTemp(@NotNull OnAssistTempListener listener);

    void listenerRightAssistTemp(@NotNull OnAssistTempListener listener);
}
