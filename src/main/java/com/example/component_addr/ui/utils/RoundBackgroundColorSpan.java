/*
 * Replaces its stretch of text with a rounded box in bgColor and draws the text on it in
 * textColor. With a text size s, the box runs from 0.15s after x to 0.75s past the text width, and
 * the text sits 0.3s inside the box on each side.
 */
package com.example.component_addr.ui.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a small label on a rounded background (the "默认" mark of the default
 * address).
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The reserved width is the text width plus 0.8 text sizes: with 40px text, that is 32px
        // more than the text, which holds the 30px box overhang plus a small gap.
        return (int) (paint.measureText(text, start, end) + paint.getTextSize() * 0.8f);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end);
        float pad = paint.getTextSize() * 0.3f;
        float left = x + pad / 2;
        RectF rect = new RectF(left, y + paint.ascent() - pad / 3, left + width + pad * 2, y + paint.descent() + pad / 3);
        paint.setColor(bgColor);
        // The corner radius is a quarter of the box height, so taller text gets rounder corners.
        float radius = rect.height() / 4;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, left + pad, y, paint);
        // The color is put back because the same paint goes on to draw the rest of the line.
        paint.setColor(oldColor);
    }
}
