/*
 * Delivers getHotProduct results: an icon URL, an H5 flag and an int target type.
 */
package com.tortelin.mylibrary.service.device;

import org.jetbrains.annotations.NotNull;

public interface OnHotProductListener {
    void onResult(@NotNull String iconUrl, boolean isH5, int targetType);
}
