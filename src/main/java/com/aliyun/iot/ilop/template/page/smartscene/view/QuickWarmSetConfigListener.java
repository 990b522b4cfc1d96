/*
 * Callbacks from a quick-warm scene editor for switching the device and opening the side, mode and
 * steam gear pickers.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface QuickWarmSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice();

    /**
     * 展示选择侧
     */
    void showSide();

    /**
     * 展示模式选择
     */
    void showModeSelect();

    /**
     * 展示蒸汽挡位
     */
    void showSteamGear();
}
