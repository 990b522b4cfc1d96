/*
 * Serializable holder pairing a device's iotId with an int workState, both set and read through
 * plain accessors; workState reads 0 until set.
 */
package com.aliyun.iot.ilop.page.devadd.bean;

import java.io.Serializable;

public class HomePageDevInfo implements Serializable {
    private String iotId;
    private int workState;
    public String getIotId() {
        return iotId;
    }

    public int getWorkState() {
        return workState;
    }
    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    /**
     * Output reads CurrentDevInfo{iotId='x', steamState=N}, with N taken from workState.
     */
    @Override
    public String toString() {
        return "CurrentDevInfo{" +
                "iotId='" + iotId + '\'' +
                ", steamState=" + workState +
                '}';
    }
}
