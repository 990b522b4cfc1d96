/*
 * Carries one OrderDetailEntry as the payload of an order-state-change message; the reference is
 * mutable through the setter, so a receiver sees whichever entry was set last.
 */
package com.zalbezo.component_mall.event;

import com.zalbezo.component_mall.entry.OrderDetailEntry;

/**
 * 功能说明 订单状态改变event
 */
public class OrderChangeEvent {
    private OrderDetailEntry orderDetailEntry;

    public OrderChangeEvent(OrderDetailEntry orderDetailEntry) {
        this.orderDetailEntry = orderDetailEntry;
    }

    public OrderDetailEntry getOrderDetailEntry() {
        return orderDetailEntry;
    }

    public void setOrderDetailEntry(OrderDetailEntry orderDetailEntry) {
        this.orderDetailEntry = orderDetailEntry;
    }
}
