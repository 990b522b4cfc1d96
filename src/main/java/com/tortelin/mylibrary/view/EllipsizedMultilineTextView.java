/*
 * Shows text within a line limit by keeping every line before the last allowed one intact and
 * shortening the rest to fit a single line with a trailing ellipsis. The two-argument setText
 * measures the text with the view's current layout, or with a StaticLayout built at the available
 * width. If the view has no width yet, it stores the text in mText and retries from a one-shot
 * global layout listener. The limit comes from mMaxLines, which only this class's setMaxLines
 * override fills in, so shortening happens only after setMaxLines has been called. Spans from
 * Spanned input are copied onto the rebuilt text.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatTextView;

public class EllipsizedMultilineTextView extends AppCompatTextView {
    public static final int ALL_AVAILABLE = -1;

    /**
     * Text waiting for the view's first layout; null when nothing is pending.
     */
    private CharSequence mText;

    /**
     * Line limit recorded by setMaxLines; it stays 0 until that is called, and 0 or less disables
     * shortening.
     */
    private int mMaxLines;

    public EllipsizedMultilineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EllipsizedMultilineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizedMultilineTextView(Context context) {
        this(context, null);
    }

    /**
     * Read by the layout listener to fetch the text it should apply again.
     */
    public static CharSequence getPendingText(EllipsizedMultilineTextView textView) {
        return textView.mText;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        mMaxLines = maxlines;
    }

    /**
     * Returns the text actually shown: the input unchanged when it is null, empty, fits, or cannot
     * be measured yet, and otherwise the shortened copy.
     */
    public CharSequence setText(CharSequence text, int pendingTextTargetMaxLine) {
        if (text == null || text.length() == 0) {
            return text;
        }
        // Clears any ellipsize mode so built-in truncation does not act on the text before it is
        // measured here.
        setEllipsize(null);
        setText(text);
        Layout layout = getLayout();
        if (layout == null) {
            // Without a layout, the text is measured at the view width minus compound padding,
            // which is 0 or less before the view has been measured.
            int availableTextWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            layout = new StaticLayout(text, 0, text.length(), getPaint(), availableTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        } else {
            mText = null;
        }
        // A zero-width layout means the width is still unknown, so the text is parked and measured
        // again once layout gives the view a size.
        if (layout.getWidth() == 0) {
            mText = text;
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // re-run the ellipsizing once the view has been laid out
                    // The listener removes itself after its first layout pass.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (EllipsizedMultilineTextView.getPendingText(EllipsizedMultilineTextView.this) != null) {
                        setText(EllipsizedMultilineTextView.getPendingText(EllipsizedMultilineTextView.this), 0);
                    }
                }
            });
        } else {
            mText = null;
        }

        // When the line count equals mMaxLines the code still goes on; the last line is passed
        // through ellipsize, which leaves it unchanged if it already fits.
        if (layout.getWidth() == 0 || mMaxLines <= 0 || layout.getLineCount() < mMaxLines) {
            return text;
        }
        int textViewWidth = layout.getWidth();
        // This is the start offset of the last allowed line. For example, with mMaxLines 3 and
        // lines starting at 0, 20 and 41, the text from 41 on is squeezed into one line width.
        int availableEndIndex = layout.getLineStart(mMaxLines - 1);
        CharSequence ellipsizedText = TextUtils.ellipsize(text.subSequence(availableEndIndex, text.length()),
                getPaint(), textViewWidth, TextUtils.TruncateAt.END);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text.toString(), 0, availableEndIndex);
        if (!TextUtils.isEmpty(ellipsizedText)) {
            ssb.append(ellipsizedText.toString());
        }
        if (text instanceof Spanned) {
            Spanned sp = (Spanned) text;
            Object[] objs = sp.getSpans(0, sp.length(), Object.class);
            int availableLength = ssb.length();
            for (Object obj : objs) {
                int flag = sp.getSpanFlags(obj);
                int start = sp.getSpanStart(obj);
                int end = sp.getSpanEnd(obj);
                // Spans starting beyond the rebuilt text are dropped, and others are cut at its
                // end; positions are reused as they are from the input.
                if (start <= availableLength) {
                    end = Math.min(end, availableLength);
                    ssb.setSpan(obj, start, end, flag);
                }
            }
        }
        // Calls the single-argument TextView setText, not this method, so no second measuring pass
        // happens.
        setText(ssb);
        return ssb;
    }

}
