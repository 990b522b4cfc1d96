package com.tortelin.mylibrary.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with nothing to do by default; override what is needed.
 */
public abstract class CustomTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
