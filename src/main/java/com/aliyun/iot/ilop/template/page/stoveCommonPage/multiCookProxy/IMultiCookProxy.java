/*
 * Contract that a stove page uses to switch between single magic-stove modes and multi-step
 * combined cooking. It reports whether combined mode is shown, gives the door label, door display
 * text and accepted modes, and holds one OnMultiCookListener for device callbacks until
 * removeListener drops it.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.multiCookProxy;

import android.content.Context;

import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 用于各类型灶控制魔术灶和组合烹饪之间的切换，以及相关回调的监听.
 */
public interface IMultiCookProxy {

    boolean isShowMultiMode();// 是否显示组合烹饪模式

    @NotNull
    String getBoxDoorName();// 箱门的名字

    void setListener(@NotNull OnMultiCookListener listener);// 设置监听

    void startMode(@NotNull Context context, int mode, int kcal, int temp, int time);// 打开一个魔术灶模式

    /**
     * The step count and the step index travel with each step's temperature and time.
     */
    void startMultiMode(@NotNull Context context, int stepCount, int index, int temp, int time);//组合烹饪

    void removeListener();// 清除数据和回调

    @NotNull
    ArrayList<CookModeEntity> getAcceptModes();// 可用的组合

    @NotNull
    String getDoorShowState();// 箱门打开显示
}
