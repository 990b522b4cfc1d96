package com.aliyun.iot.ilop.template.templatenew.integratestove.smartairchange;

/**
 * 换气时间段选择接口回调
 */
public interface OnTimeListener {
    /* 开始时间*/
    void showStartTimeDialog();
    /*结束时间*/
    void showEndTimeDialog();
}
