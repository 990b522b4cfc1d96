/*
 * Callback interface for video list rows that reports a like or an outside click by item position.
 */
package com.torsavio.component_explore.ui;

public interface OnDYVideoItemListener {

    void like(int position);

    void outSideClick(int position);
}
