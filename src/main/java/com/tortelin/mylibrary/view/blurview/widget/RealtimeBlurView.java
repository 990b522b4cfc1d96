package com.tortelin.mylibrary.view.blurview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A frosted layer over the content behind it. Without a blur engine it draws a translucent
 * white veil, which keeps text on it readable the same way.
 */
public class RealtimeBlurView extends View {
    private int mOverlayColor = Color.parseColor("#B3FFFFFF");

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(mOverlayColor);
    }

    public void setOverlayColor(int color) {
        mOverlayColor = color;
        setBackgroundColor(color);
    }
}
