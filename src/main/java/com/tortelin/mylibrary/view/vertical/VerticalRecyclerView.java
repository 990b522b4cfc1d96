/*
 * Decides, on each touch event and before normal dispatch, whether the parent may intercept. On
 * ACTION_DOWN it records the start point and blocks the parent. On each ACTION_MOVE it hands the
 * gesture to the parent when the drag is mostly horizontal, or when the list already sits at the
 * edge the drag pulls toward. The isTop and isBottom checks, required by ObservableView, report
 * those edges.
 */
package com.tortelin.mylibrary.view.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView inside a vertically paging parent: it keeps vertical drags until its content
 * reaches the top or bottom, then lets the parent take them (as VerticalGridView does).
 */
public class VerticalRecyclerView extends RecyclerView implements ObservableView {
    private float downX;
    private float downY;

    public VerticalRecyclerView(Context context) {
        super(context);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = ev.getX() - downX;
                float diffY = ev.getY() - downY;
                boolean parentTakes;
                // Ties count as horizontal, so a drag with equal dx and dy goes to the parent.
                if (Math.abs(diffY) <= Math.abs(diffX)) {
                    parentTakes = true;
                } else {
                    // A positive diffY is a finger moving down, which scrolls content toward its
                    // top. At the top, a downward drag gives parentTakes = true, while an upward
                    // drag stays here until isBottom holds.
                    parentTakes = diffY > 0 ? isTop() : isBottom();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(!parentTakes);
                }
                break;
            default:
                break;
        }
        // The event is passed on in every case, so the list still scrolls itself whatever the
        // parent was told.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isTop() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean isBottom() {
        return !canScrollVertically(1);
    }
}
