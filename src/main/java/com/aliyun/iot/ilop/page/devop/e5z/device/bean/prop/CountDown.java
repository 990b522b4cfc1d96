/*
 * Serializable holder pairing a Value with a long time; the constructor sets only the value, so
 * time stays 0 until setTime is called.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop;

import java.io.Serializable;

public class CountDown implements Serializable {
    private long time;
    private Value value;
    public CountDown(Value value) {
        this.value = value;
    }
    public long getTime() {
        return time;
    }

    public Value getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(Value value) {
        this.value = value;
    }
}
