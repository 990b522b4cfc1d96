/*
 * Holds the outcome of a payment: a state code, the total and paid fees as ints, and the coupon
 * codes it issued.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a payment (state 1: paid) with the coupon codes it issued.
 */
public class PayResultEntry implements Serializable {
    private int state;
    private int totalFee;
    private int paidFee;
    /**
     * Null until set, since no list is created here.
     */
    private List<OrderCouponEntity> couponList;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getPaidFee() {
        return paidFee;
    }

    public void setPaidFee(int paidFee) {
        this.paidFee = paidFee;
    }

    public List<OrderCouponEntity> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<OrderCouponEntity> couponList) {
        this.couponList = couponList;
    }
}
