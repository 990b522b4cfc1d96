/*
 * Stand-in for Banner 1.x's loader (com.youth.banner.loader.ImageLoader), which Banner 2.x (the version served) no
 * longer has: the app's loader makes each page's ImageView and loads a picture into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
