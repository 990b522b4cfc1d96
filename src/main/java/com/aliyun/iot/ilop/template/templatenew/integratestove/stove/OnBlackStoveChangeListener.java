/*
 * Change listener with one overall boolean status, then paired L and R callbacks for a boolean
 * state, an int timer state and remaining seconds.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.stove;

public interface OnBlackStoveChangeListener {

    void statusChanged(boolean status);

    void LStoveStateChanged(boolean state);

    void RStoveStateChanged(boolean state);

    void LStoveTimerStateChange(int state);

    void RStoveTimerStateChange(int state);

    void LStoveTimerLeftChange(int seconds);

    void RStoveTimerLeftChange(int seconds);
}
