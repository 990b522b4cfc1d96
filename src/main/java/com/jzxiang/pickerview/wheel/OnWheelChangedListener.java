package com.jzxiang.pickerview.wheel;

/**
 * Told each time the centre item of a wheel changes, by a scroll or from code.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
