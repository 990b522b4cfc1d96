/*
 * Seek bar that draws its value, progress plus a minimum set by setMix, as white text centred over
 * the thumb on each draw.
 */
package com.aliyun.iot.ilop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.aliyun.iot.ilop.R;

public class TextThumbSeekBar extends AppCompatSeekBar {

    private TextPaint mTextPaint;
    /**
     * Thumb width in pixels used to shift the label; it is read from a dimension, not from the
     * thumb drawable.
     */
    private int mThumbSize;
    private int mSeekBarMin = 0;

    public TextThumbSeekBar(Context context) {
        this(context, null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThumbSize = getResources().getDimensionPixelSize(R.dimen.margin_30);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_15));
        // Centre alignment makes the x passed to drawText the middle of the label.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    synchronized public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int min = mSeekBarMin;
        // The sign of the minimum is kept. With a minimum of -5 and progress 3, the label
        // shows "-2".
        if(min<0){
            min = -Math.abs(min);
        }
        String text = String.valueOf(getProgress()+min);
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);

        int thumbStart = getPaddingLeft() - getThumbOffset();
        int thumbEnd = getPaddingRight() - getThumbOffset();
        // x moves linearly across the padded track: width 500, thumbStart and thumbEnd 20, and
        // progress 50 of 100 give 20 + 460 × 0.5 = 250.
        float dx = thumbStart + (getWidth() - thumbStart - thumbEnd) * (getProgress() * 1f / getMax());
        // The baseline sits half the label height below the vertical centre, so the text is
        // centred vertically.
        float dy = getHeight() / 2f + bounds.height() / 2f;

        // Shift by part of the thumb size so the text stays centred on the thumb
        dx = dx + (0.5f - getProgress() * 1f / getMax()) * mThumbSize;
        canvas.drawText(text, dx, dy, mTextPaint);
    }

    /**
     * Changes only the label, not the range or progress; the new value shows on the next draw.
     */
    public void setMix(int mix){
        mSeekBarMin = mix;
    }

}
