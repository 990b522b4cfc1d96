package com.zalbezo.component_mall.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.renlano.huofen.util.SizeUtils;

/**
 * Backgrounds of the small tags beside prices.
 */
public class TextShapeUtil {

    /**
     * A rounded rectangle of the given corner radius (dp) filled with color ("#RRGGBB"); an
     * unreadable colour leaves it transparent.
     */
    public static Drawable getShapeBackground(float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(SizeUtils.dp2px(radiusDp));
        try {
            drawable.setColor(Color.parseColor(color));
        } catch (IllegalArgumentException | NullPointerException e) {
            drawable.setColor(Color.TRANSPARENT);
        }
        return drawable;
    }
}
