/*
 * No-argument callback for a reset action.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

public interface OnOilResetListener {
    void onReset();
}
