package com.tortelin.zalbezo.widge;

/**
 * 页签选择监听器
 */
public interface OnTabSelectListener {
    /**
     * 选中
     *
     * @param position
     */
    void onTabSelect(int position);

    /**
     * 复选
     *
     * @param position
     */
    void onTabReselect(int position);
}
