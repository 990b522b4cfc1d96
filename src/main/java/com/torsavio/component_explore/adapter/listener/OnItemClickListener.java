/*
 * Single-method callback that receives the clicked item's position.
 */
package com.torsavio.component_explore.adapter.listener;

/**
 * adapter的点击事件
 *
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
