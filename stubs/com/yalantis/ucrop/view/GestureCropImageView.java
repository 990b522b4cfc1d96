/*
 * Stand-in for uCrop's newer API (com.yalantis.ucrop.view.GestureCropImageView), which no registry serves: the crop
 * view moved with a finger, zoomed with two (or a double tap) and, when allowed, turned with two; on release the
 * picture moves back over the frame.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends CropImageView {

    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private boolean mIsScaleEnabled = true;
    private boolean mIsRotateEnabled = true;
    private float mLastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mIsScaleEnabled) {
                    // The scale doubles at once here, capped at the maximum. uCrop's view instead
                    // animates toward a scale set a fixed number of steps between its minimum and
                    // maximum.
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        mIsScaleEnabled = scaleEnabled;
    }

    public boolean isScaleEnabled() {
        return mIsScaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mIsRotateEnabled = rotateEnabled;
    }

    public boolean isRotateEnabled() {
        return mIsRotateEnabled;
    }

    private void zoomBy(float factor, float px, float py) {
        if (!mIsScaleEnabled) {
            return;
        }
        float current = getCurrentScale();
        // A pinch may shrink the picture to half its covering scale, leaving a gap that
        // setImageToWrapCropBounds closes on release. In uCrop, the crop view's postScale drops
        // any step that would pass the minimum or maximum scale.
        float target = Math.max(getMinScale() * 0.5f, Math.min(getMaxScale(), current * factor));
        postScale(target / current, px, py);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getViewBitmap() == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelAllAnimations();
        }
        if (mIsRotateEnabled && event.getPointerCount() >= 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(mLastAngle) && action == MotionEvent.ACTION_MOVE) {
                postRotate(angle - mLastAngle, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            }
            mLastAngle = angle;
        } else {
            mLastAngle = Float.NaN;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastAngle = Float.NaN;
            setImageToWrapCropBounds();
        }
        return true;
    }
}
