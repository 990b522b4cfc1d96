/*
 * Same shape as CountDown: a serializable pair of a Value and a long time, where time keeps its
 * default 0 until setTime is called.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop;

import java.io.Serializable;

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
