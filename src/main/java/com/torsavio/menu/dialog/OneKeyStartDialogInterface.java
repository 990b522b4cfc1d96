/*
 * Two-button callback: sure reports a chosen item of type T, cancel reports that the choice was
 * abandoned.
 */
package com.torsavio.menu.dialog;

public interface OneKeyStartDialogInterface<T> {
    void sureBtnListener(T itemside);

    void cancelBtnListener();
}
