/*
 * Serializable request fields for ReceiveAIActionExecute, with a getter and a setter for each
 * field.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import java.io.Serializable;

public class ReceiveAIActionParam implements Serializable {

    /**
     * A new instance starts with type and isHiddenBottomUI at -1 and videourl empty, and each
     * field keeps that value until its setter assigns another.
     */
    private int type = -1;

    private int isHiddenBottomUI = -1;

    private String videourl = "";

    public int getIsHiddenBottomUI() {
        return isHiddenBottomUI;
    }

    public int getType() {
        return type;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setIsHiddenBottomUI(int isHiddenBottomUI) {
        this.isHiddenBottomUI = isHiddenBottomUI;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
