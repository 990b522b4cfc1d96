/*
 * Measures a RelativeLayout whose height follows its width. The width measure spec is kept as
 * given, and the height spec is replaced by an exact value: the width less horizontal padding,
 * divided by a ratio read from the MyRatio ratio attribute.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortelin.mylibrary.R;

/**
 * 可以指定宽高比 的布局
 * 给它指定一个 ratio 的值 ,它会根据自身的宽按照设置的比例计算高度
 */
public class RatioRelativeLayout extends RelativeLayout {
    /**
     * Width divided by height. The attribute default is 1, but the no-argument constructor sets 2.
     */
    private double wh_ratio;

    public RatioRelativeLayout(Context context) {
        super(context);
        wh_ratio = 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wmode = View.MeasureSpec.getMode(widthMeasureSpec);
        int hmode = View.MeasureSpec.getMode(heightMeasureSpec);
        int width, height;
        width = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        height = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();

        // Rounds width / wh_ratio to the nearest pixel, so a 600 px spec with no padding and ratio
        // 2 gives exactly 300 px. The incoming height spec is ignored.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) ((double) width / wh_ratio + 0.5), View.MeasureSpec.EXACTLY));
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRatio);
        wh_ratio = ta.getFloat(R.styleable.MyRatio_ratio, 1F);
        ta.recycle();
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRatio);
        wh_ratio = ta.getFloat(R.styleable.MyRatio_ratio, 1f);
        ta.recycle();
    }

}
