/*
 * Holds one reported property whose value is a list of strings, paired with a long timestamp that
 * callers fill in separately.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.property;

import java.util.List;

import java.io.Serializable;

/**
 * One property of the device as the IoT cloud reports it: {"value":...,"time":...}.
 */
public class LocalTimer implements Serializable {
    private long time;
    private List<String> value;

    /**
     * The time field stays 0 until setTime is called.
     */
    public LocalTimer(List<String> value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    /**
     * Returns the stored list itself, so changes to it show up in this object.
     */
    public List<String> getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
