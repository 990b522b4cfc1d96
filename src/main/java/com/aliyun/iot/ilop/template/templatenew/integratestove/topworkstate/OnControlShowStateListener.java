/*
 * Eight no-argument callbacks naming display phases; an implementer must define all eight, since
 * none has a default.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate;

public interface OnControlShowStateListener {
    void showPreRunning();

    void showRunning();

    void showAppoint();

    void showOnPause();

    void showAppointOnPause();

    void showPreOnPause();

    void showWaiting();

    void showOnComplete();
}
