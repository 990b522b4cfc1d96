/*
 * Adds keyboard show and hide operations, including showing it for one given view, to a view
 * extra.
 */
package com.tortelin.mylibrary.page.viewextra.keyboard;

import android.view.View;

import com.tortelin.mylibrary.page.viewextra.viewextra.ViewExtra;

public interface KeyBoardViewExtra<VS> extends ViewExtra<VS> {

    void showKeyboard();

    void hiddenKeyboard();

    void showKeyBoard(View v);
}
