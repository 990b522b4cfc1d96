/*
 * Holds what submitting an order returns: the created order as id and number, and the trade id
 * used to pay for it.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

/**
 * The order that submitting created, and the trade to pay it with.
 */
public class SubmitResponseEntry implements Serializable {
    private int tradeId;
    private int orderId;
    /**
     * Order number kept as text, separate from the numeric orderId.
     */
    private String orderNo;

    public int getTradeId() {
        return tradeId;
    }

    public void setTradeId(int tradeId) {
        this.tradeId = tradeId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
