package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scrolling one-line text of the device top cells: the same view as MarqueeText.
 */
public class MarqueeTextView extends MarqueeText {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
