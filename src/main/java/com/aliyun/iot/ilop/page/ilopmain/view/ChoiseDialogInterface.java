/*
 * Declares two callbacks, one for a cancel button and one for a confirm button.
 */
package com.aliyun.iot.ilop.page.ilopmain.view;

public interface ChoiseDialogInterface {
    void cancelBtnListener();
    void sureBtnListener();
}
