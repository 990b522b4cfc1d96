/*
 * Adds an optional swipe-back to the screens. setNeedBackGesture builds one GestureDetector the
 * first time it is turned on, and dispatchTouchEvent feeds it each touch before normal dispatch. A
 * qualifying fling calls onBackPressed.
 */
package com.tortelin.mylibrary.page;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A screen that closes on a swipe from left to right once setNeedBackGesture(true) is set.
 */
public abstract class BizGestureActivity<P extends ViewPresenter> extends BizViewExtraActivity<P> {

    private boolean mNeedBackGesture = false;
    private GestureDetector mGestureDetector;

    public void setNeedBackGesture(boolean needBackGesture) {
        mNeedBackGesture = needBackGesture;
        if (needBackGesture && mGestureDetector == null) {
            // The threshold is eight touch slops, so a slop of 24 px needs a fling of over 192 px
            // to the right.
            final int minDistance = ViewConfiguration.get(this).getScaledTouchSlop() * 8;
            mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || e2 == null) {
                        return false;
                    }
                    float dx = e2.getX() - e1.getX();
                    float dy = Math.abs(e2.getY() - e1.getY());
                    // Only rightward and mostly sideways flings count: dx 300 with dy 100 passes,
                    // while dx 300 with dy 160 fails because 320 exceeds 300.
                    if (dx > minDistance && dx > dy * 2) {
                        onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public boolean isNeedBackGesture() {
        return mNeedBackGesture;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Turning the flag off keeps the detector but stops feeding it; the event that finishes a
        // qualifying fling is consumed and never reaches super.
        if (mNeedBackGesture && mGestureDetector != null && mGestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
