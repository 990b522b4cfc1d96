/*
 * Supplies the pages of a ConvenientBanner on the welcome screen: createView builds one
 * full-stretch ImageView, and UpdateUI fills it with the drawable resource id for the page and
 * attaches the touch listener given at construction. One holder keeps one ImageView, so createView
 * must run before UpdateUI.
 */
package com.aliyun.iot.ilop.template.page.welcome;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.tortelin.mylibrary.util.ImageUtils;

public class WelcomeDeviceHolderView implements Holder<Integer> {

    private ImageView imageView;

    private Activity activity;

    private View.OnTouchListener onTouchListener;

    public WelcomeDeviceHolderView(Activity activity, View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        this.activity = activity;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer file) {
        ImageUtils.showImageWithRes(context, imageView, file);
        // The same touch listener is attached to every page this holder shows.
        imageView.setOnTouchListener(onTouchListener);
    }
}
