/*
 * Callback pair for the confirm and cancel choices of a dialog.
 */
package com.torsavio.zxing.view;

public interface ChoiseDialogInterface {
    void sureBtnListener();

    void cancelBtnListener();
}
