/*
 * Signals the control view to show the complete, paused, running, waiting or appointed state.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork.handle;

public interface OnControlShowStateListener {

    void showOnComplete();

    void showOnPause();

    void showRunning();

    void showWaiting();

    void showAppoint();
}
