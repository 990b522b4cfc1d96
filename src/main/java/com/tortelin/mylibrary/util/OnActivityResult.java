package com.tortelin.mylibrary.util;

import android.content.Intent;

/**
 * Receives the result code and the returned intent; no request code is passed.
 */
public interface OnActivityResult {
    void onActivityResult(int resultCode, Intent data);
}
