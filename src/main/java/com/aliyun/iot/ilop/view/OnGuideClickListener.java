/*
 * Callbacks to refresh an empty area's height, enable something, and show hint dialogs by type.
 */
package com.aliyun.iot.ilop.view;

public interface OnGuideClickListener {

    void refreshEmptyHeight();

    void onEnableClick();

    void showHintDialog(int type);
}
