/*
 * Callback receiving the current delay time, as used by IRangeHoodNew.listenerHoodDelayTime.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle;

public interface OnDelayTimeNewListener {
    /**
     * 当前的预约时间
     */
    void onDelayTime(int time);
}
