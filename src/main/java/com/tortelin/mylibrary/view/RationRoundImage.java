/*
 * Image view that takes its height from its measured width times a ratio and clips its drawing to
 * a rounded rectangle with the same radius on every corner. The ratio and radius come from the
 * Ratio_Round attributes or the setters. The clip path is built on the first onDraw from the
 * current size and radius, then reused.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tortelin.mylibrary.R;
import com.renlano.huofen.util.SizeUtils;

/**
 * 可以指定高宽比,并且自带可设置的圆角属性
 */
public class RationRoundImage extends AppCompatImageView {
    private Path path;
    private int mRadius = 0;
    private float mRatio = 1f;

    public RationRoundImage(Context context) {
        super(context);
    }

    /**
     * 按圆角裁剪后绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (path == null) {
            path = new Path();
            // The eight values are the x and y radii of the four corners, all set to mRadius.
            float[] radius = new float[]{mRadius, mRadius, mRadius, mRadius,
                    mRadius, mRadius, mRadius, mRadius};
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            path.addRoundRect(rectF, radius, Path.Direction.CW);
        }
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the default size so that getMeasuredWidth below returns the width from the spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));
        // Height is width times mRatio, truncated, so 401 px wide with ratio 0.5 gives 200 px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * mRatio), MeasureSpec.EXACTLY));

    }

    /**
     * 设置圆度(dp)  左上 ,右上 ,左下 , 右下 ,  都是一个值
     */
    public void setRadius(int radius) {
        mRadius = SizeUtils.dp2px(radius);
    }

    /**
     * 设置高和宽的比例
     */
    public void setRatio(Float ratio) {
        this.mRatio = ratio;
        invalidate();
    }

    public RationRoundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Ratio_Round);
        mRatio = ta.getFloat(R.styleable.Ratio_Round_hxr_ratio, 1f);
        // The round attribute is read as an int and passed through SizeUtils.dp2px, as in
        // setRadius. The default of 0 leaves the corners square.
        mRadius = SizeUtils.dp2px(ta.getInt(R.styleable.Ratio_Round_hxr_round, 0));
        ta.recycle();
    }

    public RationRoundImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Ratio_Round);
        mRatio = ta.getFloat(R.styleable.Ratio_Round_hxr_ratio, 1f);
        mRadius = SizeUtils.dp2px(ta.getInt(R.styleable.Ratio_Round_hxr_round, 0));
        ta.recycle();
    }

}
