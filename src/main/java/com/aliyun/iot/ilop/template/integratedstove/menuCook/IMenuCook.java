package com.aliyun.iot.ilop.template.integratedstove.menuCook;

import com.aliyun.iot.ilop.utils.OnDeviceActionListener;
import com.tortelin.mylibrary.dev.CookBookInfoNew;

import org.jetbrains.annotations.NotNull;

/**
 * Sends a recipe to the device. startMenu picks low or high mode from cookMode (0 or 1).
 * startRightMenu takes no mode. Both report the result through the listener.
 */
public interface IMenuCook {

    /**
     * 发送菜单，根据菜谱低档高档来
     *
     * @param cookId         菜谱Id
     * @param cookName       菜谱名称
     * @param cookMode       (0：低档模式，1：高档模式)
     * @param cookBookInfo   菜谱信息
     * @param deviceListener 发送的回调
     */
    void startMenu(@NotNull String cookId, @NotNull String cookName, int cookMode, @NotNull CookBookInfoNew cookBookInfo, @NotNull OnDeviceActionListener deviceListener);

    /**
     * 发送银幕菜单
     *
     * @param cookId         菜谱Id
     * @param cookName       菜谱名称
     * @param cookBookInfo   菜谱信息
     * @param deviceListener 发送的回调
     */
    void startRightMenu(@NotNull String cookId, @NotNull String cookName, @NotNull CookBookInfoNew cookBookInfo, @NotNull OnDeviceActionListener deviceListener);
}
