/*
 * Builds five bold star TextViews in a row and colours the first N with COLOR_ON and the rest with
 * COLOR_OFF, where N is the score kept in mStarCount. Each star's click handler captures its
 * 1-based position, so a tap on the third star sets the score to 3 and passes it to the listener
 * together with the bound object. Taps are ignored while the view is disabled or after
 * setClickable(false). A direct call to setStar is never gated this way.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars for a score: setStar shows a score, a tap on a star (while clickable) sets the score
 * to that star and tells the listener.
 */
public class RatingBarView extends LinearLayout {

    public interface OnRatingListener {
        void onRating(Object bindObject, int ratingScore);
    }

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = Color.parseColor("#FFFFB400");
    private static final int COLOR_OFF = Color.parseColor("#FFDDDDDD");

    /**
     * The score on display, which setStar always clamps into 0..5.
     */
    private int mStarCount;
    /**
     * The gate the star taps check. isClickable answers from this field.
     */
    private boolean mClickable = true;
    private OnRatingListener mOnRatingListener;
    /**
     * Opaque object handed back unchanged in onRating, so one listener can tell bars apart.
     */
    private Object mBindObject;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTypeface(Typeface.DEFAULT_BOLD);
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // Adds a 4 dp gap to the right of each star; at density 2.0 that is 8 px.
            star.setPadding(0, 0, (int) (4 * getResources().getDisplayMetrics().density), 0);
            // Final 1-based copy for the click handler, because i keeps changing in the loop.
            final int score = i + 1;
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked on every tap, so disabling the bar takes effect at once without
                    // rebuilding the stars.
                    if (!mClickable || !isEnabled()) {
                        return;
                    }
                    setStar(score, false);
                    if (mOnRatingListener != null) {
                        mOnRatingListener.onRating(mBindObject, score);
                    }
                }
            });
            addView(star);
        }
        // Starts with every star grey.
        setStar(0, false);
    }

    /**
     * Shows the score (0 to 5); animate is accepted for callers and has no effect.
     */
    public void setStar(int starCount, boolean animate) {
        // Clamps the score: -2 becomes 0 and 7 becomes 5. With 3, children 0 to 2 get COLOR_ON.
        mStarCount = Math.max(0, Math.min(STAR_COUNT, starCount));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < mStarCount ? COLOR_ON : COLOR_OFF);
        }
    }

    public int getStarCount() {
        return mStarCount;
    }

    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
        super.setClickable(clickable);
    }

    /**
     * Answers from mClickable, the same flag the star taps check.
     */
    @Override
    public boolean isClickable() {
        return mClickable;
    }

    public void setBindObject(Object bindObject) {
        mBindObject = bindObject;
    }

    public void setOnRatingListener(OnRatingListener listener) {
        mOnRatingListener = listener;
    }
}
