/*
 * Wraps the OrderDetailEntry of an order being deleted so it travels as one event object; the
 * entry is held by reference and can be replaced through the setter.
 */
package com.zalbezo.component_mall.event;

import com.zalbezo.component_mall.entry.OrderDetailEntry;

/**
 * 功能说明 删除event
 */
public class OrderDeleteEvent {
    private OrderDetailEntry orderDetailEntry;

    public OrderDeleteEvent(OrderDetailEntry orderDetailEntry) {
        this.orderDetailEntry = orderDetailEntry;
    }

    public OrderDetailEntry getOrderDetailEntry() {
        return orderDetailEntry;
    }

    public void setOrderDetailEntry(OrderDetailEntry orderDetailEntry) {
        this.orderDetailEntry = orderDetailEntry;
    }
}
