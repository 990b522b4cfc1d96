package com.aliyun.iot.ilop.horizontal_page.views.animatedpieview;

import android.view.ViewGroup;

import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.callback.OnPieLegendBindListener;
import com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What an AnimatedPieView draws and how: the slices, a ring (strokeWidth > 0) or a full pie, the
 * start angle (-90 is the top), the slice texts with their guide lines, the legends and the
 * length of the opening animation. Sizes are in pixels. Every setter returns the config.
 */
public class AnimatedPieViewConfig {
    private final List<IPieInfo> datas = new ArrayList<>();
    private int strokeWidth;
    private float startAngle = -90f;
    private boolean drawText;
    private int textColor = 0xFF333333;
    private int textSize = 28;
    private int textMargin;
    private boolean autoSize = true;
    private int pieRadius;
    private float pieRadiusRatio = 1f;
    private int guidePointRadius;
    private int guideLineWidth = 2;
    private int guideLineMarginStart;
    private int textGravity;
    private boolean animOnTouch;
    private boolean canTouch;
    private long duration = 1000;
    private ViewGroup legendsParent;
    private OnPieLegendBindListener legendBindListener;

    public AnimatedPieViewConfig addData(IPieInfo info) {
        if (info != null) {
            datas.add(info);
        }
        return this;
    }

    public List<IPieInfo> getDatas() {
        return datas;
    }

    public AnimatedPieViewConfig strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    public boolean isDrawText() {
        return drawText;
    }

    public AnimatedPieViewConfig textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public AnimatedPieViewConfig textSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public AnimatedPieViewConfig textMargin(int textMargin) {
        this.textMargin = textMargin;
        return this;
    }

    public int getTextMargin() {
        return textMargin;
    }

    /** true: the radius follows the view's size (times pieRadiusRatio); false: pieRadius. */
    public AnimatedPieViewConfig autoSize(boolean autoSize) {
        this.autoSize = autoSize;
        return this;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public AnimatedPieViewConfig pieRadius(int pieRadius) {
        this.pieRadius = pieRadius;
        return this;
    }

    public int getPieRadius() {
        return pieRadius;
    }

    public AnimatedPieViewConfig pieRadiusRatio(float pieRadiusRatio) {
        this.pieRadiusRatio = pieRadiusRatio;
        return this;
    }

    public float getPieRadiusRatio() {
        return pieRadiusRatio;
    }

    public AnimatedPieViewConfig guidePointRadius(int guidePointRadius) {
        this.guidePointRadius = guidePointRadius;
        return this;
    }

    public int getGuidePointRadius() {
        return guidePointRadius;
    }

    public AnimatedPieViewConfig guideLineWidth(int guideLineWidth) {
        this.guideLineWidth = guideLineWidth;
        return this;
    }

    public int getGuideLineWidth() {
        return guideLineWidth;
    }

    public AnimatedPieViewConfig guideLineMarginStart(int guideLineMarginStart) {
        this.guideLineMarginStart = guideLineMarginStart;
        return this;
    }

    public int getGuideLineMarginStart() {
        return guideLineMarginStart;
    }

    /** Where a slice's text sits against its guide line, in pixels above the line. */
    public AnimatedPieViewConfig textGravity(int textGravity) {
        this.textGravity = textGravity;
        return this;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public AnimatedPieViewConfig animOnTouch(boolean animOnTouch) {
        this.animOnTouch = animOnTouch;
        return this;
    }

    public boolean isAnimOnTouch() {
        return animOnTouch;
    }

    public AnimatedPieViewConfig setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
        return this;
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public AnimatedPieViewConfig legendsWith(ViewGroup parent, OnPieLegendBindListener listener) {
        this.legendsParent = parent;
        this.legendBindListener = listener;
        return this;
    }

    public ViewGroup getLegendsParent() {
        return legendsParent;
    }

    public OnPieLegendBindListener getLegendBindListener() {
        return legendBindListener;
    }
}
