/*
 * Gallery item transformer whose transformItem leaves the item view untouched for every layout
 * manager and every fraction.
 */
package com.aliyun.iot.ilop.homepage;

import android.view.View;

import com.tortelin.mylibrary.view.GalleryLayoutManager;

import org.jetbrains.annotations.Nullable;

public final class InnerTransformer implements GalleryLayoutManager.ItemTransformer {

    @Override
    public void transformItem(@Nullable GalleryLayoutManager layoutManager, @Nullable View item, float fraction) {
    }
}
