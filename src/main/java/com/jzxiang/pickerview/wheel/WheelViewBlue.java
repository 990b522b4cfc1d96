/*
 * A wheel view that sets its own text and line colours when built; the one- and two-argument
 * constructors chain into the three-argument one, so the colours are applied however the view is
 * created or inflated.
 */
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The WheelView of the blue-themed dialogs: blue centre text and lines.
 */
public class WheelViewBlue extends WheelView {

    public WheelViewBlue(Context context) {
        this(context, null);
    }

    public WheelViewBlue(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelViewBlue(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set after super so that these colours replace whatever the base constructor chose.
        setTextColors(0xFF999999, 0xFF2F6BFF);
        setLineColor(0xFFB7CCFF);
    }
}
