/*
 * Makes the activity's R.id.toolbar its support action bar. The Toolbar's own title is blanked, so
 * a separate R.id.title TextView shows the text. A back-arrow navigation icon calls onBackPressed,
 * and StatusBarUtils sets a transparent, light status bar with the toolbar marked as the view that
 * takes the top padding. The three methods differ only in the extra right-hand view: none, a text,
 * or an image with its own click listener. Views are looked up by fixed ids, so the activity's
 * content view must already contain them. A missing id makes findViewById return null, and the
 * first call on that view throws.
 */
package com.tortelin.mylibrary.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortelin.mylibrary.R;

/**
 * 自定义 ToolBar
 *
 */
public class ToolbarHelper {
    
    /**
     * Clearing the Toolbar title before setSupportActionBar keeps the built-in title empty, so
     * only the custom TextView shows text.
     */
    public static Toolbar setToolBar(final AppCompatActivity activity, String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) activity.findViewById(R.id.title);
        toolbar.setTitle("");
        toolbarTitle.setText(title);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_title_bar_arrow);
        // The arrow delegates to the activity's own back handling, so it behaves like the system
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)  //修改状态栏为全透明
                .setLightStatusBar(true)
                .setActionbarView(toolbar)  //设置需要titlebar需要paddingtop的View
                .process();

        return toolbar;
    }

    /**
     * Also needs R.id.add_address and writes titleR into it. No click listener is attached to that
     * text here, so callers must wire it themselves.
     */
    public static Toolbar setToolBarRight(final AppCompatActivity activity, String title,String titleR) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) activity.findViewById(R.id.title);
        TextView toolbarTitleR = (TextView) activity.findViewById(R.id.add_address);
        toolbar.setTitle("");
        toolbarTitle.setText(title);
        toolbarTitleR.setText(titleR);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_title_bar_arrow);
        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)  //修改状态栏为全透明
                .setLightStatusBar(true)
                .setActionbarView(toolbar)  //设置需要titlebar需要paddingtop的View
                .process();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return toolbar;
    }

    /**
     * rightRes must be a valid drawable resource id. The listener goes on R.id.iv_right, and
     * passing null leaves the image with no click handler.
     */
    public static Toolbar setToolBarRightImg(final AppCompatActivity activity, String title, int rightRes, View.OnClickListener listener) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) activity.findViewById(R.id.title);
        ImageView toolbarRightImg = (ImageView) activity.findViewById(R.id.iv_right);
        toolbar.setTitle("");
        toolbarTitle.setText(title);
        toolbarRightImg.setImageResource(rightRes);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_title_bar_arrow);
        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)  //修改状态栏为全透明
                .setLightStatusBar(true)
                .setActionbarView(toolbar)  //设置需要titlebar需要paddingtop的View
                .process();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        toolbarRightImg.setOnClickListener(listener);
        return toolbar;
    }
}
