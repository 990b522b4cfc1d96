/*
 * Callback for getMySmartSceneList; the scene list may be null, so check it before iterating.
 */
package com.tortelin.mylibrary.service.device;

import com.tortelin.mylibrary.dev.SmartSceneEntityNew;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public interface OnDeviceSceneListener {
    void onChange(@org.jetbrains.annotations.Nullable ArrayList<SmartSceneEntityNew> data);
}
