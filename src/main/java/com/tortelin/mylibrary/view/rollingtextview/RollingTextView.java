/*
 * Keeps a character order, a strategy, a duration and an interpolator. An animated setText builds
 * one list of characters per column from the strategy, then runs a 0 to 1 ValueAnimator whose
 * frames each pick one character per list and show the joined string. Old and new texts are
 * aligned at the right, with the shorter one padded on the left by '\0' characters that are left
 * out of every frame. mTargetText holds the final text at once, while getText shows the frames in
 * between. Listeners added before a call are attached to that call's animator.
 */
package com.tortelin.mylibrary.view.rollingtextview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortelin.mylibrary.view.rollingtextview.strategy.CharOrderStrategy;
import com.tortelin.mylibrary.view.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A text view whose characters roll to the new text: each column steps through the characters
 * the strategy picks (from the orders added with addCharOrder) over animationDuration.
 */
public class RollingTextView extends AppCompatTextView {
    /**
     * LinkedHashSet keeps first-seen order and drops repeats, so adding "0123" and then "2345"
     * gives 0,1,2,3,4,5.
     */
    private final Set<Character> mCharOrder = new LinkedHashSet<>();
    private final List<Animator.AnimatorListener> mListeners = new ArrayList<>();
    /**
     * Chooses each column's path of characters from the old to the new character.
     */
    private CharOrderStrategy mCharStrategy = Strategy.NormalAnimation();
    private long mAnimationDuration = 750;
    private Interpolator mInterpolator = new LinearInterpolator();
    private ValueAnimator mAnimator;
    private CharSequence mTargetText = "";

    public RollingTextView(Context context) {
        super(context);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addCharOrder(CharSequence order) {
        // Each call appends only the characters not yet present.
        for (int i = 0; i < order.length(); i++) {
            mCharOrder.add(order.charAt(i));
        }
    }

    public CharOrderStrategy getCharStrategy() {
        return mCharStrategy;
    }

    public void setCharStrategy(CharOrderStrategy strategy) {
        mCharStrategy = strategy;
    }

    public long getAnimationDuration() {
        return mAnimationDuration;
    }

    public void setAnimationDuration(long duration) {
        mAnimationDuration = duration;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        mListeners.add(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        mListeners.remove(listener);
    }

    public CharSequence getTargetText() {
        return mTargetText;
    }

    /**
     * Shows text, rolling to it when animate is true.
     */
    public void setText(CharSequence text, boolean animate) {
        // null is treated as empty text.
        CharSequence target = text == null ? "" : text;
        if (mAnimator != null) {
            // Stops a running roll, and its registered listeners hear the cancel. The frame left
            // on screen becomes the next starting point.
            mAnimator.cancel();
        }
        // Read after the cancel so the new roll starts from whatever is currently shown.
        CharSequence source = getText() == null ? "" : getText();
        mTargetText = target;
        if (!animate) {
            // Shows the text at once, and a roll cancelled above stays stopped.
            super.setText(target);
            return;
        }
        // Right alignment example: rolling "99" to "100" gives width 3, so column 0 runs from '\0'
        // to '1' and columns 1 and 2 run from '9' to '0'.
        int width = Math.max(source.length(), target.length());
        final List<List<Character>> columns = new ArrayList<>();
        for (int i = 0; i < width; i++) {
            int si = i - (width - source.length());
            int ti = i - (width - target.length());
            char from = si >= 0 ? source.charAt(si) : '\0';
            char to = ti >= 0 ? target.charAt(ti) : '\0';
            // The order is passed as null when none was added. Only the first part of the
            // strategy's result is used as the path.
            List<Character> list = new ArrayList<>(mCharStrategy.findCharOrder(from, to, i,
                    mCharOrder.isEmpty() ? null : mCharOrder).getFirst());
            // An empty path falls back to jumping straight to the target character.
            if (list.isEmpty()) {
                list.add(to);
            }
            columns.add(list);
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(mAnimationDuration);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                StringBuilder sb = new StringBuilder();
                for (List<Character> column : columns) {
                    // Rounds the fraction onto the path: for a path of 5 characters at fraction
                    // 0.6, 0.6*4+0.5 = 2.9 gives index 2, and fraction 1 gives index 4. The min
                    // keeps interpolated values above 1 on the last entry.
                    int index = Math.min(column.size() - 1, (int) (fraction * (column.size() - 1) + 0.5f));
                    char c = column.get(index);
                    // Leaving padding out makes the text grow or shrink as leading characters
                    // appear or vanish.
                    if (c != '\0') {
                        sb.append(c);
                    }
                }
                // Changes only the text on screen, while mTargetText keeps the final value.
                RollingTextView.super.setText(sb);
            }
        });
        // Only listeners present at this moment are attached. Ones added later take effect on the
        // next animated call.
        for (Animator.AnimatorListener listener : mListeners) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }
}
