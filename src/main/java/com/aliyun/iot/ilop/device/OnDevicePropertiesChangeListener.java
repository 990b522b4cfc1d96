/*
 * A callback with no arguments, so listeners get no details of what changed.
 */
package com.aliyun.iot.ilop.device;

public interface OnDevicePropertiesChangeListener {
    void onChange();
}
