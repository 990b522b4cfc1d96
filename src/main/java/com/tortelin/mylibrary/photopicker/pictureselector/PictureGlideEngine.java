/*
 * Implements PictureSelector's image engine on Glide. Every load, pause and resume first checks
 * the context with usable, and does nothing for an Activity that is already destroyed. Otherwise
 * the url and target view go to a Glide request built from that context.
 */
package com.tortelin.mylibrary.photopicker.pictureselector;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Loads the pictures of the PictureSelector screens with Glide.
 */
public final class PictureGlideEngine implements ImageEngine {

    /**
     * True for any context that is not an Activity, such as the application context. For an
     * Activity it is true only until the Activity is destroyed, because Glide rejects a destroyed
     * Activity.
     */
    private static boolean usable(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (usable(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (usable(context)) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (usable(context)) {
            // Album covers decode as a Bitmap, scaled and centre-cropped to a fixed 180×180 px
            // whatever the view measures.
            Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
        }
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (usable(context)) {
            // Grid cells are 200×200 px with centre crop, so the middle square of a tall 1000×3000
            // photo is kept.
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        if (usable(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Context context) {
        if (usable(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
