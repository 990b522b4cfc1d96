package com.mimemex.iot.bean;

/** One property value of a device as the Yunmi cloud answers it: its property id and value. */
public class VProperties {
    private String pid;
    private Object value;

    public String getPid() {
        return pid;
    }

    public Object getValue() {
        return value;
    }
}
