/*
 * Draws a row of small dots over the seek bar at each interior step of its range. Steps below the
 * current progress are white, steps above it are gray, and the step at the progress gets no dot.
 */
package com.aliyun.iot.ilop.horizontal_page.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.renlano.huofen.util.SizeUtils;

/**
 * Seek bar with white dot
 */
public class HxrSeekBar extends AppCompatSeekBar {

    public HxrSeekBar(@NonNull Context context) {
        super(context);
        initPaint();
    }

    public HxrSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public HxrSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private Paint mCirclePaintGray;
    private Paint mCirclePaintWhite;
    private int pointSize = 0;

    /**
     * Runs from every constructor; pointSize is used as the circle radius, so each dot is 6dp
     * across.
     */
    private void initPaint() {
        mCirclePaintGray = new Paint();
        mCirclePaintGray.setColor(Color.parseColor("#4AFFFFFF"));
        mCirclePaintGray.setAntiAlias(true);

        mCirclePaintWhite = new Paint();
        mCirclePaintWhite.setColor(Color.WHITE);
        mCirclePaintWhite.setAntiAlias(true);

        // 画笔大小，根据需求修改
        pointSize = SizeUtils.dp2px(3f);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 刻度，根据需求修改
        int max = getMax();

        // 获取当前View的宽度
        int width = getWidth();

        // Skips drawing before layout and when max is 0, which would otherwise divide by zero
        // below.
        if (width <= 0 || max <= 0) {
            return;
        }

        // 计算每节的长度
        float pieceWidth = (width - getPaddingLeft() - getPaddingRight()) / (float) max;

        // 计算画点的位置
        int pointOriginY = getHeight() / 2 - getMinimumHeight() / 2;
        // The average of the band's top and bottom, which lands at about getHeight()/2.
        int middleY = (pointOriginY + (pointOriginY + getMinimumHeight())) / 2;

        // 画圆点
        for (int i = 1; i < max; i++) {
            float x = i * pieceWidth + getPaddingLeft();
            // With max 4, progress 2 and the numbers above: i=1 draws white at x=80, i=2 at x=150
            // draws nothing, and i=3 draws gray at x=220.
            if (i < getProgress()) {
                canvas.drawCircle(x, middleY, pointSize, mCirclePaintWhite);
            } else {
                if (i > getProgress()) {
                    canvas.drawCircle(x, middleY, pointSize, mCirclePaintGray);
                }
            }
        }
    }
}
