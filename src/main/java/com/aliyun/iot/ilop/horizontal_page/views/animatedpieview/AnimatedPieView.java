package com.aliyun.iot.ilop.horizontal_page.views.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.callback.OnPieLegendBindListener;
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.IPieInfo;
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.manager.PieManager;

import java.util.List;

/**
 * A pie (or ring) chart that opens with a sweep animation: applyConfig sets what it shows (and
 * fills the legends container), start runs the animation.
 */
public class AnimatedPieView extends View implements IPieView {
    private final PieManager manager = new PieManager();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private AnimatedPieViewConfig config;
    private ValueAnimator animator;
    private float progress = 1f;

    public AnimatedPieView(Context context) {
        super(context);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public void applyConfig(AnimatedPieViewConfig config) {
        this.config = config;
        manager.prepare(config);
        ViewGroup legends = config == null ? null : config.getLegendsParent();
        OnPieLegendBindListener listener = config == null ? null : config.getLegendBindListener();
        if (legends != null && listener != null) {
            legends.removeAllViews();
            List<IPieInfo> datas = config.getDatas();
            for (int i = 0; i < datas.size(); i++) {
                BasePieLegendsView legend = listener.onCreateLegendView(i, datas.get(i));
                if (legend == null) {
                    continue;
                }
                legend.onPieDrawStart(datas.get(i));
                if (listener.onAddView(legends, legend)) {
                    legends.addView(legend, 0);
                } else {
                    legends.addView(legend);
                }
            }
        }
        invalidate();
    }

    public void start() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(config == null ? 0 : config.getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                onCallInvalidate();
            }
        });
        progress = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (config == null || manager.getSlices().isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = config.isAutoSize()
                ? Math.min(getWidth(), getHeight()) / 2f * config.getPieRadiusRatio()
                : config.getPieRadius();
        int stroke = config.getStrokeWidth();
        if (stroke > 0) {
            radius -= stroke / 2f;
        }
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        slicePaint.setStyle(stroke > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        slicePaint.setStrokeWidth(stroke);
        float drawn = 360f * progress;
        for (PieManager.Slice slice : manager.getSlices()) {
            float offset = slice.startAngle - config.getStartAngle();
            if (offset >= drawn) {
                break;
            }
            float sweep = Math.min(slice.sweepAngle, drawn - offset);
            slicePaint.setColor(slice.info.getColor());
            canvas.drawArc(oval, slice.startAngle, sweep, stroke <= 0, slicePaint);
        }
        if (config.isDrawText() && progress >= 1f) {
            drawTexts(canvas, cx, cy, radius + Math.max(0, stroke) / 2f);
        }
    }

    private void drawTexts(Canvas canvas, float cx, float cy, float outer) {
        textPaint.setColor(config.getTextColor());
        textPaint.setTextSize(config.getTextSize());
        linePaint.setStrokeWidth(config.getGuideLineWidth());
        float lineStart = outer + config.getGuideLineMarginStart();
        float lineLength = config.getTextSize();
        for (PieManager.Slice slice : manager.getSlices()) {
            String desc = slice.info.getDesc();
            if (desc == null || desc.isEmpty() || slice.sweepAngle <= 0) {
                continue;
            }
            double rad = Math.toRadians(slice.middleAngle());
            float sx = cx + (float) (Math.cos(rad) * lineStart);
            float sy = cy + (float) (Math.sin(rad) * lineStart);
            float ex = cx + (float) (Math.cos(rad) * (lineStart + lineLength));
            float ey = cy + (float) (Math.sin(rad) * (lineStart + lineLength));
            linePaint.setColor(slice.info.getColor());
            if (config.getGuideLineWidth() > 0) {
                canvas.drawLine(sx, sy, ex, ey, linePaint);
            }
            if (config.getGuidePointRadius() > 0) {
                canvas.drawCircle(sx, sy, config.getGuidePointRadius(), linePaint);
            }
            boolean right = Math.cos(rad) >= 0;
            textPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float tx = ex + (right ? config.getTextMargin() : -config.getTextMargin());
            canvas.drawText(desc, tx, ey - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public PieManager getManager() {
        return manager;
    }

    @Override
    public View getPieView() {
        return this;
    }

    @Override
    public AnimatedPieViewConfig getConfig() {
        return config;
    }

    @Override
    public void onCallInvalidate() {
        invalidate();
    }
}
