/*
 * Holds one numeric EditText capped at four characters and forwards every text change, including
 * partial input and deletions, to the listener with the whole current text. The listener is read
 * at change time, so it can be set after construction, and changes made before that are dropped.
 * getCheckNumberStr reads the same EditText the listener hears from.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input of the last four digits of a phone number; the listener hears the digits after every
 * change.
 */
public class PhoneCheckLayout extends LinearLayout {

    public interface OnInputListener {
        void onSucess(String vcode);
    }

    /**
     * The LengthFilter built from this cuts longer input, such as a pasted number, down to four
     * characters.
     */
    private static final int LENGTH = 4;
    private final EditText mInput;
    private OnInputListener mOnInputListener;

    public PhoneCheckLayout(Context context) {
        this(context, null);
    }

    public PhoneCheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mInput = new EditText(context);
        // Asks the keyboard for digits only.
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        mInput.setGravity(Gravity.CENTER);
        mInput.setLetterSpacing(1f);
        mInput.setHint("后四位");
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing 1, 2, 3 reports "1", "12" and "123" before
                // "1234". A listener that needs all four digits must check the length itself.
                if (mOnInputListener != null) {
                    mOnInputListener.onSucess(s.toString());
                }
            }
        });
    }

    /**
     * The digits typed so far.
     */
    public String getCheckNumberStr() {
        return mInput.getText().toString();
    }

    /**
     * Replaces any earlier listener, and null stops the notifications.
     */
    public void setOnInputListener(OnInputListener listener) {
        mOnInputListener = listener;
    }
}
