/*
 * Claims every font tag from HtmlParser. When a tag opens, it pushes the output length, the parsed
 * color and the size; when it closes, it spans the text written in between. A stack pairs nested
 * fonts with their own closing tags, and tags with other names return false so the platform
 * handles them.
 */
package com.renlano.huofen.util.html;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;

import java.util.ArrayDeque;

/**
 * Handles &lt;font&gt; with both color and size (the platform ignores size): color is any
 * Color.parseColor value, size a number of dp. Other tags are left to the platform.
 */
public class HtmlTagHandler implements HtmlParser.TagHandler {

    private static final class Open {
        final int start;
        final Integer color;
        final int sizeDp;

        Open(int start, Integer color, int sizeDp) {
            this.start = start;
            this.color = color;
            this.sizeDp = sizeDp;
        }
    }

    /**
     * Holds one entry per open font tag, with the innermost on top.
     */
    private final ArrayDeque<Open> fonts = new ArrayDeque<>();

    @Override
    public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        if (!"font".equalsIgnoreCase(tag)) {
            return false;
        }
        if (opening) {
            fonts.push(new Open(output.length(), parseColor(HtmlParser.getValue(attributes, "color")),
                    parseSize(HtmlParser.getValue(attributes, "size"))));
        } else if (!fonts.isEmpty()) {
            Open open = fonts.pop();
            int end = output.length();
            // A font that wrapped no text adds no spans; an invalid color, or a size of 0 or less,
            // is skipped on its own.
            if (end > open.start) {
                if (open.color != null) {
                    output.setSpan(new ForegroundColorSpan(open.color), open.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (open.sizeDp > 0) {
                    // The true flag makes the size dp, scaled by density when drawn.
                    output.setSpan(new AbsoluteSizeSpan(open.sizeDp, true), open.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return true;
    }

    private static Integer parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static int parseSize(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // A trailing px, dp or sp is dropped in any letter case and the number is truncated,
            // so "14.8px" gives 14, which is then used as dp.
            return (int) Float.parseFloat(value.trim().replaceAll("(?i)(px|dp|sp)$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
