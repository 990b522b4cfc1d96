/*
 * Callbacks from a multi-cook proxy. Parsed device data arrives as mode, appointment and door
 * updates, and each attempt to send a mode ends in success or in a failure message.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.multiCookProxy;

import org.jetbrains.annotations.NotNull;

/**
 * M：设备数据解析后的拆解回调
 * V：点击之后去修改的回调
 */
public interface OnMultiCookListener {
    void onModeSelect(int stepCount, int type, int kcal, int time);// 模式选择回调

    void onAppointChange(int minute);// 预约时间变化

    void onDoorStateChange(boolean isOpen, @NotNull String showStr);// 箱门状态变化

    void onModeSentSuccess();// 选择模式后，发送至设备后的回调

    void onModeSentFail(@NotNull String message);// 选择模式失败的回调
}
