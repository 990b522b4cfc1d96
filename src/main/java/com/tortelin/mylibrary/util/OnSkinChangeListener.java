/*
 * Callback that receives the newly applied skin entity, which may be null.
 */
package com.tortelin.mylibrary.util;

import com.tortelin.mylibrary.entry.HxrSkinEntity;

import org.jetbrains.annotations.Nullable;

public interface OnSkinChangeListener {

    void onSkinChange(@Nullable HxrSkinEntity skinEntity);
}
