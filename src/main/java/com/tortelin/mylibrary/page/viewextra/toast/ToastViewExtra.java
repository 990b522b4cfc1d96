/*
 * Adds a direct toast call to the generic view extra contract.
 */
package com.tortelin.mylibrary.page.viewextra.toast;

import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtra;

public interface ToastViewExtra<VS> extends ViewExtra<VS> {
    void showToast(String text);
}
