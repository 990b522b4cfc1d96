/*
 * Callback interface accepted by ICookModeChooseProxy.setListener. It receives door-state text per
 * side, appointment hour changes, the selected cook id, type, degree and hours, and whether
 * sending a mode succeeded or failed, with a message on failure.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy;

import org.jetbrains.annotations.NotNull;

public interface OnCookModeChooseListener {
    /**
     * 门的状态改变
     */
    void onDoorStateChange(boolean isLeft, @NotNull String string);

    /**
     * 左门的状态改变 这里是该左门，左炉灶
     */
    void onLeftDoorStateChange(boolean isLeft, @NotNull String string);

    /**
     * 右门的状态改变 这里改变的右门，右炉灶
     */
    void onRightDoorStateChange(boolean isLeft, @NotNull String string);

    /**
     * 预约时间改变
     */
    void onAppointChange(int hours);

    /**
     * 模式选择
     */
    void onModeSelect(int cookId, int typeId, int degree, int hours);

    /**
     * 模式下发成功
     */
    void onModeSentSuccess();

    /**
     * 模式下发失败
     */
    void onModeSentFail(@NotNull String msg);
}
