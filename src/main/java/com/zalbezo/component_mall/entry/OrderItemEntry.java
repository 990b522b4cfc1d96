/*
 * Wraps one row of an order list: an int type plus an optional order detail and an optional
 * product entry. The three public constants name the type values, but the constructor and setType
 * accept any int.
 */
package com.zalbezo.component_mall.entry;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class OrderItemEntry implements Serializable {
    /**
     * Type values 1, 2 and 3. Nothing in the class ties a type to which entry is filled.
     */
    public static final int TYPE_TOP = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_BOTTOM = 3;

    /**
     * The type is fixed at creation; both entries stay null until their setters run.
     */
    public OrderItemEntry(int type) {
        this.type = type;
    }

    @NonNull
    public OrderDetailEntry getOrderDetailEntry() {
        return orderDetailEntry;
    }

    public void setOrderDetailEntry(OrderDetailEntry orderDetailEntry) {
        this.orderDetailEntry = orderDetailEntry;
    }

    @NonNull
    public OrderListProductEntry getOrderProductEntry() {
        return orderProductEntry;
    }

    public void setOrderProductEntry(OrderListProductEntry orderProductEntry) {
        this.orderProductEntry = orderProductEntry;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;
    private OrderDetailEntry orderDetailEntry;
    private OrderListProductEntry orderProductEntry;
}
