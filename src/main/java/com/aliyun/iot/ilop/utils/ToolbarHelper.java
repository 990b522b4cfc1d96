/*
 * Configures an activity's toolbar through fixed view ids in its layout. The title goes into a
 * custom TextView while the Toolbar's own title is cleared, the toolbar becomes the support action
 * bar, and StatusBarUtils makes the status bar transparent and sets its light mode against a given
 * action-bar view. The variants differ in which right-side text or image is shown, which listener
 * handles navigation and right-side clicks, and whether the primary ids or the
 * toolbar2/title2/right_iv2 set are used. The layout must contain every id a method looks up,
 * because each findViewById result is used without a null check.
 */
package com.aliyun.iot.ilop.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.util.StatusBarUtils;

public class ToolbarHelper {

    /**
     * Only rewrites the title text, for a toolbar already set up by one of the methods that use
     * the title id.
     */
    public static void changeTitleName(final AppCompatActivity activity, String title) {
        TextView titleTV = activity.findViewById(R.id.title);
        titleTV.setText(title);
    }
    /**
     * Counterpart for the title2 view, which setToolBarRightImgLight fills.
     */
    public static void changeTitleName2(final AppCompatActivity activity, String title) {
        TextView titleTV = activity.findViewById(R.id.title2);
        titleTV.setText(title);
    }

    /**
     * The back arrow calls the activity's onBackPressed. Unlike the other variants, the status bar
     * is arranged against the passed actionbarView rather than the toolbar itself.
     */
    public static Toolbar setToolBar(final AppCompatActivity activity, final View actionbarView, String title) {

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView titleTV = activity.findViewById(R.id.title);

        // The toolbar's own title is cleared so only titleTV shows the title.
        toolbar.setTitle("");
        titleTV.setText(title);
        // From here on the toolbar acts as the activity's support action bar, so
        // getSupportActionBar refers to it.
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.qr_icon_back);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(actionbarView)
                .process();

