/*
 * Binder contract whose one method requests device info, answered through a MacCallback.
 */
package com.aliyun.iot.ilop.page.devadd.service.inteface;

public interface InterfaceServiceBinder {
    void getDevInfo(MacCallback macCallback);
}
