/*
 * Callbacks from a right-stove timer scene editor for switching the device and opening the
 * right-stove delay picker.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface RightStoveTimeSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice();

    /**
     * 展示延时时间
     */
    void showRightStoveDelayTime();
}
