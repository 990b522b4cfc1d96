/*
 * Callback that receives the index of a selected wheel item.
 */
package com.aliyun.iot.ilop.horizontal_page.views.customWheelview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
