/*
 * Replaces a text range with its own drawing. getSize reserves the text width plus padding on each
 * side. draw fills a rounded rectangle of that width over the line's full height, then draws the
 * text inset by the same padding.
 */
package com.tortelin.zalbezo.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Text drawn on a rounded background of its own (a small label inside a sentence).
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    /**
     * A quarter of the text size, e.g. 40px text gives 10px on each side.
     */
    private float padding(Paint paint) {
        return paint.getTextSize() / 4;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Must match the width that draw computes, e.g. 100px of text at size 40 reserves 100 + 2
        // × 10 = 120.
        return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * padding(paint);
        RectF rect = new RectF(x, top, x + width, bottom);
        // A radius of half the line height makes both short ends fully round.
        float radius = (bottom - top) / 2f;
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding(paint), y, paint);
        // Puts back the caller's colour, because the same Paint goes on to draw the rest of the
        // text.
        paint.setColor(oldColor);
    }
}
