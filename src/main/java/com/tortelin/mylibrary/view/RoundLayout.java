/*
 * Clips the children of a RelativeLayout to a rounded rectangle inset by the padding. The
 * constructors read one radius from the rlRadius attribute into mRadii, onSizeChanged turns mRadii
 * into mPath, and dispatchDraw cuts the children to mPath. The setCorner methods only write
 * mRadii, so a new radius reaches the drawn shape once onSizeChanged rebuilds the path.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tortelin.mylibrary.R;

public class RoundLayout extends RelativeLayout {
    /**
     * Eight values in the order Path.addRoundRect reads them: an x and a y radius for the
     * top-left, top-right, bottom-right and bottom-left corners.
     */
    private float[] mRadii = new float[8];
    private Path mPath;
    private Paint mPaint;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Stays zero, giving square corners, when attrs is null or the attribute is absent.
        float radius = 0;

        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
            // getDimension returns pixels, so 4dp on a screen of density 2 stores 8.
            radius = t.getDimension(R.styleable.RoundLayout_rlRadius, 0);
            t.recycle();
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        // DST_OUT clears the layer's pixels where the inverted path is filled, so drawing the
        // inverted path after the children masks them.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mPath = new Path();

        setCorner(radius);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Newer versions clip with the path directly; older ones mask the children through an offscreen layer
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            canvas.clipPath(mPath);
            super.dispatchDraw(canvas);
        } else {
            // Drawing into a layer keeps the DST_OUT pass from erasing what lies beneath this
            // view; restore composites the masked layer back.
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Toggling twice hands mPath back with its normal fill type for later draws.
            mPath.toggleInverseFillType();
            canvas.drawPath(mPath, mPaint);
            mPath.toggleInverseFillType();
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset drops the old rectangle so the path holds only the current size. Example: 200x100
        // with padding 10 on every side gives the rect 10,10 to 190,90, and children drawn in the
        // padding fall outside it.
        mPath.reset();
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = w - getPaddingRight();
        rect.bottom = h - getPaddingBottom();

        mPath.addRoundRect(rect, mRadii, Path.Direction.CW);

    }

    /**
     * 设置四个角的半径
     *
     * @param tlRadius 左上角半径
     * @param trRadius 右上角半径
     * @param brRadius 右下角半径
     * @param blRadius 左下角半径
     */
    public void setCorner(float tlRadius, float trRadius, float brRadius, float blRadius) {
        mRadii[0] = tlRadius;
        mRadii[1] = tlRadius;

        mRadii[2] = trRadius;
        mRadii[3] = trRadius;

        mRadii[4] = brRadius;
        mRadii[5] = brRadius;

        mRadii[6] = blRadius;
        mRadii[7] = blRadius;

    }

    /**
     * Gives all four corners the same x and y radius, so each corner is a circular arc.
     */
    public void setCorner(float radius) {
        for (int i  = 0;i < mRadii.length;i++){
            mRadii[i] = radius;
        }

    }

}
