/*
 * Builds one page of a ConvenientBanner: createView makes a centre-cropped ImageView and keeps it
 * in a field, and UpdateUI loads the page's string address into that view through ImageUtils.
 * createView must run before UpdateUI on the same holder, because UpdateUI reads the field it
 * sets.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.tortelin.mylibrary.util.ImageUtils;

import org.jetbrains.annotations.Nullable;

public final class GuideViewholder implements Holder<String> {
    @Nullable
    private ImageView imageView;

    @Override
    @Nullable
    public View createView(@Nullable Context context) {
        // Kept in the field so that later UpdateUI calls draw into this same view.
        this.imageView = new ImageView(context);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return (View)this.imageView;
    }

    @Override
    public void UpdateUI(@Nullable Context context, int position, @Nullable String data) {
        ImageUtils.showImageWithDefault(context, this.imageView, data);
    }
}
