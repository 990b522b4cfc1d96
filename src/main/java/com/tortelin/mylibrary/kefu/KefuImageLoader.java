/*
 * Adapts Glide to the customer-service SDK's image-loader interface. loadImage decodes the URI
 * into a bitmap at the requested size and reports the result or a failure to the SDK's listener.
 * Only the asynchronous path loads anything, because loadImageSync returns null.
 */
package com.tortelin.mylibrary.kefu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

public class KefuImageLoader implements UnicornImageLoader {

    /**
     * Passed to Glide.with on each load, so this context's lifecycle governs the requests.
     */
    private Context context;

    public KefuImageLoader(Context context) {
        this.context = context;
    }
    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener loadListener) {
        // If either dimension is not positive, both become SIZE_ORIGINAL, e.g. 0×200 loads the
        // image at its full size.
        if (width <= 0 || height <= 0) {
            width = SimpleTarget.SIZE_ORIGINAL;
            height = SimpleTarget.SIZE_ORIGINAL;
        }
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>(width, height) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap>
                            transition) {
                        // With a null listener the load still runs, but its bitmap is discarded.
                        if (loadListener != null) {
                            loadListener.onLoadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (loadListener != null) {
                            // Glide's error drawable and cause are not passed on; the listener
                            // gets a plain Exception with no message.
                            loadListener.onLoadFailed(new Exception());
                        }
                    }
                });
    }

    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

}
