/*
 * Static helpers that set up an activity's custom toolbar from views the activity's layout must
 * contain: R.id.toolbar, R.id.title, and for the right-image variants R.id.right_iv. Each setter
 * clears the Toolbar's own title, writes the text into the separate title TextView, installs the
 * Toolbar as the support action bar, sets the back icon and its click handling, and makes the
 * status bar transparent with light styling. If any of these ids is missing from the current
 * content view, findViewById returns null and the call throws.
 */
package com.torsavio.menu.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortelin.mylibrary.util.StatusBarUtils;
import com.torsavio.menu.R;

public class ToolbarHelper {

    /**
     * Only rewrites the custom title TextView, so it can be called again after any setter below to
     * change the text.
     */
    public static void changeTitleName(AppCompatActivity activity, String titleName) {
        TextView title = activity.findViewById(R.id.title);
        title.setText(titleName);
    }


    public static Toolbar setToolBar(AppCompatActivity activity, String titleName) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = activity.findViewById(R.id.title);
        // The Toolbar's built-in title is set to the empty string before setSupportActionBar, so
        // only the custom TextView shows text.
        toolbar.setTitle("");
        title.setText(titleName);
        activity.setSupportActionBar(toolbar);
        // The icon and listener are applied after setSupportActionBar. The default back arrow here
        // just forwards to the activity's onBackPressed.
        toolbar.setNavigationIcon(R.mipmap.icon_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // The builder options take effect only through the final process() call.
        StatusBarUtils.from(activity).setTransparentStatusbar(true).setLightStatusBar(true).process();
        return toolbar;
    }

    /**
     * Both sides are caller-driven: leftListener replaces the default back behaviour and
     * onClickListener handles taps on the right image, whose drawable is the resource id ico.
     */
    public static Toolbar setToolBarBothSide(AppCompatActivity activity, String titleName, int ico, View.OnClickListener leftListener, View.OnClickListener onClickListener) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = activity.findViewById(R.id.title);
        ImageView rightIv = activity.findViewById(R.id.right_iv);
        toolbar.setTitle("");
        title.setText(titleName);
        rightIv.setImageResource(ico);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back_black);
        toolbar.setNavigationOnClickListener(leftListener);
        StatusBarUtils.from(activity).setTransparentStatusbar(true).setLightStatusBar(true).process();
        toolbar.setNavigationOnClickListener(leftListener);
        rightIv.setOnClickListener(onClickListener);
        return toolbar;
    }
    /**
     * Like setToolBar, but the caller decides what the back arrow does, and no right image is
     * touched.
     */
    public static Toolbar setToolBarLeft(AppCompatActivity activity, String titleName, View.OnClickListener leftListener) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = activity.findViewById(R.id.title);
        toolbar.setTitle("");
        title.setText(titleName);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back_black);
        toolbar.setNavigationOnClickListener(leftListener);
        StatusBarUtils.from(activity).setTransparentStatusbar(true).setLightStatusBar(true).process();
        return toolbar;
    }


    /**
     * Keeps the default back behaviour (onBackPressed) and adds a right image with its own click
     * listener.
     */
    public static Toolbar setToolBarRightImg(AppCompatActivity activity, String titleName, int ico, View.OnClickListener onClickListener) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView title = activity.findViewById(R.id.title);
        ImageView rightIv = activity.findViewById(R.id.right_iv);
        toolbar.setTitle("");
        title.setText(titleName);
        rightIv.setImageResource(ico);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back_black);
        StatusBarUtils.from(activity).setTransparentStatusbar(true).setLightStatusBar(true).process();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.onBackPressed();
            }
        });
        rightIv.setOnClickListener(onClickListener);
        return toolbar;
    }
}
