/*
 * Declares a cook-mode control contract for a stove device. It starts single, left, right or
 * multi-stage modes. It answers queries about accepted modes, default mode, sub-level items, door
 * state and door names. It supplies the appointment hour and minute strings and builds start
 * hints. Results that arrive later, such as door changes and send success or failure, go to the
 * OnCookModeChooseListener registered with setListener and stop after removeListener.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.cookmodeproxy;

import android.content.Context;

import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity;
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum;
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity;
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity;
import com.tortelin.mylibrary.service.model.ModeEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Several lookups are keyed by the pair deviceType and cookId, while the door queries take an int
 * side. The side-less door overloads are deprecated, so new callers should pass a side.
 */
public interface ICookModeChooseProxy {
    /**
     * 开启模式
     */
    @kotlin.Deprecated(message = "使用modeinfo进行模式下发")
    void startMode(@NotNull Context context, int deviceType, int cookId, @NotNull String hint, int position, int degree, int hours, int minutes);

    /**
     * 左炉灶开启模式
     */
    void startLeftMode(@NotNull Context context, int deviceType, int cookId, @NotNull String hint, @NotNull ModeEntity mode);

    /**
     * 右炉灶开启模式
     */
    void startRightMode(@NotNull Context context, int deviceType, int cookId, int position, int degree, int hours, int minutes);

    /**
     * 复合模式开启的模式
     */
    void startMultiMode(@NotNull Context context, int deviceType, int cookId, @NotNull ArrayList<MultiStageContentShowEntity> mode);

    /**
     * 右边的复合模式
     */
    void startRightMultiMode(@NotNull Context context, int deviceType, int cookId, @NotNull ArrayList<MultiStageContentShowEntity> mode);

    /**
     * 获取各个模式接收的子型号
     */
    @NotNull
    ArrayList<CookModeEntity> getAcceptModes(int deviceType, int cookId);

    /**
     * 获取默认的菜谱
     */
    int getDefaultMode(int deviceType, int cookId);

    /**
     * 获取门的状态 单门
     */
    @NotNull
    String getDoorShowState(int side);

    /**
     * 获取门的状态 双门 或者兼容带有蒸汽模式的单门
     */
    @kotlin.Deprecated(message = "缺少腔体判断，废弃")
    @NotNull
    String getDoorShowState();

    /**
     * 根据模式类新获取二级模式数据
     */
    @Nullable
    SubModeLevelEntity getModeSubItems(int cookId);

    /**
     * 是否显示复合模式
     */
    boolean isShowMultiMode(int deviceType, int cookId);

    /**
     * 找到 打开门的名字
     */
    @NotNull
    String getBoxDoorName(int side);

    /**
     * 找到 打开门的名字
     */
    @kotlin.Deprecated(message = "缺少腔体判断，废弃")
    @NotNull
    String getBoxDoorName();

    /**
     * 获取预约时间的分钟
     */
    @NotNull
    ArrayList<String> getAppointMins();

    /**
     * 获取预约时间的小时
     */
    @NotNull
    ArrayList<String> getAppointHours();

    /**
     * 获取提示内容
     */
    @NotNull
    String getStartHint(@NotNull SideEnum side, @NotNull ArrayList<Integer> cookMode, int level);
    /**
     * This overload builds the hint from one first-level mode and one second-level mode. The other
     * overload takes a list of modes plus a level.
     */
    @NotNull
    String getStartHint(@NotNull SideEnum side, int oneLevelMode, int twoLevelMode);
    /**
     * 设置监听
     */
    void setListener(@NotNull OnCookModeChooseListener listener);

    /**
     * 移除监听
     */
    void removeListener();
}
