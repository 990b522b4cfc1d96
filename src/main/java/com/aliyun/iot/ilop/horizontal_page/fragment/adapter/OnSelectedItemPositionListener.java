/*
 * Same shape as the other position listener, but the item is a nullable QuickMenuEntity.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment.adapter;

import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity;

import org.jetbrains.annotations.Nullable;

public interface OnSelectedItemPositionListener {
    void onClick(int position, @Nullable QuickMenuEntity entity);
}
