/*
 * Lets RoundImageView measure normally, then sets the height to the measured width, so a view 200
 * px wide is also 200 px tall.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RoundImageView that is always square, its side taken from its width.
 */
public class SquareRoundImageView extends RoundImageView {
    public SquareRoundImageView(Context context) {
        super(context);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is read after super.onMeasure has resolved it. The height spec is then
        // overridden.
        int side = getMeasuredWidth();
        setMeasuredDimension(side, side);
    }
}
