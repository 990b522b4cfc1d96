package com.tortelin.mylibrary.service.device;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 智能相关的跳转，AI智能的画面
 * 算法课节算法生成的课程列表展示页面
 * 算法课节作者的名片页面
 * 算法课节的详情页面
 */
public interface IAiProvider extends IProvider {

    /**
     * 点击算法课程的菜谱
     *
     * @param regionName 点击菜谱的地域
     * @param deviceName 作者产品
     * @param menuId     菜谱id
     * @param isFromScene 是从场景来的
     */
    void navigationToAiMenuDetail(@NotNull Context context, @NotNull String regionName, @NotNull String deviceName,
                                  @NotNull String menuId,boolean isFromScene);

    /**
     * Unlike navigationToAiMenuDetail, this takes deviceType and deviceId instead of menuId and
     * has no isFromScene flag; all strings must be non-null.
     */
    void navigationToAiMenus(@NotNull Context context, @NotNull String regionName, @NotNull String deviceName,
                             @NotNull String deviceType, @NotNull String deviceId);

}
