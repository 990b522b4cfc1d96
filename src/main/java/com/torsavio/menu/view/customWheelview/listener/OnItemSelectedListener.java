/*
 * Callback that receives the index of a selected item.
 */
package com.torsavio.menu.view.customWheelview.listener;

/**
 * class note： 选中的item监听
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
