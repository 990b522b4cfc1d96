/*
 * Single-method callback that MarsEnsureDialog runs when its confirm view is clicked.
 */
package com.zhihu.matisse.internal.ui.widget;

public interface EnsureDialogInterface {
    void okBtnListener();
}
