/*
 * A wheel view that sets its own text and line colours when built; the one- and two-argument
 * constructors chain into the three-argument one, so the colours are applied however the view is
 * created or inflated.
 */
package com.jzxiang.pickerview.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The WheelView of the gold-themed dialogs: gold centre text and lines.
 */
public class WheelViewGolden extends WheelView {

    public WheelViewGolden(Context context) {
        this(context, null);
    }

    public WheelViewGolden(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelViewGolden(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set after super so that these colours replace whatever the base constructor chose.
        setTextColors(0xFF999999, 0xFFB8925A);
        setLineColor(0xFFE3D2B5);
    }
}
