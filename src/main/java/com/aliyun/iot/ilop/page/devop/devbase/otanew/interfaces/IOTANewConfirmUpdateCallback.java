/*
 * Callback for the confirm-update call; it only reports failure, with a nullable error string.
 */
package com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces;

import org.jetbrains.annotations.Nullable;

public interface IOTANewConfirmUpdateCallback {

    void onFailure(@Nullable String error);
}
