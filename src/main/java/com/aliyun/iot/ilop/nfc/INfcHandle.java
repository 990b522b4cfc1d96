/*
 * Contract for acting on an NFC tap, given non-null context, product key and iotId.
 */
package com.aliyun.iot.ilop.nfc;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface INfcHandle {
    void handNfcJump(@NotNull Context context, @NotNull String productKey, @NotNull String iotId);
}
