/*
 * Callback for starting an upgrade, where failure carries an error code string.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener;

public interface IOTAStartUpgradeCallback {
    void onSuccess();
    void onFailure(String errorCode);
}
