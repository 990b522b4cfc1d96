/*
 * Stand-in for uCrop's newer API (com.yalantis.ucrop.view.OverlayView), which no registry serves: draws the crop
 * frame over the picture: the area outside it dimmed (or outside a circle in it), its border and a grid. The frame
 * stays where CropImageView puts it (the app keeps free-style resizing off).
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mDimPath = new Path();
    private RectF mCropRect = new RectF();
    private float mTargetAspectRatio;
    private boolean mFreestyleCropEnabled;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropFrame = true;
    private boolean mShowCropGrid = true;
    private int mGridRows = 2;
    private int mGridColumns = 2;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mDimPaint.setColor(0x8c000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(density);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80ffffff);
        mGridPaint.setStrokeWidth(density / 2);
    }

    /** Set by UCropView from the crop view: the frame's width / height. */
    void setTargetAspectRatio(float ratio) {
        mTargetAspectRatio = ratio;
        updateCropRect();
    }

    /** Kept for the app's setting; the frame is not resizable by hand in this stand-in either way. */
    public void setFreestyleCropEnabled(boolean freestyleCropEnabled) {
        // uCrop lets the user drag the frame's edges and corners, and draws corner marks, when
        // this is on; here the value is only stored, and neither onDraw nor any touch code reads
        // it.
        mFreestyleCropEnabled = freestyleCropEnabled;
    }

    public void setDimmedColor(int dimmedColor) {
        mDimPaint.setColor(dimmedColor);
        invalidate();
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        mCircleDimmedLayer = circleDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        mShowCropFrame = showCropFrame;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        mFramePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        mShowCropGrid = showCropGrid;
        invalidate();
    }

    public void setCropGridRowCount(int rows) {
        mGridRows = rows;
        invalidate();
    }

    public void setCropGridColumnCount(int columns) {
        mGridColumns = columns;
        invalidate();
    }

    public void setCropGridColor(int color) {
        mGridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        mGridPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCropRect();
    }

    private void updateCropRect() {
        mCropRect = CropBounds.of(this, mTargetAspectRatio);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropRect.isEmpty()) {
            return;
        }
        mDimPath.reset();
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mDimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCircleDimmedLayer) {
            mDimPath.addCircle(mCropRect.centerX(), mCropRect.centerY(),
                    Math.min(mCropRect.width(), mCropRect.height()) / 2, Path.Direction.CW);
        } else {
            mDimPath.addRect(mCropRect, Path.Direction.CW);
        }
        canvas.drawPath(mDimPath, mDimPaint);
        if (mShowCropGrid) {
            for (int i = 1; i <= mGridRows; i++) {
                float y = mCropRect.top + mCropRect.height() * i / (mGridRows + 1);
                canvas.drawLine(mCropRect.left, y, mCropRect.right, y, mGridPaint);
            }
            for (int i = 1; i <= mGridColumns; i++) {
                float x = mCropRect.left + mCropRect.width() * i / (mGridColumns + 1);
                canvas.drawLine(x, mCropRect.top, x, mCropRect.bottom, mGridPaint);
            }
        }
        if (mShowCropFrame) {
            canvas.drawRect(mCropRect, mFramePaint);
        }
    }
}
