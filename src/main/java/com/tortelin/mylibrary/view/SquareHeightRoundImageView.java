/*
 * Lets RoundImageView measure normally, then sets the width to the measured height, so a view 120
 * px tall is also 120 px wide whatever width its parent offered.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RoundImageView that is always square, its side taken from its height.
 */
public class SquareHeightRoundImageView extends RoundImageView {
    public SquareHeightRoundImageView(Context context) {
        super(context);
    }

    public SquareHeightRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareHeightRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height has to be read after super.onMeasure, once the parent's height spec has been
        // resolved. The width spec then has no effect on the final size.
        int side = getMeasuredHeight();
        setMeasuredDimension(side, side);
    }
}
