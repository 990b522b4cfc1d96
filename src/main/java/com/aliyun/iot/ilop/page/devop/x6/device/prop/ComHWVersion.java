package com.aliyun.iot.ilop.page.devop.x6.device.prop;

import java.io.Serializable;

/**
 * One property of the device as the IoT cloud reports it: {"value":...,"time":...}.
 */
public class ComHWVersion implements Serializable {
    private long time;
    private String value;

    public ComHWVersion(String value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public String getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
