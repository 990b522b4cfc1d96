/*
 * Callbacks from an out-work scene editor for switching the device and opening the mode or time
 * pickers.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface OutWorkSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice();

    /**
     * 展示模式选择
     */
    void showModeSelect();

    /**
     * 展示时间
     */
    void showTimeSelect();
}
