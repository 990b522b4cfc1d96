package com.aliyun.iot.ilop.template.integratedstove.tempcontrol;

/**
 * Desc: 烟炉灶 辅助温控  监听
 */
public interface OnAssistTempListener {
    /**
     * Reports whether assisted cooking is on and its current temperature.
     */
    void onTempStateChange(boolean isOpenAssist, int temp);
}
