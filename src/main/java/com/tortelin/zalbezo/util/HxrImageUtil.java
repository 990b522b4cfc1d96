/*
 * Static helpers that start Glide bitmap loads for a URL, either into an ImageView or into a
 * caller-supplied target. Each one returns without starting a request when the context is null.
 */
package com.tortelin.zalbezo.util;

import android.content.Context;
import android.widget.ImageView;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;


public class HxrImageUtil extends ImageUtils {


    /**
     * The common placeholder shows while the image loads, and the same drawable stays if the load
     * fails, so the view shows that image rather than nothing.
     */
    public static void showImageWithDefault(Context context, ImageView imageView, String url) {
        if (context == null) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(imageView);
    }

    /**
     * Sets no placeholder or error image; the listener gets Glide's success and failure callbacks
     * for this request instead.
     */
    public static void showImageWithDefault(Context context, ImageView imageView, String url,
                                            RequestListener requestListener) {
        if (context == null) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(requestListener)
                .into(imageView);
    }

    /**
     * The decoded Bitmap goes to the given target rather than to a view, so the caller decides
     * what to do with it.
     */
    public static void loadDrawable(Context context, String url, SimpleTarget drawable) {
        if (context == null) {
            return;
        }
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(drawable);
    }
}
