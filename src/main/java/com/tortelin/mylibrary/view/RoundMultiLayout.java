/*
 * Clips the children of a RelativeLayout to a rounded rectangle inset by the padding, with either
 * one radius for all corners or a radius per corner. The constructors read the radius attributes
 * into mRadii, onSizeChanged builds mPath from mRadii, and dispatchDraw cuts the children to
 * mPath. The setCorner methods only write mRadii, so their values reach the drawn shape once
 * onSizeChanged rebuilds the path.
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

public class RoundMultiLayout extends RelativeLayout {
    /**
     * x and y radius pairs for top-left, top-right, bottom-right and bottom-left, as
     * Path.addRoundRect reads them.
     */
    private float[] mRadii = new float[8];
    private Path mPath;
    private Paint mPaint;

    public RoundMultiLayout(Context context) {
        this(context, null);
    }

    public RoundMultiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundMultiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Every radius stays zero when attrs is null; absent attributes also give zero, in pixels.
        float radius = 0;
        float tlRadius = 0;
        float trRadius = 0;
        float blRadius = 0;
        float brRadius = 0;
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);
            radius = t.getDimension(R.styleable.RoundLayout_rlRadius, 0);

            tlRadius =  t.getDimension(R.styleable.RoundLayout_tlRadius, 0);
            trRadius =  t.getDimension(R.styleable.RoundLayout_trRadius, 0);
            blRadius =  t.getDimension(R.styleable.RoundLayout_blRadius, 0);
            brRadius =  t.getDimension(R.styleable.RoundLayout_brRadius, 0);
            t.recycle();
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mPath = new Path();
        // A nonzero rlRadius wins over the corner attributes. Example: rlRadius 8px gives 8 on all
        // corners and ignores tlRadius; with rlRadius absent, tlRadius 8px alone rounds only the
        // top-left corner.
        if (radius==0){
            // The argument order is top-left, top-right, bottom-right, bottom-left, not the order
            // the locals are declared in.
            setCorner(tlRadius, trRadius, brRadius, blRadius);
        }else {
            setCorner(radius);
        }

    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // API 28 and above clip the canvas to the path. Earlier versions mask the children through
        // an offscreen layer and the DST_OUT paint, which clears the area outside the path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            canvas.clipPath(mPath);
            super.dispatchDraw(canvas);
        } else {
            // The offscreen layer keeps the DST_OUT pass from clearing what was drawn beneath this
            // view; restore composites the masked layer back.
            canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            // Inverse filling covers everything outside the rounded rectangle; setting WINDING
            // afterwards makes later draws and clips use the inside again.
            mPath.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(mPath, mPaint);
            mPath.setFillType(Path.FillType.WINDING);
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF rect = new RectF();
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = w - getPaddingRight();
        rect.bottom = h - getPaddingBottom();

        // Reset drops the rectangle from the previous size. Example: 300x120 with padding 12 on
        // each side rounds the rect 12,12 to 288,108.
        mPath.reset();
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
        // Each corner gets the same x and y radius, so the arcs are circular.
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
     * All eight entries get the same value.
     */
    public void setCorner(float radius) {
        for (int i  = 0;i < mRadii.length;i++){
            mRadii[i] = radius;
        }

    }
}
