/*
 * Drives a wheel's fling one step per run. Each run moves the wheel's total scroll offset by one
 * hundredth of the current velocity, then slows the velocity by 20 toward zero. When the wheel
 * does not loop, the offset is clamped to the positions of the first and last items. Each moving
 * step posts message 1000 to the wheel's handler. Once the speed is 20 or less, the run cancels
 * the wheel's scheduled work and posts 2000.
 */
package com.aliyun.iot.ilop.horizontal_page.views.customWheelview.timer;

import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    private final float mFirstVelocityY;
    private final WheelView mWheelView;
    /**
     * Sentinel meaning the first run has not yet set the starting velocity.
     */
    private float mCurrentVelocityY = 2.14748365E9F;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        this.mWheelView = wheelView;
        this.mFirstVelocityY = velocityY;
    }

    @Override
    public final void run() {
        // The first run caps the fling speed at 2000 in either direction, e.g. -3500 becomes
        // -2000.
        if (this.mCurrentVelocityY == 2.14748365E9F) {
            if (Math.abs(this.mFirstVelocityY) > 2000.0f) {
                if (this.mFirstVelocityY > 0.0f) {
                    this.mCurrentVelocityY = 2000.0f;
                } else {
                    this.mCurrentVelocityY = -2000.0f;
                }
            } else {
                this.mCurrentVelocityY = mFirstVelocityY;
            }
        }
        if (!(Math.abs(this.mCurrentVelocityY) >= 0.0f && Math.abs(this.mCurrentVelocityY) <= 20.0f)) {
            int y = (int) (mCurrentVelocityY / 100.0F);
            mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - y);
            if (!mWheelView.isLoop()) {
                float itemHeight = mWheelView.getItemHeight();
                float top = (-mWheelView.getInitPosition()) * itemHeight;
                float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
                if (mWheelView.getTotalScrollY() - itemHeight * 0.25D < top) {
                    top = mWheelView.getTotalScrollY() + y;
                } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25D > bottom) {
                    bottom = mWheelView.getTotalScrollY() + y;
                }

                // Past an end, the offset is pinned there and the speed is set to 40, which the
                // step below cuts to 20, so the next run stops.
                if (mWheelView.getTotalScrollY() <= top) {
                    this.mCurrentVelocityY = 40.0F;
                    mWheelView.setTotalScrollY((int) top);
                } else if (mWheelView.getTotalScrollY() >= bottom) {
                    mWheelView.setTotalScrollY((int) bottom);
                    this.mCurrentVelocityY = -40.0F;
                }
            }
            if (this.mCurrentVelocityY < 0.0F) {
                this.mCurrentVelocityY += 20.0F;
            } else {
                this.mCurrentVelocityY -= 20.0F;
            }
            this.mWheelView.getHandler().sendEmptyMessage(1000);
        } else {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(2000);
        }
    }
}
