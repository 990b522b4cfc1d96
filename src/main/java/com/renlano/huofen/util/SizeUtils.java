/*
 * Converts between dp or sp and pixels with the system display metrics, so no Context is needed;
 * dp uses density, while sp uses scaledDensity, which also follows the user's font size.
 */
package com.renlano.huofen.util;

import android.content.res.Resources;

/**
 * Conversions between dp, sp and pixels at the screen's density.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for non-negative input: at density 2.75, 10
        // dp is 27.5, and adding 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(float pxValue) {
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
