package com.aliyun.iot.ilop.page.devadd.bean;

import java.io.Serializable;

/**
 * A device's online state as the IoT cloud reports it: value 1 online, 3 offline; time is when
 * it changed.
 */
public class Status implements Serializable {
    private int value;
    private long time;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
