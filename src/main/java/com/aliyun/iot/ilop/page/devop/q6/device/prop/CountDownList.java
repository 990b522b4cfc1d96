/*
 * Holds a Value object plus a time, the same shape as CountDown; time stays 0 until setTime, since
 * the constructor takes only the value.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.Value;

import java.io.Serializable;

/**
 * One property of the device as the IoT cloud reports it: {"value":...,"time":...}.
 */
public class CountDownList implements Serializable {
    private long time;
    private Value value;

    public CountDownList(Value value) {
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
