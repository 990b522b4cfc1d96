/*
 * Draws its own text at a horizontal offset, without calling TextView's onDraw, and treats any
 * text wider than the display width less 250 pixels as a marquee. init must run first: it takes
 * the paint, measures the text, picks a colour and sets the starting offset. While isStarting is
 * set, each draw moves the text 4 pixels left, wraps it, and schedules the next frame. startScroll
 * and stopScroll flip that flag, and SavedState carries the offset and flag through instance
 * state.
 */
package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.iot.ilop.R;

public class MarqueeText extends AppCompatTextView {

    public static final String TAG = MarqueeText.class.getSimpleName();

    /**
     * Pixel width of the text, measured in init; both the still-or-scroll choice and the wrap
     * point depend on it.
     */
    private float textLength = 0f;
    /**
     * Width of the default display rather than of this view, set in init only when a WindowManager
     * is given.
     */
    private float viewWidth = 0f;
    /**
     * Scroll offset: the text is drawn at x = temp_view_plus_text_length - step, so x starts at 0
     * and falls as step grows.
     */
    private float step = 0f;
    private float temp_view_plus_text_length = 0.0f;
    private float temp_view_plus_two_text_length = 0.0f;
    public boolean isStarting = false;
    public boolean isMeasure = false;
    private Paint paint = null;
    /**
     * Baseline y for drawText, computed once in onDraw.
     */
    private float viewHeight = 0;

    @Override
    public boolean isFocused() {
        return true;
    }

    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Half the font's top-to-bottom extent; onDraw halves it again when placing the baseline.
        return Math.abs(fm.bottom - fm.top) / 2;
    }

    public void init(WindowManager windowManager, int themeId) {
        paint = getPaint();
        String text = getText().toString();
        // With empty text nothing is measured, and no colour or offset is set.
        if (text.equals("")) {
            return;
        }
        textLength = paint.measureText(getText().toString());
        // themeId 1 gives white and 0 gives black; any other value keeps the paint's current
        // colour.
        if(themeId == 1){
            paint.setColor(getResources().getColor(R.color.color_white));
        }else if(themeId == 0){
            paint.setColor(getResources().getColor(R.color.color_000000));
        }
        if (windowManager != null) {
            viewWidth = windowManager.getDefaultDisplay().getWidth();
        }
        // While scrolling, the offset is left alone, so calling init again does not jump the text
        // back to its start.
        if (!isStarting) {
            step = textLength + viewWidth;
            temp_view_plus_text_length = viewWidth + textLength;
            temp_view_plus_two_text_length = viewWidth + 2*textLength;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = getText().toString();
        if (text.length() == 0) {
            return;
        }
        if (!isMeasure) {
            // Baseline is a quarter of the font extent plus half the view height, computed on the
            // first draw only; later size changes do not move it.
            viewHeight = getTextHeight(getPaint()) / 2 + getHeight() / 2;
            isMeasure = true;
        }
        // Text no wider than the display width less 250 pixels is drawn still at its current
        // offset and never advances.
        if (textLength <= viewWidth - 250) {
            canvas.drawText(text, temp_view_plus_text_length - step, viewHeight, paint);
        } else {
            canvas.drawText(text, temp_view_plus_text_length - step, viewHeight, paint);
            if (!isStarting) {
                return;
            }
            // With viewWidth 1080 and textLength 1200, step starts at 2280 and x is 0. Each frame
            // adds 4, so x falls by 4. Once step passes 3480, x is below -1200 and the text is
            // fully off the left, so step becomes 1200 and x is 1080, and the text re-enters from
            // the right.
            step = step + 4;
            if (step > temp_view_plus_two_text_length) {
                step = textLength;
            }
            // Requests the next frame, which keeps the animation going until stopScroll clears
            // isStarting.
            invalidate();
        }
    }

    public void startScroll() {
        isStarting = true;
    }

    public void stopScroll() {
        isStarting = false;
    }

    /**
     * Fields are written and read in the same order: a one-element boolean array, then a float.
     */
    public static class SavedState extends BaseSavedState {
        public boolean isStarting = false;
        public float step = 0.0f;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBooleanArray(new boolean[]{isStarting});
            out.writeFloat(step);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            boolean[] b = new boolean[1];
            // If reading the array throws, isStarting stays false and step is still read.
            try {
                in.readBooleanArray(b);
                isStarting = b[0];
            } catch (Throwable t) {
            }
            step = in.readFloat();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State of any other type goes to the superclass unchanged.
        if (!(state instanceof MarqueeText.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        MarqueeText.SavedState myState = (MarqueeText.SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // If init runs again while isStarting is true, it keeps this restored step, so scrolling
        // resumes where it was.
        step = myState.step;
        isStarting = myState.isStarting;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        MarqueeText.SavedState ss = new MarqueeText.SavedState(superState);
        ss.step = step;
        ss.isStarting = isStarting;
        return ss;
    }
}
