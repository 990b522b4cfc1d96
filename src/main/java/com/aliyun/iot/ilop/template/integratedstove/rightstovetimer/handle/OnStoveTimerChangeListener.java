/*
 * Notifies listeners when a stove timer changes, and which kind of timer is active.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle;

public interface OnStoveTimerChangeListener {
    /**
     * 烟灶定时改变
     */
    void stoveTimerChange();

    void stoveTimerState(int type/*0=普通灶定时，1=银幕灶定时，2=未定时*/);
}
