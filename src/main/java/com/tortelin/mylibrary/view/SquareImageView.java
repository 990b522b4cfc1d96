/*
 * Lets the image view measure normally, then sets the height to the measured width, so a view 300
 * px wide is also 300 px tall whatever height its parent offered.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that is always square, its side taken from its width.
 */
public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width has to be read after super.onMeasure has resolved it. The height spec then has
        // no effect on the final size.
        int side = getMeasuredWidth();
        setMeasuredDimension(side, side);
    }
}
