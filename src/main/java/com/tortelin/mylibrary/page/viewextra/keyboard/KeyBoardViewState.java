/*
 * Holds the requested keyboard visibility as live data; showKeyboard sets true and hiddenKeyboard
 * sets false for every active observer.
 */
package com.tortelin.mylibrary.page.viewextra.keyboard;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class KeyBoardViewState {

    /**
     * 具体的 keyboard 可视状态
     */
    private MutableLiveData<Boolean> keyboardState = new MutableLiveData<Boolean>();

    public void observeKeyboardState(LifecycleOwner lifecycleOwner, Observer<Boolean> observer) {
        keyboardState.observe(lifecycleOwner, observer);
    }

    public void hiddenKeyboard() {
        // setValue must be called on the main thread and dispatches to active observers at once.
        keyboardState.setValue(false);
    }

    public void showKeyboard() {
        keyboardState.setValue(true);
    }

}
