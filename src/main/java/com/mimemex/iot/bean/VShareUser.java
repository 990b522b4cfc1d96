/*
 * Serializable entry for one user in a share list: head image, nickname, toUserId, an int share
 * status and a long update time. It only stores values set through setters without validation, and
 * the fixed serialVersionUID keeps serialized copies readable across compatible changes.
 */
package com.mimemex.iot.bean;

import java.io.Serializable;

public class VShareUser implements Serializable {
    private static final long serialVersionUID = 8298866174683372119L;

    private String headImg;
    private String nickname;
    private String toUserId;
    /**
     * Raw int; the allowed values are not defined here.
     */
    private int shareStatus;
    private long updatedTime;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public String getToUserId() {
        return toUserId;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
