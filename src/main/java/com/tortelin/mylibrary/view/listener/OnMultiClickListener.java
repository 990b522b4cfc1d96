package com.tortelin.mylibrary.view.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated clicks: a click within the interval of the last accepted
 * one (per listener) does not reach doClick.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    /**
     * Default interval between two accepted clicks, in milliseconds.
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;

    private final int mIntervalTime;
    private long mLastClickTime = -1;

    public OnMultiClickListener() {
        this(MIN_CLICK_DELAY_TIME);
    }

    public OnMultiClickListener(int intervalTime) {
        mIntervalTime = intervalTime;
    }

    /**
     * Handles an accepted click.
     */
    public abstract void doClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime < 0 || now - mLastClickTime >= mIntervalTime) {
            mLastClickTime = now;
            doClick(v);
        }
    }
}
