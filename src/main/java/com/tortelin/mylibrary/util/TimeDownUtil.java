/*
 * Counts down a whole number of ticks on a java.util.Timer background thread and reports the
 * remaining count through a Handler, so CallBack.onChange runs on the thread whose Looper the
 * Handler was bound to. downTime stores the count and callback in fields shared by both threads,
 * then schedules a task that decrements the count and posts message 200 while ticks remain, or 100
 * once it reaches zero. cancel stops and drops the timer and clears the callback, and a later
 * downTime creates a new Timer.
 */
package com.tortelin.mylibrary.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimeDownUtil {
    /**
     * Receives the remaining count, in ticks rather than seconds.
     */
    public interface CallBack{
        void onChange(int duration);
    }

    /**
     * A countdown's end and its ticks (milliseconds left).
     */
    public interface CountDownTimerSupport {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
    private Timer mTimer;
    private CallBack callBack;
    private int mDuration ;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * object must be constructed on a thread that has one. mDuration is read here when the message
     * is handled, not when it was posted.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callBack == null)
                return;
            if (msg.what == 200){
                callBack.onChange(mDuration);
            }else{
                callBack.onChange(0);
                if (mTimer == null)
                    callBack = null;
            }
        }
    };

    public TimeDownUtil() {
        mTimer = new Timer();
    }

    public void cancel(){
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        callBack = null;
    }
    /**
     * Durations of zero or less are ignored. intervalSecond is turned into a millisecond period,
     * and Timer.schedule rejects a period of zero or less.
     */
    public void downTime(int duration,int intervalSecond,CallBack callBack){
        if (duration <= 0)
            return;
        if(mTimer == null){
            mTimer = new Timer();
        }
        this.mDuration = duration;
        this.callBack = callBack;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The count is decremented before it is reported. With duration 3, the tick at
                // time 0 reports 2, the next reports 1, and the third reaches 0 and stops the
                // timer.
                mDuration--;
                if (mDuration > 0){
                    Message msg = new Message();
                    msg.what = 200;
                    handler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = 100;
                    cancel();
                    Timer timer = mTimer;
                    mTimer = null;
                    if (timer != null)
                        timer.cancel();
                    handler.sendMessage(msg);
                }
            }
        };
        mTimer.schedule(task,0,intervalSecond*1000);
    }
}
