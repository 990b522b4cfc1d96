/*
 * Image view that clips its drawing to a rounded rectangle with one radius on all corners,
 * defaulting to SizeUtils.dp2px(4.0F). The clip path is built on the first onDraw from the view's
 * size and the current radius, then reused.
 */
package com.tortelin.mylibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.renlano.huofen.util.SizeUtils;

/**
 * 简单的一个弧度设置，默认4dp
 */
public class RoundImageView extends AppCompatImageView {
    private Path path;
    private int radius = SizeUtils.dp2px(4.0F);

    public RoundImageView(Context context) {
        this(context, null);
    }
    /**
     * Stores the value as given in pixels, without the dp conversion used for the default.
     */
    public void setRadius(int radius){
        this.radius = radius;
    }
    @Override
    public void onDraw(Canvas canvas) {
        if (path == null) {
            path = new Path();
            // 设置四个角的弧度：[8]也可以直接设置为radius，四个圆角的弧度都一致
            float[] outerRadius = new float[8];
            outerRadius[0] = radius; // top-left
            outerRadius[1] = radius;

            outerRadius[2] = radius; // top-right
            outerRadius[3] = radius;

            outerRadius[4] = radius; // bottom-right
            outerRadius[5] = radius;

            outerRadius[6] = radius; // bottom-left
            outerRadius[7] = radius;

            RectF rectF = new RectF(0, 0, getWidth(), getHeight());

            // 构建要裁剪的区域
            path.addRoundRect(rectF, outerRadius, Path.Direction.CW);
        }

        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No attributes are read here. Every constructor ends here, and radius keeps its field
     * default.
     */
    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
