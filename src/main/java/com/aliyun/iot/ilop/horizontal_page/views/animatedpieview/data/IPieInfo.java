package com.aliyun.iot.ilop.horizontal_page.views.animatedpieview.data;

/**
 * One slice: its weight, colour, the text drawn beside it and the text of its legend.
 */
public interface IPieInfo {
    double getValue();

    int getColor();

    String getDesc();

    String getLabel();
}
