package com.zhihu.matisse.listener;

/**
 * Told when the "original picture" switch of the picker is turned.
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
