/*
 * Callback receiving the selected hour and minute as ints.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

public interface OnTimeSelectListener {
    void onSelect(int hour, int minute);
}
