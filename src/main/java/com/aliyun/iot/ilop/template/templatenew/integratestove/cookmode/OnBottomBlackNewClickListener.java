/*
 * Callback for three page actions: running, start cooking and appointment.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode;

/**
 * 自定义静态烹饪页面操作按钮接口
 */
public interface OnBottomBlackNewClickListener {
    public void clickRunning();

    public void clickstartcook();

    public void clickappointment();
}
