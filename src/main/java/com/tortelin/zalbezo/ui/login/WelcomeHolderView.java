package com.tortelin.zalbezo.ui.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.tortelin.mylibrary.util.ImageUtils;

/**
 * One page of the first-run welcome pager: a full-screen picture from a drawable resource id. Its
 * touches go to the listener that WelcomeAct gives, which turns a tap on either half into a page move.
 */
public class WelcomeHolderView implements Holder<Integer> {

    private ImageView imageView;

    private final Activity activity;

    private final View.OnTouchListener onTouchListener;

    public WelcomeHolderView(Activity activity, View.OnTouchListener onTouchListener) {
        this.activity = activity;
        this.onTouchListener = onTouchListener;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer res) {
        ImageUtils.showImageWithRes(context, imageView, res);
        imageView.setOnTouchListener(onTouchListener);
    }
}
