package com.aliyun.iot.ilop.page.devop.x6.device.prop;

import java.io.Serializable;

/**
 * One property of the device as the IoT cloud reports it: {"value":...,"time":...}.
 */
public class StOvDoorState implements Serializable {
    private long time;
    private int value;

    public StOvDoorState(int value) {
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