        return toolbar;
    }
    /**
     * The image resource id goes to right_iv. Navigation clicks go to onClickListener and taps on
     * right_iv go to rightOnClickListener. The navigation listener is assigned both before and
     * after the StatusBarUtils call, with the same listener each time.
     */
    public static Toolbar setToolBarBothSide(final AppCompatActivity activity, String title,int id
            ,View.OnClickListener onClickListener
            ,View.OnClickListener rightOnClickListener) {

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView titleTV = activity.findViewById(R.id.title);
        ImageView right_iv = activity.findViewById(R.id.right_iv);

        toolbar.setTitle("");
        titleTV.setText(title);
        right_iv.setImageResource(id);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.qr_icon_back);
        toolbar.setNavigationOnClickListener(onClickListener);

        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();

        toolbar.setNavigationOnClickListener(onClickListener);
        right_iv.setOnClickListener(rightOnClickListener);

        return toolbar;
    }

    /**
     * The back arrow is shown, but its click goes to the caller's listener, so the caller decides
     * whether to leave the screen; no right-side view is touched.
     */
    public static Toolbar setToolBarLeft(final AppCompatActivity activity, String title, View.OnClickListener onClickListener) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView titleTV = activity.findViewById(R.id.title);
        toolbar.setTitle("");
        titleTV.setText(title);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.qr_icon_back);
        toolbar.setNavigationOnClickListener(onClickListener);

        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();

        return toolbar;
    }

    /**
     * rightTitle is only displayed in right_tv, and no click listener is attached to it here; the
     * back arrow calls onBackPressed.
     */
    public static Toolbar setToolBarRight(final AppCompatActivity activity, String title, String rightTitle) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView titleTV = activity.findViewById(R.id.title);
        TextView rightTV = activity.findViewById(R.id.right_tv);

        toolbar.setTitle("");
        titleTV.setText(title);
        rightTV.setText(rightTitle);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.qr_icon_back);

        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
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
     * Same wiring as setToolBarBothSide, with a single navigation-listener assignment after the
     * status-bar setup.
     */
    public static Toolbar setToolBarRightImg(final AppCompatActivity activity, String title,int id,View.OnClickListener onClickListener
            ,View.OnClickListener rightOnClickListener) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView titleTV = activity.findViewById(R.id.title);
        ImageView right_iv = activity.findViewById(R.id.right_iv);
        toolbar.setTitle("");
        titleTV.setText(title);
        right_iv.setImageResource(id);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.qr_icon_back);

        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();

        toolbar.setNavigationOnClickListener(onClickListener);
        right_iv.setOnClickListener(rightOnClickListener);

        return toolbar;
    }

    /**
     * Uses the alternate id set toolbar2, title2 and right_iv2, the white back icon, and false for
     * the light-status-bar flag, while the listeners are wired as in setToolBarRightImg.
     */
    public static Toolbar setToolBarRightImgLight(final AppCompatActivity activity, String title,int id,View.OnClickListener onClickListener
            ,View.OnClickListener rightOnClickListener) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar2);
        TextView titleTV = activity.findViewById(R.id.title2);
        ImageView right_iv = activity.findViewById(R.id.right_iv2);
        toolbar.setTitle("");
        titleTV.setText(title);
        right_iv.setImageResource(id);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back_white);

        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(false)
                .setActionbarView(toolbar)
                .process();

        toolbar.setNavigationOnClickListener(onClickListener);
        right_iv.setOnClickListener(rightOnClickListener);

        return toolbar;
    }


    /**
     * Hides right_iv and shows right_tv2 with rightTitle, whose taps go to onClickListener. No
     * navigation icon or navigation listener is set here, so the toolbar gets neither from this
     * method.
     */
    public static Toolbar setToolBarRightTvClick(final AppCompatActivity activity, String title
            , String rightTitle, View.OnClickListener onClickListener){
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView titleTV = activity.findViewById(R.id.title);
        ImageView right_iv = activity.findViewById(R.id.right_iv);
        TextView rightTV = activity.findViewById(R.id.right_tv2);
        right_iv.setVisibility(View.GONE);
        toolbar.setTitle("");
        titleTV.setText(title);
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText(rightTitle);
        activity.setSupportActionBar(toolbar);
        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();
        rightTV.setOnClickListener(onClickListener);
        return toolbar;
    }
    /**
     * right_tv gets a click listener but no text here, so its label is whatever the layout or a
     * later call puts in it; the back arrow calls onBackPressed.
     */
    public static Toolbar setToolBarSaveStyle(final AppCompatActivity activity, String title, View.OnClickListener onClickListener) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView titleTV = activity.findViewById(R.id.title);
        TextView rightTV = activity.findViewById(R.id.right_tv);

        toolbar.setTitle("");
        titleTV.setText(title);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.qr_icon_back);

        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        rightTV.setOnClickListener(onClickListener);

        return toolbar;
    }

    /**
     * Same as the three-argument setToolBar, except that the toolbar itself is the view passed to
     * StatusBarUtils.
     */
    public static Toolbar setToolBar(final AppCompatActivity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView titleTV = activity.findViewById(R.id.title);

        toolbar.setTitle("");
        titleTV.setText(title);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.qr_icon_back);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();

        return toolbar;
    }

    /**
     * 双图标接口
     */
    public static Toolbar setToolBarRightImg(final AppCompatActivity activity, String title
            , int id, int id2, View.OnClickListener onClickListener
            , View.OnClickListener rightOnClickListener) {
        // id is drawn in right_iv2 and id2 in right_iv. Only right_iv receives
        // rightOnClickListener, so right_iv2 gets no click handler from this method.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        TextView titleTV = activity.findViewById(R.id.title);
        ImageView right_iv = activity.findViewById(R.id.right_iv);
        ImageView right_iv2 = activity.findViewById(R.id.right_iv2);
        toolbar.setTitle("");
        titleTV.setText(title);
        right_iv2.setImageResource(id);
        right_iv.setImageResource(id2);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.qr_icon_back);

        StatusBarUtils.from(activity)
                .setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(toolbar)
                .process();
        toolbar.setNavigationOnClickListener(onClickListener);
        right_iv.setOnClickListener(rightOnClickListener);

        return toolbar;
    }
}
