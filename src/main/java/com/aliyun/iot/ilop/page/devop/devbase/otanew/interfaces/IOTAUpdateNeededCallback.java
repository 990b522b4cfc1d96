/*
 * Callback that reports an update-needed check as one boolean.
 */
package com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces;

public interface IOTAUpdateNeededCallback {

    void onResult(boolean result);
}
