/*
 * Callbacks from a wash-sanitize scene editor for switching the device and opening the mode
 * picker.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface WashSanitizeSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice();

    /**
     * 选择模式
     */
    void showModeSelect();
}
