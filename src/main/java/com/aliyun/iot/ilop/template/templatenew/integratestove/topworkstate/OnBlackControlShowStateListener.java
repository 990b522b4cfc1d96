/*
 * Eight no-argument display callbacks, one per phase name; the method set matches
 * OnControlShowStateListener, so one class may implement both.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate;

public interface OnBlackControlShowStateListener {
    void showPreRunning();

    void showRunning();

    void showAppoint();

    void showOnPause();

    void showAppointOnPause();

    void showPreOnPause();

    void showWaiting();

    void showOnComplete();
}
