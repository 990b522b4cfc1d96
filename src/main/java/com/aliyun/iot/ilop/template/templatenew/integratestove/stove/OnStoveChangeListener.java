/*
 * Same callbacks as OnBlackStoveChangeListener without the L and R split, one of each.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.stove;

public interface OnStoveChangeListener {

    void statusChanged(boolean status);

    void stoveStateChanged(boolean state);

    void stoveTimerStateChange(int state);

    void stoveTimerLeftChange(int seconds);
}
