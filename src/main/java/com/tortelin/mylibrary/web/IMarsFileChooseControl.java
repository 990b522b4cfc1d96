/*
 * Declares the file chooser hooks a web page container hands off to: selectImage answers a
 * Uri-array callback with its FileChooserParams, selectImage2 answers a single-Uri callback with
 * an accept type, doActivityResult receives activity results and returns a boolean, and onDestroy
 * releases the chooser.
 */
package com.tortelin.mylibrary.web;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IMarsFileChooseControl {
    boolean doActivityResult(int requestCode, int resultCode, @Nullable Intent intent);

    void selectImage(@NotNull ValueCallback<Uri[]> valueCallback, @NotNull WebChromeClient.FileChooserParams params);

    void selectImage2(@NotNull ValueCallback<Uri> valueCallback, @NotNull String acceptType);

    void onDestroy();
}
