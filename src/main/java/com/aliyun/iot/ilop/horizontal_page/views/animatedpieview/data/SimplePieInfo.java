package com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data;

/**
 * A slice with a fixed weight, colour, text and legend label.
 */
public class SimplePieInfo implements IPieInfo {
    private final double value;
    private final int color;
    private final String desc;
    private final String label;

    public SimplePieInfo(double value, int color, String desc) {
        this(value, color, desc, desc);
    }

    public SimplePieInfo(double value, int color, String desc, String label) {
        this.value = value;
        this.color = color;
        this.desc = desc;
        this.label = label;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
