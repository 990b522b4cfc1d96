/*
 * Looks up drawables, colors and strings by resource id through the given Context; drawables and
 * colors go through ContextCompat, which picks the platform call suited to the running API level.
 */
package com.renlano.huofen.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource lookups through the context's theme.
 */
public final class UICompatUtils {

    private UICompatUtils() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
