/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry serves: an ImageView that shows its
 * picture fitted to the view and lets the user zoom it (pinch, or double tap to switch between 1x and 3x) and move it
 * while zoomed. A single tap goes to the view's click listener.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture is always fitted centred here; PhotoView instead keeps a scale type of its own and
 * fits the picture by it.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // A fling does not carry the picture on here, as it does in PhotoView.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Double tap only switches between 1x and 3x, at once; PhotoView by default steps
                // through 1x, 1.75x and 3x and animates each change.
                if (scale < MAX_SCALE) {
                    zoomBy(MAX_SCALE / scale, e.getX(), e.getY());
                } else {
                    zoomMatrix.reset();
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomMatrix == null) {
            return; // called by the ImageView constructor, before this view's fields are set
        }
        zoomMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Here the parent never gets a drag while zoomed, even at the picture's edge; PhotoView by
        // default hands a drag that reaches the edge back to the parent.
        if (getParent() != null) {
            // while zoomed the picture, not the pager around it, takes the drag
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || scaleDetector.isInProgress());
        }
        return true;
    }

    /** The zoom over the fitted picture: 1 when not zoomed. */
    private float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /** Fits the picture in the view, centred (like FIT_CENTER). */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewW, viewH), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture over the view (no empty edge where the picture is larger), then shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = bounds.width() <= viewW ? (viewW - bounds.width()) / 2 - bounds.left
                    : Math.min(0, -bounds.left) + Math.max(0, viewW - bounds.right);
            float dy = bounds.height() <= viewH ? (viewH - bounds.height()) / 2 - bounds.top
                    : Math.min(0, -bounds.top) + Math.max(0, viewH - bounds.bottom);
            if (dx != 0 || dy != 0) {
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
    }
}
