package com.tortelin.mylibrary.util;

import android.content.Intent;

/**
 * Receives the request code and the returned intent; no result code is passed.
 */
public interface OnActivityResult {
    void onActivityResult(int requestCode, Intent data);
}
