/*
 * Two-way callback: failure passes a message string, success passes nothing.
 */
package com.tortelin.mylibrary.dev;

public interface OneKeyStartCallback {
    void onOneKeyStartFailed(String message);

    void onOneKeyStartSuccess();
}
