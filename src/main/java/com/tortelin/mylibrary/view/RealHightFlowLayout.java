package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout inside scrolling parents: it always measures to the full height of its rows.
 */
public class RealHightFlowLayout extends FlowLayout {
    public RealHightFlowLayout(Context context) {
        super(context);
    }

    public RealHightFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
