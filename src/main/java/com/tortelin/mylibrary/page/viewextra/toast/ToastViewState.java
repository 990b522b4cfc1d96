/*
 * Carries toast text in LiveData; showToast uses setValue, so call it on the main thread.
 */
package com.tortelin.mylibrary.page.viewextra.toast;

import androidx.lifecycle.MutableLiveData;

public class ToastViewState {
    public MutableLiveData<String> toastText = new MutableLiveData<>();

    public void showToast(String text) {
        toastText.setValue(text);
    }
}
