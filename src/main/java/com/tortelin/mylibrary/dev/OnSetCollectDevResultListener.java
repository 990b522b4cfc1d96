/*
 * Callback interface reporting one boolean result through its single method.
 */
package com.tortelin.mylibrary.dev;

public interface OnSetCollectDevResultListener {
    public void OnSetCollectDevResult(boolean result);
}
