/*
 * Edit field that swaps its right compound drawable between a clear icon, a hint icon and nothing,
 * and can regroup typed text with a separator string. The clear icon is taken from the right
 * drawable at construction. setClearDrawableVisible then picks what to show from
 * mHideRightDrawable, mIsVisible and the current text, and is called by the focus listener, the
 * text watcher, the lock methods and touch handling. A tap on the right drawable area either goes
 * to the listener or clears the text. Whenever the text differs from the last formatted text,
 * onDraw rebuilds it with mSign at cumulative segment boundaries and restores the caret.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.renlano.huofen.util.StringUtils;

import java.lang.reflect.Field;

public class CleanableEditText extends AppCompatEditText {
    /**
     * Shared zero-length format; while mSeparates holds it, onDraw does no regrouping.
     */
    private static final int[] EMPTY_FORMAT = new int[0];
    private Drawable mLeftDrawable;
    private Drawable mRightClearDrawable;
    private Drawable mRightHintDrawable;
    private OnRightHintDrawableClickListener mListener;

    /**
     * Read only by init, which runs inside each constructor; every constructor sets it to true
     * first, so the focus listener is installed during construction.
     */
    private boolean isFocusListener;
    private boolean isShowLeftDrawable;
    /**
     * When true, setClearDrawableVisible removes the right drawable whatever else is set;
     * disableCleanable and lockEditText(true) set it, and lockEditText(false) clears it.
     */
    private boolean mHideRightDrawable;
    /**
     * While true, a field with text and visible false shows the hint drawable instead of nothing,
     * and taps on the right area reach the listener even when there is text.
     */
    private boolean mIsVisible;
    /**
     * Last text onDraw produced; a draw whose text equals it skips regrouping, so the setText
     * inside onDraw does not start another regrouping on the next draw.
     */
    private String mOldText;

    /**
     * Segment lengths, not positions; onDraw turns them into positions with changeSeparates.
     */
    private int[] mSeparates;
    /**
     * Separator inserted between segments, and removed again by getTextValue and onDraw.
     */
    private String mSign;

    public CleanableEditText(Context context) {
        super(context);

        isFocusListener = true;
        isShowLeftDrawable = true;
        mOldText = "";
        mSeparates = EMPTY_FORMAT;
        mSign = "";
        mHideRightDrawable = false;
        mListener = null;

        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        isFocusListener = true;
        isShowLeftDrawable = true;
        mOldText = "";
        mSeparates = EMPTY_FORMAT;
        mSign = "";
        mHideRightDrawable = false;
        mListener = null;

        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        isFocusListener = true;
        isShowLeftDrawable = true;
        mOldText = "";
        mSeparates = EMPTY_FORMAT;
        mSign = "";
        mHideRightDrawable = false;
        mListener = null;

        init();
    }

    /**
     * 将各段长度转换为累计的分隔位置
     */
    private int[] changeSeparates(int[] lengths) {
        // Running sum of the lengths: {3, 4, 4} gives {3, 7, 11}, and an empty array gives an
        // empty array.
        int[] boundaries = new int[lengths.length];
        for (int i = 0; i < lengths.length; i++) {
            if (i == 0) {
                boundaries[i] = lengths[i];
            } else {
                boundaries[i] = (boundaries[(i - 1)] + lengths[i]);
            }
        }
        return boundaries;
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawables();
        mLeftDrawable = drawables[0];
        // Captured before setClearDrawableVisible(false) below replaces the right drawable, so
        // this field is the only reference to the clear icon afterwards.
        mRightClearDrawable = drawables[2];
        addTextChangedListener(new TextWatcherImpl());
        if (isFocusListener) {
            setOnFocusChangeListener(new FocusChangeListenerImpl());
        }
        // No hint drawable exists yet, so this leaves the right slot empty whatever the initial
        // text.
        setClearDrawableVisible(false);
    }

    public void updateLeftDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        // The other three drawables are passed back unchanged; setCompoundDrawables uses the
        // bounds each drawable already has.
        setCompoundDrawables(isShowLeftDrawable ? mLeftDrawable : null, drawables[1],
                drawables[2], drawables[3]);
    }

    public void disableCleanable() {
        mHideRightDrawable = true;
        setClearDrawableVisible(false);
    }

    public void enableFocusCleanableAction(boolean isFocusListener) {
        // Only changes the flag; init reads it, and init has already run by the time this can be
        // called.
        this.isFocusListener = isFocusListener;
    }

    public int getMaxLength() {
        // Stays Integer.MAX_VALUE when no LengthFilter is installed or reflection fails; with
        // several LengthFilters, the last one in the array wins.
        int maxLength = Integer.MAX_VALUE;
        try {
            InputFilter[] filters = getFilters();
            for (InputFilter filter : filters) {
                Class<? extends InputFilter> c = filter.getClass();
                if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
                    Field[] fields = c.getDeclaredFields();
                    for (Field f : fields) {
                        if (f.getName().equals("mMax")) {
                            // mMax is not public in the platform class, so access is opened before
                            // the read.
                            f.setAccessible(true);
                            maxLength = (Integer) f.get(filter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxLength;
    }

    public String getTextValue() {
        String str = getText().toString().trim();
        // With no separator the trimmed text is returned as is; otherwise each occurrence of mSign
        // is removed, so "138 1234" with sign " " gives "1381234".
        if ("".equals(mSign)) {
            return str;
        }
        return str.replace(mSign, "");
    }

    public void hideCleanDrawable() {
        setClearDrawableVisible(false);
    }

    public void lockEditText(boolean lock) {
        setEnabled(!lock);
        // Locking sets mIsVisible false and removes the right drawable through mHideRightDrawable;
        // unlocking shows the clear icon and also undoes an earlier disableCleanable.
        mIsVisible = (!lock);
        mHideRightDrawable = lock;
        setClearDrawableVisible(mIsVisible);
        clearFocus();
    }

    public void locked(boolean enabled) {
        // Unlike lockEditText, this leaves mHideRightDrawable alone, so after disableCleanable the
        // right drawable stays removed.
        setEnabled(enabled);
        mIsVisible = enabled;
        hideCleanDrawable();
        setClearDrawableVisible(enabled);
        clearFocus();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if ((mSeparates == null) || (mSeparates.length == 0)) {
            super.onDraw(canvas);
            return;
        }

        String text = getText().toString();

        // The comparison uses the full text including separators, so only text changed since the
        // last regrouping gets here.
        if (!mOldText.equals(getText().toString())) {
            int caret = getSelectionStart();
            boolean caretInside;

            // caretInside is true when the caret is inside the text rather than at its end.
            if (caret != text.length()) {
                caretInside = true;
            } else {
                caretInside = false;
            }
            String strippedText = getText().toString().replace(mSign, "");
            // mOldText is stripped as well, so the comparison below and the length check in the
            // caret loop work on raw characters.
            mOldText = mOldText.replace(mSign, "");
            // Caret inside the text and the stripped text unchanged means only a separator was
            // deleted; the character before the caret is deleted too, so the backspace takes
            // effect.
            if ((caretInside) && (StringUtils.equals(strippedText, mOldText))) {
                getText().delete(caret - 1, caret);
                caret = caret - 1;
            }

            String rawText = getText().toString().replace(mSign, "");

            int[] boundaries = changeSeparates(mSeparates);

            if (caretInside) {
                for (int k = 0; k < boundaries.length; k++) {
                    // When the raw text grew and the caret sits at boundaries[k] + k + 1, the
                    // formatted offset just after the (k+1)-th separator, the caret moves one
                    // place right past the new separator; boundaries {3, 7, 11} with k = 0 give
                    // offset 4.
                    if ((rawText.length() > mOldText.length()) && (caret == boundaries[k] + (k + 1))) {
                        caret++;
                    }
                }
            }

            int rawLength = rawText.length();
            StringBuffer formatted = new StringBuffer();
            // A separator goes before each character whose raw index equals a boundary, so none
            // ends the text: raw "13812345678" with boundaries {3, 7, 11} and sign " " becomes
            // "138 1234 5678".
            for (int index = 0; index < rawLength; index++) {
                for (int j = 0; j < boundaries.length; j++) {
                    if (index == boundaries[j]) {
                        formatted.append(mSign);
                        break;
                    }
                }
                formatted.append(rawText.charAt(index));
            }
            // setText also runs the text watcher and asks for another draw, which the mOldText
            // update below turns into a pass with no regrouping.
            setText(formatted);

            mOldText = getText().toString();

            // A caret from inside the text is clamped into the rebuilt text; a caret that was at
            // the end goes to the new end.
            if (caretInside) {
                if (caret < 0) {
                    caret = 0;
                }
                if (caret > getText().length()) {
                    caret = getText().length();
                }
                setSelection(caret);
            } else {
                setSelection(getText().length());
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // The right drawable sits between the edge of the total right padding and the edge of
            // the plain right padding, so only taps in that strip count.
            boolean onRightDrawable = (x > getWidth() - getTotalPaddingRight()) && (event.getX() < getWidth() - getPaddingRight());
            if (onRightDrawable) {
                // The listener gets the tap only when the value is empty or mIsVisible is true,
                // and the event is then consumed.
                if ((mListener != null) &&
                        ((TextUtils.isEmpty(getTextValue())) || (mIsVisible))) {
                    mListener.onRightHintDrawableClick();
                    return true;
                }
                // Otherwise the tap clears the text and shows the hint drawable, and the event
                // still goes on to the default handling.
                setText("");
                setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                        getCompoundDrawables()[1], mRightHintDrawable, getCompoundDrawables()[3]);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setClearDrawableVisible(boolean visible) {

        // Precedence: hidden wins, then visible shows the clear icon, then text present with
        // mIsVisible false shows nothing, and every other case shows the hint drawable, which may
        // be null.
        if (mHideRightDrawable) {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], null, getCompoundDrawables()[3]);

            return;
        }

        Drawable rightDrawable;
        if (visible) {
            rightDrawable = mRightClearDrawable;
        } else {
            if ((!TextUtils.isEmpty(getTextValue())) && (!mIsVisible)) {
                rightDrawable = null;
            } else {
                rightDrawable = mRightHintDrawable;
            }
        }
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    public void setCursorEnd() {
        setSelection(getText().length());
    }

    public void setOnRightHintDrawableClickListener(OnRightHintDrawableClickListener listener) {
        mListener = listener;
    }

    public void setRightHintDrawable(int resId) {
        Drawable rightDrawable;
        // -1 removes the right drawable now but keeps the last stored hint drawable for later
        // calls to setClearDrawableVisible.
        if (resId != -1) {
            rightDrawable = getContext().getResources().getDrawable(resId);
            mRightHintDrawable = rightDrawable;
        } else {
            rightDrawable = null;
        }
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    public void setSeparate(String paramString, int[] paramArrayOfInt) {

    }

    public void setShakeAnimation() {
        setAnimation(shakeAnimation(5));

    }

    public void setShowLeftDrawable(boolean show) {
        isShowLeftDrawable = show;
        updateLeftDrawable();
    }

    public Animation shakeAnimation(int cycles) {
        // Moves up to 10 px right and down. CycleInterpolator repeats it cycles times within
        // 1000 ms.
        Animation animation = new TranslateAnimation(0.0F, 10.0F, 0.0F, 10.0F);
        animation.setInterpolator(new CycleInterpolator(cycles));
        animation.setDuration(1000L);
        return animation;
    }

    public interface OnRightHintDrawableClickListener {
        void onRightHintDrawableClick();
    }

    public class FocusChangeListenerImpl implements View.OnFocusChangeListener {
        private FocusChangeListenerImpl() {
        }

        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                // Counts the raw text with separators and spaces, while setClearDrawableVisible
                // checks the trimmed value.
                boolean hasText = CleanableEditText.this.getText().toString().length() >= 1;
                CleanableEditText.this.setClearDrawableVisible(hasText);
                return;
            }
            // Losing focus drops the clear icon; what remains is the hint drawable or nothing, as
            // setClearDrawableVisible decides.
            CleanableEditText.this.setClearDrawableVisible(false);
        }
    }

    public class TextWatcherImpl implements TextWatcher {
        private TextWatcherImpl() {
        }

        public void afterTextChanged(Editable s) {
            // Only while focused, so text set by code on an unfocused field leaves the right
            // drawable as it is.
            if (CleanableEditText.this.hasFocus()) {
                boolean hasText = CleanableEditText.this.getText().toString().length() >= 1;
                CleanableEditText.this.setClearDrawableVisible(hasText);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
