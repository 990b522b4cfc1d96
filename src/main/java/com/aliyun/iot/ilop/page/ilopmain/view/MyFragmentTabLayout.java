package com.aliyun.iot.ilop.page.ilopmain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bottom tab bar of the old device main page.
 */
public class MyFragmentTabLayout extends LinearLayout {

    public MyFragmentTabLayout(Context context) {
        super(context);
    }

    public MyFragmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
