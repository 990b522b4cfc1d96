/*
 * Holds one order state tab: a numeric code and the text shown as its title; OrderPageAdapter
 * turns code 0 into an empty state argument.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * An order state tab (code 0: all orders).
 */
public class OrderStateEntry implements Serializable {
    private int code;
    private String description;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
