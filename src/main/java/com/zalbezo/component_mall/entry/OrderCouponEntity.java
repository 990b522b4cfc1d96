/*
 * Serializable holder for one coupon on an order: its id, code, state number and expiry text, each
 * behind a plain getter and setter.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;

public class OrderCouponEntity implements Serializable {
    /**
     * A raw int with no range check, and no conversion to OrderCouponStateEnum happens here.
     */
    private int couponState;
    /**
     * Kept as text and never parsed.
     */
    private String expireDate;
    private String couponCode;
    private int couponId;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getCouponState() {
        return couponState;
    }

    public void setCouponState(int couponState) {
        this.couponState = couponState;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
