package com.tortelin.mylibrary.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Get code" button of the SMS-code forms. A tap asks the screen to check its preconditions
 * (checkPrivacySelected, which calls next()); next() asks the screen to request the code
 * (getVerficationCode, true when a request went out); the screen reports getCodeSuccess, which
 * starts the count-down, or getCodeFail, which frees the button again.
 */
public class VerficationCodeView extends AppCompatTextView {

    public interface GetCodeListener {
        /**
         * Requests the code; true when the request went out.
         */
        boolean getVerficationCode();

        /**
         * Checks what must hold before a code is requested and calls next() when it does.
         */
        default void checkPrivacySelected() {
        }
    }

    public interface TimerStateListener {
        void timerStart();

        void timerGoing(long remainTime);

        void timerEnd();
    }

    private static final int STATUS_COMMON = 0;
    private static final int STATUS_REQUESTING = 1;
    private static final int STATUS_COUNTING = 2;

    private GetCodeListener mGetCodeListener;
    private TimerStateListener mTimerStateListener;
    private CountDownTimer mTimer;
    private long mMillisInFuture = 60 * 1000;
    private long mCountDownInterval = 1000;
    private int mStatus = STATUS_COMMON;
    private final CharSequence mCommonText;

    public VerficationCodeView(Context context) {
        this(context, null);
    }

    public VerficationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public VerficationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        if (getText() == null || getText().length() == 0) {
            setText("获取验证码");
        }
        mCommonText = getText();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatus != STATUS_COMMON || mGetCodeListener == null) {
                    return;
                }
                mGetCodeListener.checkPrivacySelected();
            }
        });
    }

    public void setmGetCodeListener(GetCodeListener listener) {
        mGetCodeListener = listener;
    }

    public void setmTimerStateListener(TimerStateListener listener) {
        mTimerStateListener = listener;
    }

    public void setDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
    }

    /**
     * The preconditions hold: request the code.
     */
    public void next() {
        if (mStatus != STATUS_COMMON || mGetCodeListener == null) {
            return;
        }
        if (mGetCodeListener.getVerficationCode()) {
            mStatus = STATUS_REQUESTING;
            setEnabled(false);
        }
    }

    public void getCodeSuccess() {
        cancelTimer();
        mStatus = STATUS_COUNTING;
        setEnabled(false);
        mTimer = new CountDownTimer(mMillisInFuture, mCountDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "s后重新获取");
                if (mTimerStateListener != null) {
                    mTimerStateListener.timerGoing(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                reset();
                if (mTimerStateListener != null) {
                    mTimerStateListener.timerEnd();
                }
            }
        };
        if (mTimerStateListener != null) {
            mTimerStateListener.timerStart();
        }
        mTimer.start();
    }

    public void getCodeFail() {
        cancelTimer();
        reset();
    }

    /**
     * Neither waiting for a code nor counting down.
     */
    public boolean isCommonStatus() {
        return mStatus == STATUS_COMMON;
    }

    private void reset() {
        mStatus = STATUS_COMMON;
        setEnabled(true);
        setText(mCommonText);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void ondestory() {
        cancelTimer();
    }
}
