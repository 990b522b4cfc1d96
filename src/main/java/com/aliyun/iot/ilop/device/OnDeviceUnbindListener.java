/*
 * A single callback that takes no arguments and returns nothing, so a lambda can implement it.
 */
package com.aliyun.iot.ilop.device;

public interface OnDeviceUnbindListener {
    void unBind();
}
