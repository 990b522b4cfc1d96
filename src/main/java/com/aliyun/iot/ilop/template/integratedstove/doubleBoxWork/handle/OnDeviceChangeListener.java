/*
 * Data-free change signal registered through setOnDeviceListener on either proxy.
 */
package com.aliyun.iot.ilop.template.integratedstove.doubleBoxWork.handle;

public interface OnDeviceChangeListener {
    void onChange();
}
