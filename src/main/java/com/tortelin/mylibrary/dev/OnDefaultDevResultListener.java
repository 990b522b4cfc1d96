/*
 * Callback interface that delivers one boolean outcome to its implementer.
 */
package com.tortelin.mylibrary.dev;

public interface OnDefaultDevResultListener {
    void OnDefaultDevResult(boolean result);
}
