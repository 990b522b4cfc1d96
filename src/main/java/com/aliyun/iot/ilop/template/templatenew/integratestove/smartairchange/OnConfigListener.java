package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange;

/**
 * 配置设备回调
 */
public interface OnConfigListener {
    /*展示周期设置弹窗*/
    void showCyclePeriodDialog();
    /*展示换气时长弹窗*/
    void showRunTimeDialog();
}
