/*
 * Image view that clips its drawing to a rounded rectangle whose four corners can each have their
 * own radius, read in pixels from the SquareRoundImageView attributes. Every constructor funnels
 * into the three-argument one, which reads those attributes. onDraw builds the clip path on the
 * first draw from the view's size and the radii, then reuses it on later draws.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.tortelin.mylibrary.R;

/**
 * 可以单独定义每个角的弧度的 imageview
 * <declare-styleable name="SquareRoundImageView">
 * <attr name="round_common_radius" format="dimension" />
 * <attr name="round_left_top_radius" format="dimension" />
 * <attr name="round_left_bottom_radius" format="dimension" />
 * <attr name="round_right_top_radius" format="dimension" />
 * <attr name="round_right_bottom_radius" format="dimension" />
 * </declare-styleable>
 */
public class ResizeRoundImageView extends AppCompatImageView {
    private Path path;

    /**
     * Fallback radius in pixels for any corner whose own radius is 0. It defaults to 10 px when
     * the attribute is absent.
     */
    private int commonRadius = 0;
    private int leftTopRadius = 0;
    private int leftBottomRadius = 0;
    private int rightTopRadius = 0;
    private int rightBottomRadius = 0;

    public ResizeRoundImageView(Context context) {
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (path == null) {
            path = new Path();
            // Holds pairs of x and y radii in clockwise order from top-left. A corner radius of 0
            // means use commonRadius, so with commonRadius 10 and only rightTopRadius 24 the array
            // is 10,10,24,24,10,10,10,10.
            float[] outerRadius = new float[8];
            outerRadius[0] = leftTopRadius == 0 ? commonRadius : leftTopRadius; // top-left
            outerRadius[1] = leftTopRadius == 0 ? commonRadius : leftTopRadius;

            outerRadius[2] = rightTopRadius == 0 ? commonRadius : rightTopRadius; // top-right
            outerRadius[3] = rightTopRadius == 0 ? commonRadius : rightTopRadius;

            outerRadius[4] = rightBottomRadius == 0 ? commonRadius : rightBottomRadius; // bottom-right
            outerRadius[5] = rightBottomRadius == 0 ? commonRadius : rightBottomRadius;

            outerRadius[6] = leftBottomRadius == 0 ? commonRadius : leftBottomRadius; // bottom-left
            outerRadius[7] = leftBottomRadius == 0 ? commonRadius : leftBottomRadius;

            // Covers the whole view, from 0,0 to its width and height at the time of the first
            // draw.
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());

            // 构建要裁剪的区域
            path.addRoundRect(rectF, outerRadius, Path.Direction.CW);
        }

        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public ResizeRoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizeRoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SquareRoundImageView);
        // getDimensionPixelSize turns dp or other dimension units into whole pixels. The defaults
        // given here are already in pixels.
        commonRadius = ta.getDimensionPixelSize(R.styleable.SquareRoundImageView_round_common_radius, 10);
        leftTopRadius = ta.getDimensionPixelSize(R.styleable.SquareRoundImageView_round_left_top_radius, 0);
        leftBottomRadius = ta.getDimensionPixelSize(R.styleable.SquareRoundImageView_round_left_bottom_radius, 0);
        rightTopRadius = ta.getDimensionPixelSize(R.styleable.SquareRoundImageView_round_right_top_radius, 0);
        rightBottomRadius = ta.getDimensionPixelSize(R.styleable.SquareRoundImageView_round_right_bottom_radius, 0);
        ta.recycle();
    }
}
