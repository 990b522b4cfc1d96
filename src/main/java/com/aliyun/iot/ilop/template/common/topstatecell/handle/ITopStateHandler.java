/*
 * Defines what a top status bar handler supplies to its cell: the status text, whether the bar and
 * its close button show, the close and more-entry actions, two more-entry labels, and registration
 * of an OnTopStateChangeListener.
 */
package com.aliyun.iot.ilop.template.common.topstatecell.handle;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * 设备顶部状态回调 事件处理
 */
public interface ITopStateHandler {
    /********************************
     return 获取顶部状态数据
     ********************************/
      @NotNull
      String getContent();//获取顶部状态数据


    /********************************
     顶部状态的 X按键是否显示
    ********************************/
      boolean isShowClose();


    /********************************
     顶部状态的 X按键点击事件
    ********************************/
      void closeItem();


    /********************************
     顶部状态无需要操作直接返回是否显示
     ********************************/
     boolean isVisible();

    @NotNull
    String getMoreText();

    @NotNull
    String getMoreTextNew();

    /**
     * Receives a non-null Context to act on when the more entry is tapped.
     */
    void clickMore(@NotNull Context context);

    void registerListener(@NotNull OnTopStateChangeListener listener);

    void unRegisterListener();


}
