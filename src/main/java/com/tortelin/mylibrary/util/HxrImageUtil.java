/*
 * Loads a URL with Glide as a bitmap, either into an ImageView or into a caller-supplied target;
 * each method returns without loading when the context is null.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tortelin.mylibrary.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;

public class HxrImageUtil extends ImageUtils {

    /**
     * 使用默认图片占位符
     */
    public static void showImageWithDefault(Context context, ImageView view, String url) {
        if (context == null)
            return;
        // The common placeholder shows while loading and also stays if loading fails.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(view);
    }


    /**
     * No placeholder or error image is set here; the listener is told whether the request
     * succeeded or failed.
     */
    public static void showImageWithDefault(Context context, ImageView view, String url, RequestListener listener) {
        if (context == null)
            return;
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(listener)
                .into(view);
    }


    /**
     * Hands the decoded bitmap to the caller's target instead of a view.
     */
    public static void loadDrawable(Context context,String url, SimpleTarget<Bitmap> target) {
        if (context == null)
            return;
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(target);
    }
}
