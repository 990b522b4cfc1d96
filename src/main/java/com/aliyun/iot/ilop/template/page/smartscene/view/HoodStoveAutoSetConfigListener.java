/*
 * Callbacks from a hood-stove auto scene editor for switching the device and opening the auto-mode
 * picker.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface HoodStoveAutoSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice();

    /**
     * 展示自动模式
     */
    void showHoodStoveAutoSelect();
}
