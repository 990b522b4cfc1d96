/*
 * Callback pair for a dialog's confirm and cancel buttons.
 */
package com.torsavio.menu.dialog;

public interface ChoiseDialogInterface {
    void sureBtnListener();

    void cancelBtnListener();
}
