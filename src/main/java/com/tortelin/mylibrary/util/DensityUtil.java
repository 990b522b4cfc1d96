/*
 * Converts between dp and px using the system density, rounding by adding 0.5 before truncating;
 * for example, 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28 px.
 */
package com.tortelin.mylibrary.util;

import android.content.res.Resources;

/**
 * dp and px at the screen's density.
 */
public class DensityUtil {
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
