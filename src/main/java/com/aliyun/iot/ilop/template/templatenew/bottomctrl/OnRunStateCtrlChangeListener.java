/*
 * Listener for the bottom run-control bar: each method is one user action on a cooking run, such
 * as start, pause, resume, appointment, cancel or power.
 */
package com.aliyun.iot.ilop.template.templatenew.bottomctrl;

public interface OnRunStateCtrlChangeListener {

    void onStart();

    void onContinue();
    void onContinueForAppointPause();

    void onPause();

    void onStartLastMode();
    void onAppoint();
    void onCancel();

    void powerToggle();

}
