/*
 * Draws an image span with its drawable's bottom on the line bottom, raised by the font descent
 * under baseline alignment and then by 6 dp more.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.renlano.huofen.util.SizeUtils;

public class StickerSpan extends ImageSpan {

    public StickerSpan(@NonNull Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        canvas.save();

        // E.g. bottom 100 and bounds bottom 40 give 60; a descent of 8 then gives 52, before the 6
        // dp lift.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Checks the whole text, not only start to end; with no letter or digit the descent
            // lift is skipped.
            for (int i=0,N=text.length();i<N;i++) {
                if (Character.isLetterOrDigit(text.charAt(i)))
                {
                    transY -= paint.getFontMetricsInt().descent;
                    break;
                }
            }
        }

        transY -= SizeUtils.dp2px(6);
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
