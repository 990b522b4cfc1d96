package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

/**
 * One property of the device as the IoT cloud reports it: {"value":...,"time":...}.
 */
public class TimingLeft implements Serializable {
    private long time;
    private int value;

    public TimingLeft(int value) {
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
