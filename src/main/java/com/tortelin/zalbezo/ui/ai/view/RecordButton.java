/*
 * Press-and-hold voice recording button that reports the gesture to a RecordGestureListener. A
 * touch down only asks the listener for permission. When actionDown is called, it starts a
 * session, showing a full-screen dialog with the voice animation and arming a 60-second timeout.
 * Sliding more than 200 pixels above the press switches the animation to its cancel look.
 * Releasing there cancels the session, while releasing elsewhere or hitting the timeout finishes
 * it and reports the elapsed milliseconds.
 */
package com.tortelin.zalbezo.ui.ai.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.record.MediaManager;

public class RecordButton extends AppCompatButton {

    // 最大录音时间 60 秒
    private int MAX_INTERVAL_TIME = 60 * 1000;
    private RecordGestureListener gestureListener;

    private HxrAiVoiceView wxVoiceButton;//录音动画视图

    private long startTime;
    private Dialog recordDialog;//录音时显示的全屏对话框

    /**
     * Y of the press that started recording; every touch event measures moveY from it, so negative
     * values mean the finger is above that point.
     */
    private float downY;
    private int moveY = 0;

    /**
     * Last zone a vibration was given for; it is reset to NONE on release so the first zone
     * entered in the next session vibrates again.
     */
    private int currentTouchState = STATE_TOUCH_NONE;
    private static final int STATE_TOUCH_NONE = 0;
    private static final int STATE_TOUCH_UP = 1;
    private static final int STATE_TOUCH_DOWN = 2;
    private boolean recording = false;
    /**
     * Kept as a single instance so removeCallbacks can drop exactly the pending timeout posted by
     * actionDown.
     */
    private final Runnable timeoutRunnable = this::finishRecord;

    public RecordButton(Context context) {
        this(context, null, 0);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        final int y = (int) event.getY();
        this.moveY = (int) (y - downY);
        // Threshold in pixels: pressing at y=500 and moving to y=250 gives moveY=-250, below -200,
        // so the cancel view shows; moving to y=350 gives moveY=-150 and keeps the normal view.
        int TOLERABLE_Y = -200;

        if (recording && wxVoiceButton != null && moveY < 0 && moveY < TOLERABLE_Y) {
            wxVoiceButton.changeToCancelVoiceView();
            vibrateIfStateChanged(STATE_TOUCH_UP);
        } else if (recording && wxVoiceButton != null) {
            wxVoiceButton.changeToNormalVoiceView();
            vibrateIfStateChanged(STATE_TOUCH_DOWN);
        }

        //手指抬起或手势取消
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The same threshold decides the outcome on release or system cancel; both
                // outcomes return at once if no recording is running.
                if (moveY < 0 && moveY < TOLERABLE_Y) {
                    cancelRecord();
                } else {
                    finishRecord();
                }
                currentTouchState = STATE_TOUCH_NONE;
                break;
            case MotionEvent.ACTION_DOWN:
                if (gestureListener != null) {
                    // Recording is not started here; it begins only when actionDown is called,
                    // which this class never does itself.
                    gestureListener.onRequestPermission(event);
                }
                break;
        }
        // Consuming every event, including down, keeps this gesture's move and up events coming to
        // this view.
        return true;
    }

    public void actionDown(MotionEvent event) {
        if (recording) {
            return;
        }

        downY = event.getY();

        MediaManager.reset();
        startTime = System.currentTimeMillis();

        recording = true;

        initDialogAndStartRecord();

        removeCallbacks(timeoutRunnable);
        postDelayed(timeoutRunnable, MAX_INTERVAL_TIME);
    }

    /**
     * 录音完成，可以发消息了
     */
    private void finishRecord() {
        // Off the main thread, it re-posts itself through the view's queue and returns, so the
        // dialog and callbacks are handled on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            //异步线程，切换到UI线程
            post(new Runnable() {
                @Override
                public void run() {
                    finishRecord();
                }
            });
            return;
        }

        if (!recording) {
            //未开始录音的情况下，不处理后续事件
            return;
        }
        // Clearing the flag before any other work makes a later timeout, release or cancel return
        // early instead of ending the session twice.
        recording = false;

        removeCallbacks(timeoutRunnable);

        // For example, a start at 1000 and a finish at 4500 give 3500; the timeout ends a session
        // near 60000, well within int range.
        int milliseconds = (int) (System.currentTimeMillis() - startTime);

        if (wxVoiceButton != null) {
            wxVoiceButton.hideViewAnimVoice();
        }

        stopRecording();

        if (gestureListener != null) {
            gestureListener.onRecordEnd(milliseconds);
        }
    }

    public void cancelRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        removeCallbacks(timeoutRunnable);

        if (wxVoiceButton != null) {
            wxVoiceButton.hideViewAnimVoice();
        }
        stopRecording();

        if (gestureListener != null) {
            gestureListener.onRecordCancel();
        }
    }

    private void initDialogAndStartRecord() {
        recordDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
        View view = View.inflate(getContext(), R.layout.dialog_record, null);
        wxVoiceButton = view.findViewById(R.id.hxr_ai_voice_view);

        recordDialog.setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Window dialogWindow = recordDialog.getWindow();
        if (dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            dialogWindow.setAttributes(lp);
        }

        recordDialog.show();

        if (gestureListener != null) {
            gestureListener.onRecordStart();
        }
    }

    private void stopRecording() {
        if (recordDialog != null) {
            recordDialog.dismiss();
            recordDialog = null;
        }
    }

    /**
     * 手指向上滑动时的状态改变时，增加震动
     */
    private void vibrateIfStateChanged(int state) {

        // Vibrates only when the zone changes, so many move events inside the cancel zone produce
        // one buzz.
        if (currentTouchState == state) {
            return;
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE))
                        .vibrate(25);
            }
        }, 100);

        currentTouchState = state;
    }

    public void setOnRecordGestureListener(RecordGestureListener recordGestureListener) {
        this.gestureListener = recordGestureListener;
    }

    /**
     * Before the first session no voice view exists, so the hint is dropped.
     */
    public void setVoiceHint(String phone_asr_hint) {
        if (wxVoiceButton != null) {
            wxVoiceButton.setVoiceHint(phone_asr_hint);
        }
    }

    public interface RecordGestureListener {

        void onRequestPermission(MotionEvent event);

        void onRecordStart();

        void onRecordEnd(int milliseconds);

        void onRecordCancel();
    }
}
