package com.aliyun.iot.ilop.page.devop.x5.device.prop;

import java.io.Serializable;

/**
 * One property of the device as the IoT cloud reports it: {"value":...,"time":...}.
 */
public class OvCookStatus implements Serializable {
    private long time;
    private CookStatusProp value;

    public OvCookStatus(CookStatusProp value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public CookStatusProp getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(CookStatusProp value) {
        this.value = value;
    }
}
