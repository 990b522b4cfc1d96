package com.jzxiang.pickerview.utils;

import android.view.View;

/**
 * View helpers of the picker wheels.
 */
public class Utils {

    /** Hides each view (GONE); null entries are skipped. */
    public static void hideViews(View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
