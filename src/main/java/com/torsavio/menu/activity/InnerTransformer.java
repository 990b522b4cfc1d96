/*
 * Supplies a GalleryLayoutManager item transformer whose transformItem leaves the item untouched
 * for every fraction, so no visual effect is applied.
 */
package com.torsavio.menu.activity;

import android.view.View;

import com.tortelin.mylibrary.view.GalleryLayoutManager;

import org.jetbrains.annotations.Nullable;

public final class InnerTransformer implements GalleryLayoutManager.ItemTransformer {
    @Override
    public void transformItem(@Nullable GalleryLayoutManager manager, @Nullable View item, float fraction) {
    }
}
