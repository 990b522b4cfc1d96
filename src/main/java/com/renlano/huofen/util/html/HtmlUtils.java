/*
 * Turns HTML text into Android Spanned text whose links call back into app code instead of opening
 * URLs, and builds small font-tagged HTML snippets. fromHtml turns line breaks into <br> and
 * parses the text through HtmlParser with an HtmlTagHandler. It then swaps each URLSpan for a
 * ClickableSpan that passes the URL to an OnHtmlUrlClickListener, ignores repeat clicks on the
 * same view within a second, and colours the link through OnDrawStateListener or a default colour.
 * setLinkForTextView puts the result on a TextView, and replaceHtml instead strips tags and
 * entities down to plain text.
 */
package com.renlano.huofen.util.html;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class HtmlUtils {
    public interface OnDrawStateListener {
        void onDrawState(TextPaint ds);
    }

    /**
     * A null TextView is ignored. LinkMovementMethod is what routes taps to the ClickableSpans
     * that fromHtml builds.
     */
    public static void setLinkForTextView(TextView textView, String msg, final OnHtmlUrlClickListener onUrlListener) {
        if (textView == null) {
            return;
        }
        textView.setText(fromHtml(msg, onUrlListener));
        textView.setMovementMethod(LinkMovementMethod.getInstance()); // 滑动滚动
        textView.setHighlightColor(0); // 去掉点击后的背景
    }

    /**
     * Works like the overload above, but onDrawStateListener controls how links look.
     */
    public static void setLinkForTextView(TextView textView, String msg, final OnHtmlUrlClickListener onUrlListener, final OnDrawStateListener onDrawStateListener) {
        if (textView == null) {
            return;
        }
        textView.setText(fromHtml(msg, onUrlListener, onDrawStateListener));
        textView.setMovementMethod(LinkMovementMethod.getInstance()); // 滑动滚动
        textView.setHighlightColor(0); // 去掉点击后的背景
    }

    public interface OnHtmlUrlClickListener {
        void onClick(String urlParam);
    }

    public static Spanned fromHtml(String html) {
        // Typed null locals select the three-argument overload. With no listener, links are
        // coloured but clicks do nothing.
        final OnHtmlUrlClickListener listener = null;
        final OnDrawStateListener statelistener = null;
        return fromHtml(html, listener, statelistener);
    }

    public static Spanned fromHtml(String html, OnHtmlUrlClickListener onUrlListener) {
        final OnDrawStateListener statelistener = null;
        return fromHtml(html, onUrlListener, statelistener);
    }

    public static String replaceHtml(String html) {
        // Removes named entities of 1 to 10 letters, then whole tags, then any leftover '(', '/',
        // '>', ')' or '<', so those characters are lost from ordinary text too. Numeric entities
        // are kept, and a null html throws.
        String replacestr = html.replaceAll("\\&[a-zA-Z]{1,10};", "")
                .replaceAll("<[^>]*>", "")
                .replaceAll("[(/>)<]", "");
        return replacestr;
    }

    public static Spanned fromHtml(String html, final OnHtmlUrlClickListener listener, final OnDrawStateListener statelistener) {
        // Null or empty input gives an empty SpannedString.
        if (TextUtils.isEmpty(html)) {
            return new SpannedString("");
        }

        try {
            // \n and \r each become <br>, so a \r\n pair gives two line breaks.
            html = html.replaceAll("\\n", "<br>").replaceAll("\\r", "<br>");
            Spanned parseHtml = HtmlParser.buildSpannedText(html, new HtmlTagHandler());
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(parseHtml);

            int len = parseHtml.length();
            // The spans are collected into an array first, so removing and adding spans inside the
            // loop does not change what is iterated.
            URLSpan[] spans = spannableBuilder.getSpans(0, len, URLSpan.class);
            for (final URLSpan span : spans) {
                final String url = span.getURL();
                int start = spannableBuilder.getSpanStart(span);
                int end = spannableBuilder.getSpanEnd(span);
                int flags = spannableBuilder.getSpanFlags(span);
                ClickableSpan clickable = new ClickableSpan() {
                    // This click state is kept per span: the id of the last view clicked and the
                    // time of the click. mInterval is the gap in milliseconds below which a repeat
                    // click is ignored.
                    private int mId;
                    private long mMillis;
                    private int mInterval = 1000;

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        if (statelistener != null) {
                            statelistener.onDrawState(ds);
                        } else {
                            ds.setColor(Color.parseColor("#468AE6"));
                        }
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            // A click at t=5000 on the same view as a click at t=4500 is dropped,
                            // since 500 is not over 1000. A click at t=5600 fires and resets the
                            // time. A different view id fires at once and becomes the tracked
                            // view.
                            if (widget.getId() == mId) {
                                if (System.currentTimeMillis() - mMillis > mInterval) {
                                    listener.onClick(url);
                                    mMillis = System.currentTimeMillis();
                                    mId = widget.getId();
                                }
                            } else {
                                mMillis = System.currentTimeMillis();
                                mId = widget.getId();
                                listener.onClick(url);
                            }
                        }
                    }
                };
                // The new span reuses the old span's range and flags, so the same text stays
                // linked with the same behaviour.
                spannableBuilder.removeSpan(span);
                spannableBuilder.setSpan(clickable, start, end, flags);
            }
            return spannableBuilder;
        } catch (Exception e) {
            // On any parse failure, the text is returned unparsed, with <br> already inserted.
            return new SpannedString(html);
        }
    }

    public static String setHtmlColor(String text, String color) {
        // Empty text returns "" rather than an empty font tag. color and text are inserted without
        // escaping.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.replaceAll("\\n", "<br>").replaceAll("\\r", "<br>");
        return String.format("<font color='%s'>%s</font>", color, text);
    }

    public static String setHtmlColor(String text, String color, int fontSize) {
        return setHtmlColor(text, color, fontSize, false);
    }

    public static String setHtmlColor(String text, String color, int fontSize, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.replaceAll("\\n", "<br>").replaceAll("\\r", "<br>");
        if (bold) {
            // fontSize goes into an unquoted size attribute, and bold wraps the text in <b> inside
            // the font tag.
            return String.format("<font color='%s' size=%s><b>%s</b></font>", color, fontSize, text);
        }
        return String.format("<font color='%s' size=%s>%s</font>", color, fontSize, text);
    }
}
