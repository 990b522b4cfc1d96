/*
 * Callback for a scene list: a tab change by position, an action on an entry, and a toggle that
 * also passes the Switch widget.
 */
package com.aliyun.iot.ilop.homepage;

import android.widget.Switch;

import com.tortelin.mylibrary.dev.SmartSceneEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnMySceneListener {
    void onTabChange(int pos);

    void doAction(int pos, @Nullable SmartSceneEntity entity);

    void doSwitch(int pos, @Nullable SmartSceneEntity entity, @NotNull Switch ev);
}
