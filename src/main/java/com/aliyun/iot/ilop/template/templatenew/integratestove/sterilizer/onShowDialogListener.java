/*
 * Single-method callback contract; implementers supply showModeDialog, which takes no arguments.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.sterilizer;

public interface onShowDialogListener {
    void showModeDialog();
}
