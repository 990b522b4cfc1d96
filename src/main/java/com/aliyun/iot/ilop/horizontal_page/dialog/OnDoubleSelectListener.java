/*
 * Callback receiving the two selected positions of a double picker.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

public interface OnDoubleSelectListener {
    void onSelect(int pos1, int pos2);
}
