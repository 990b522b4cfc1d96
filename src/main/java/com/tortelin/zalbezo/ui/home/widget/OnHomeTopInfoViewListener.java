/*
 * Callback that HomeTopInfoViewRefactor invokes, with no arguments, when its add icon is tapped.
 */
package com.tortelin.zalbezo.ui.home.widget;

public interface OnHomeTopInfoViewListener {
    void onClick();

}
