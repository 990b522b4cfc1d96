package com.torsavio.component_explore.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shortened to setMaxShowLines lines (0: no limit) that ends in a "全文" link; the link calls
 * the listener, which usually lifts the limit and sets the text again.
 */
public class ShowAllTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";
    private static final String SHOW_ALL = "全文";

    private int mMaxShowLines = 0;
    private ShowAllSpan.OnAllSpanClickListener mOnAllSpanClickListener;
    private CharSequence mContent;

    public ShowAllTextView(Context context) {
        super(context);
    }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowAllTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxShowLines(int maxShowLines) {
        mMaxShowLines = maxShowLines;
    }

    public void setOnAllSpanClickListener(ShowAllSpan.OnAllSpanClickListener listener) {
        mOnAllSpanClickListener = listener;
    }

    public void setMyText(CharSequence text) {
        CharSequence content = text == null ? "" : text;
        mContent = content;
        setText(content);
        if (mMaxShowLines > 0) {
            post(() -> shorten(content));
        }
    }

    private void shorten(CharSequence content) {
        Layout layout = getLayout();
        if (content != mContent || layout == null || layout.getLineCount() <= mMaxShowLines) {
            return;
        }
        int end = layout.getLineEnd(mMaxShowLines - 1);
        int keep = Math.max(0, end - ELLIPSIS.length() - SHOW_ALL.length() - 1);
        SpannableStringBuilder builder = new SpannableStringBuilder(content.subSequence(0, keep));
        builder.append(ELLIPSIS);
        int start = builder.length();
        builder.append(SHOW_ALL);
        builder.setSpan(new ShowAllSpan(Color.parseColor("#4178F5"), mOnAllSpanClickListener), start,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);
    }
}
