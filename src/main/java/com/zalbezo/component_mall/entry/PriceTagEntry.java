package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * A price tag of a product: its text and colour (#RRGGBB).
 */
public class PriceTagEntry implements Serializable {
    private String text;
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
