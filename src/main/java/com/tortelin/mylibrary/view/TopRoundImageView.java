/*
 * Clips the canvas to the view's bounds with only the top-left and top-right corners rounded by
 * mRadius, then lets the image view draw inside that clip, so the bottom corners stay square.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.renlano.huofen.util.SizeUtils;

/**
 * An image view with its two top corners rounded.
 */
public class TopRoundImageView extends AppCompatImageView {
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    /**
     * Holds the radius in pixels. The default of 8 dp is converted once per instance, and
     * setRadius also takes pixels.
     */
    private int mRadius = SizeUtils.dp2px(8f);

    public TopRoundImageView(Context context) {
        super(context);
    }

    public TopRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        // Redraws so that onDraw rebuilds the path with the new radius.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so the clip follows size changes.
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        float r = mRadius;
        // The eight values are x/y radius pairs clockwise from the top-left: top-left and
        // top-right get r, and bottom-right and bottom-left get 0.
        mPath.addRoundRect(mRect, new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
