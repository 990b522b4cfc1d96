/*
 * Holds one order entry of the kind AccumulatedOrderDTO collects in its orders list, with plain
 * getters and setters and no checks.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

public class AccumulatedOrderBean implements Serializable {
    /**
     * commission and totalFee are ints, so only whole amounts fit; no unit conversion happens
     * here.
     */
    private int commission;
    /**
     * createTime and stateDescription are plain text, passed through without parsing.
     */
    private String createTime;
    private int id;
    private String nickname;
    /**
     * num is a count separate from id; an unset int reads as 0, which cannot be told apart from a
     * real zero.
     */
    private int num;
    private String stateDescription;
    private String thumbnail;
    private String title;
    private int totalFee;

    public int getCommission() {
        return commission;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNum() {
        return num;
    }

    public String getStateDescription() {
        return stateDescription;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }
}
