package com.aliyun.iot.ilop.page.devop.e5z.device.bean.property;

import java.io.Serializable;

/**
 * The steamer's power switch as the IoT cloud reports it: {"value":...,"time":...}, in the form of
 * this package's other properties (StreamPower, SysPower).
 */
public class SteamerPower implements Serializable {
    private long time;
    private int value;

    public SteamerPower() {
    }

    public SteamerPower(int value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
