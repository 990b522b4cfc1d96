/*
 * Callbacks from a hood-close scene editor for switching the device and opening the delay-time
 * picker.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface HoodCloseSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice();

    /**
     * 展示延时时间
     */
    void showDelayTime();
}
