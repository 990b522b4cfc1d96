/*
 * Callback receiving one selected position.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog;

public interface OnSingleSelectListener {
    void onSelect(int pos);
}
