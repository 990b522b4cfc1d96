/*
 * Serializable holder for one device's progress record: its iotId, productKey, a message and an
 * int steamState, set and read through plain getters and setters with no validation.
 */
package com.aliyun.iot.ilop.page.devadd.bean;

import java.io.Serializable;

public class CurrentDevInfo implements Serializable{
    private String iotId;
    private int steamState;
    private String message;
    private String productKey;

    public String getIotId() {
        return iotId;
    }

    public String getMessage() {
        return message;
    }

    public String getProductKey() {
        return productKey;
    }

    public int getSteamState() {
        return steamState;
    }

    /**
     * True only when steamState is exactly 4; every other value, including the 0 a new instance
     * starts with, gives false.
     */
    public boolean isDone(){
        return steamState == 4;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setSteamState(int steamState) {
        this.steamState = steamState;
    }

    /**
     * Prints all four fields; a null string shows as null inside the quotes, for example
     * iotId='null'.
     */
    @Override
    public String toString() {
        return "CurrentDevInfo{" +
                "iotId='" + iotId + '\'' +
                ", steamState=" + steamState +
                ", message='" + message + '\'' +
                ", productKey='" + productKey + '\'' +
                '}';
    }
}
