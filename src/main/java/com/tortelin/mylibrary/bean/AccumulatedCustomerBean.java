/*
 * Holds one customer summary row keyed by inviteeUserId: avatar, nickname, last order time and
 * order totals, with plain getters and setters and no checks.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * 累计邀请客户订单列表结果展示实体类
 */
public class AccumulatedCustomerBean implements Serializable {

    private String avatar;
    private int inviteeUserId;
    /**
     * lastOrderTime is kept as text and never parsed here.
     */
    private String lastOrderTime;
    private String nickname;
    /**
     * orderAmount and orderCount are ints, so amounts hold whole numbers only, and an unset value
     * reads as 0.
     */
    private int orderAmount;
    private int orderCount;

    public String getAvatar() {
        return avatar;
    }

    public int getInviteeUserId() {
        return inviteeUserId;
    }

    public String getLastOrderTime() {
        return lastOrderTime;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInviteeUserId(int inviteeUserId) {
        this.inviteeUserId = inviteeUserId;
    }

    public void setLastOrderTime(String lastOrderTime) {
        this.lastOrderTime = lastOrderTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
