/*
 * Groups a commission total, a total count and the orders list of AccumulatedOrderBean entries.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 累积人购买订单数据列表实体类
 */
public class AccumulatedOrderDTO implements Serializable {
    private int commission;
    /**
     * orders stays null until set, and total is stored apart from it, so total need not equal
     * orders.size().
     */
    private List<AccumulatedOrderBean> orders;
    private int total;

    public int getCommission() {
        return commission;
    }

    public List<AccumulatedOrderBean> getOrders() {
        return orders;
    }

    public int getTotal() {
        return total;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public void setOrders(List<AccumulatedOrderBean> orders) {
        this.orders = orders;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
