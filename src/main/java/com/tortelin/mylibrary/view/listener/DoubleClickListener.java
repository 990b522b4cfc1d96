package com.tortelin.mylibrary.view.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Calls onDoubleClick when two clicks land within DOUBLE_TIME of each other; a single click does
 * nothing.
 */
public abstract class DoubleClickListener implements View.OnClickListener {
    private static final long DOUBLE_TIME = 300;
    private long mLastClickTime = 0;

    public abstract void onDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < DOUBLE_TIME) {
            mLastClickTime = 0;
            onDoubleClick(v);
        } else {
            mLastClickTime = now;
        }
    }
}
