/*
 * Horizontal progress bar drawn as two filled rectangles: a full-width background and a foreground
 * whose width is the view width times the progress. The size is cached in onSizeChanged, and the
 * setters store a value and call postInvalidate, so they can be called from any thread.
 */
package com.tortelin.zalbezo.util.apkupdate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;

public class IAppVersionUpdateView extends View {
    private float mProgress=0;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int mLineColor;
    private int mBgColor;

    public IAppVersionUpdateView(Context context) {
        super(context);
        init();
    }

    public IAppVersionUpdateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IAppVersionUpdateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 画线
     */
    private void drawLine(Canvas canvas, float progress,int color) {
        // Width scales with progress: a 400px-wide view at progress 0.25 fills the 100px on the
        // left. Before the first size change, width and height are 0 and nothing is visible.
        RectF rectF = new RectF(0, 0, mWidth * progress, mHeight);
        mPaint.setColor(color);
        canvas.drawRect(rectF, mPaint);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        // This color int has zero alpha, so the background rectangle is fully transparent unless
        // setBgColor changes it.
        mBgColor = 0x000000;
        mLineColor=getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background is drawn first so the progress rectangle is painted on top of it.
        drawLine(canvas,1f,mBgColor);
        drawLine(canvas,mProgress,mLineColor);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
        postInvalidate();
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
        postInvalidate();
    }

    public void setProgress(float downloadProgress) {
        mProgress=downloadProgress;
        postInvalidate();
    }
}
