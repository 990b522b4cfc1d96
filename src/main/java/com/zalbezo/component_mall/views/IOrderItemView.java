/*
 * Lets an order row view be filled from one OrderItemEntry.
 */
package com.zalbezo.component_mall.views;

import com.zalbezo.component_mall.entry.OrderItemEntry;

public interface IOrderItemView {
    void setData(OrderItemEntry entry);
}
