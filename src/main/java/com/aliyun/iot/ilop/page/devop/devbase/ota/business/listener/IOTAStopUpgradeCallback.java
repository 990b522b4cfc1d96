/*
 * Callback for stopping an upgrade, where failure carries the thrown exception rather than text.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener;

public interface IOTAStopUpgradeCallback {
    void onSuccess();

    void onFailure(Exception ex);
}
