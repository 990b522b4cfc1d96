/*
 * Configures the status bar of one activity in builder style: from() wraps the activity, the
 * setters only record options, and nothing reaches the window until process() runs. process reads
 * the decor view's current system-UI flags, adds or removes bits for the recorded options and
 * writes them back, so flags set elsewhere are kept. When the bar is transparent and a title view
 * was given, that view is also grown and padded by the status bar height.
 */
package com.tortelin.mylibrary.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renlano.huofen.util.ScreenUtils;

/**
 * Status bar set-up of a screen: from(activity), the options, then process().
 * A transparent bar lets the content run under it; setActionbarView then pads the given title
 * view by the bar's height so it stays below the bar.
 */
public class StatusBarUtils {
    private final Activity mActivity;
    private boolean mTransparentStatusBar;
    private boolean mLightStatusBar;
    private View mActionbarView;

    private StatusBarUtils(Activity activity) {
        mActivity = activity;
    }

    public static StatusBarUtils from(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public StatusBarUtils setTransparentStatusbar(boolean transparent) {
        mTransparentStatusBar = transparent;
        return this;
    }

    /**
     * Dark icons on a light bar.
     */
    public StatusBarUtils setLightStatusBar(boolean light) {
        mLightStatusBar = light;
        return this;
    }

    public StatusBarUtils setActionbarView(View view) {
        mActionbarView = view;
        return this;
    }

    public void process() {
        if (mActivity == null) {
            return;
        }
        Window window = mActivity.getWindow();
        int flags = window.getDecorView().getSystemUiVisibility();
        // A transparent bar needs the window to draw the bar background itself in a transparent
        // colour, and the two layout flags let content extend under the bar while keeping the
        // insets stable.
        if (mTransparentStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (mLightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing the bit outright means passing false undoes an earlier light setting
            // instead of leaving it in place.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (mActionbarView != null && mTransparentStatusBar) {
            // The title view is adjusted only when the bar is transparent, because only then does
            // content run under the bar.
            int statusBarHeight = ScreenUtils.getStatusBarHeight();
            ViewGroup.LayoutParams lp = mActionbarView.getLayoutParams();
            // Only a fixed height is grown, since wrap_content and match_parent are negative
            // constants; in those cases the extra top padding alone makes room. Example: a 48 px
            // view with a 24 px status bar becomes 72 px high, with 24 px more top padding.
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                mActionbarView.setLayoutParams(lp);
            }
            mActionbarView.setPadding(mActionbarView.getPaddingLeft(), mActionbarView.getPaddingTop() + statusBarHeight,
                    mActionbarView.getPaddingRight(), mActionbarView.getPaddingBottom());
        }
    }
}
