/*
 * RecyclerView that takes a touch gesture away from its children only while a move is more
 * vertical than horizontal. The coordinates of each event are stored, so every move is compared
 * with the event just before it rather than with the initial press.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestHorizontalRecyclerView extends RecyclerView {


    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;

    public NestHorizontalRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestHorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestHorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX(); //获得x,y坐标
        float y = event.getY();
        boolean intercept = false;
        // ACTION_DOWN is passed to super so the RecyclerView records the gesture start, yet the
        // press itself is never intercepted. Example move: from (100,200) to (103,210) gives
        // deltaX 3 and deltaY 10, so the gesture is intercepted; equal deltas are not.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                super.onInterceptTouchEvent(event);
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mLastXIntercept;
                float deltaY = y - mLastYIntercept;
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    intercept = true;
                } else {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
            default:
                break;
        }
        // Saved after every action, including DOWN, so the first MOVE measures from the press
        // point.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercept;

    }

}
