/*
 * Callbacks from a night-wash scene editor for switching the device and opening the mode picker or
 * the appointment dialog.
 */
package com.aliyun.iot.ilop.template.page.smartscene.view;

public interface NightWashSetConfigListener {
    /**
     * 切换设备
     */
    void changeDevice();

    /**
     * 展示模式选择
     */
    void showModeSelect();

    /**
     * 展示预约对话框
     */
    void showAppointDialog();
}
