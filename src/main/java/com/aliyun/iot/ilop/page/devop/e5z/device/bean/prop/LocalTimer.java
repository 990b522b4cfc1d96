package com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop;

import java.io.Serializable;
import java.util.List;

/**
 * Keeps the caller's list itself, not a copy, so later changes to that list show here. Null is
 * accepted.
 */
public class LocalTimer implements Serializable {
    private long time;
    private List<String> value;

    public LocalTimer(List<String> value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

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
