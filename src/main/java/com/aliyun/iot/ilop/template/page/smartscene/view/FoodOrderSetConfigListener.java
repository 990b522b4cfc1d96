/*
 * Callbacks from a food-order scene editor for switching the device and opening the side, mode,
 * steam gear and appointment pickers.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface FoodOrderSetConfigListener {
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

    /**
     * 展示预约时间
     */
    void showAppointment();
}
