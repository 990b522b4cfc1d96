/*
 * Single callback run when a dialog's OK button is pressed.
 */
package com.torsavio.menu.dialog;

/**
 * 选择窗接口类
 */

public interface EnsureDialogInterface {
    void okBtnListener();
}
