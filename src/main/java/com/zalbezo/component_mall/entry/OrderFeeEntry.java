package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * One fee line of an order (title and formatted amount).
 */
public class OrderFeeEntry implements Serializable {
    private String title;
    private String fee;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
