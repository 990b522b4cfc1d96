/*
 * Supplies the banner widget's image loader through Glide, which loads whatever path object the
 * banner hands over into the given view.
 */
package com.torsavio.menu;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //根据需要修改加载方式
        Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return null;
    }
}
