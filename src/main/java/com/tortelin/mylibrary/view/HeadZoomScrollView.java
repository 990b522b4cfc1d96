/*
 * A ScrollView that enlarges a head view when dragged down at the top. onTouchEvent starts a zoom
 * on the first move made while the scroll is at 0 and turns the finger's downward travel into
 * extra width through setZoom. On up or cancel, replyImage animates the width back to the
 * original. The original measured size is captured on the first touch, when the head view has been
 * measured, and scroll changes are forwarded to the listener.
 */
package com.tortelin.mylibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose head picture (setmZoomView) grows when the page is pulled down at the top
 * and springs back on release; it reports its scrolling to a listener.
 */
public class HeadZoomScrollView extends ScrollView {

    public interface ScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Fraction of the finger travel that becomes extra width: 100 px of drag adds 40 px.
     */
    private static final float ZOOM_RATE = 0.4f;
    /**
     * The head never grows beyond twice its original size.
     */
    private static final float MAX_ZOOM = 2f;

    private View mZoomView;
    private int mZoomViewWidth;
    private int mZoomViewHeight;
    private float mFirstY;
    private boolean mScaling;
    private ScrollChangedListener mScrollChangedListener;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollChangedListener != null) {
            mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView == null) {
            return super.onTouchEvent(ev);
        }
        // The size is read once the view reports a measured size; while it is 0, setZoom does
        // nothing.
        if (mZoomViewWidth <= 0 || mZoomViewHeight <= 0) {
            mZoomViewWidth = mZoomView.getMeasuredWidth();
            mZoomViewHeight = mZoomView.getMeasuredHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (!mScaling) {
                    // A zoom only starts with the content at the top, and otherwise the move
                    // scrolls normally. The Y of that first move becomes the reference point for
                    // the drag.
                    if (getScrollY() == 0) {
                        mFirstY = ev.getY();
                        mScaling = true;
                    } else {
                        break;
                    }
                }
                int distance = (int) ((ev.getY() - mFirstY) * ZOOM_RATE);
                // Dragging back above the start point passes the move to the ScrollView.
                if (distance < 0) {
                    break;
                }
                mScaling = true;
                setZoom(distance);
                // Consuming the move stops the ScrollView from scrolling while the head grows.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScaling) {
                    mScaling = false;
                    replyImage();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoom(float zoom) {
        if (mZoomViewWidth <= 0 || mZoomViewHeight <= 0) {
            return;
        }
        // Width and height grow by the same factor. Example: a 300x200 head with zoom 60 gives
        // scale 1.2, so it becomes 360x240.
        float scale = Math.min((mZoomViewWidth + zoom) / mZoomViewWidth, MAX_ZOOM);
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.width = (int) (mZoomViewWidth * scale);
        lp.height = (int) (mZoomViewHeight * scale);
        // Negative side margins of half the growth keep the enlarged view centred: at 360 wide,
        // each side gets -30.
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).setMargins(-(lp.width - mZoomViewWidth) / 2, 0, -(lp.width - mZoomViewWidth) / 2, 0);
        }
        mZoomView.setLayoutParams(lp);
    }

    private void replyImage() {
        // The animation starts from the current extra width and runs down to 0.
        final float distance = mZoomView.getMeasuredWidth() - mZoomViewWidth;
        // The duration is half a millisecond per pixel of extra width, plus 1 so it is never zero:
        // 60 px takes 31 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(distance, 0f).setDuration((long) (distance * 0.5f) + 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
