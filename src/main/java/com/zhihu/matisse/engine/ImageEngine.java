package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the pictures that the picker shows.
 */
public interface ImageEngine {

    /** A square thumbnail of resize px for the grid. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** The picture itself, at most resizeX by resizeY px. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
