/*
 * Declares a single callback to run when an OK button is pressed.
 */
package com.aliyun.iot.ilop.page.ilopmain.view;

public interface EnsureDialogInterface {
    void okBtnListener();
}
