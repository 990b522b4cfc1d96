/*
 * Callback receiving the current delay time, as used by IRangeHood.listenerHoodDelayTime.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle;

public interface OnDelayTimeListener {
    /**
     * 当前的预约时间
     */
    void onDelayTime(int time);
}
