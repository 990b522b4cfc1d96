/*
 * A device property whose value is a MultiStageStateProp object; the constructor sets only the
 * value, leaving time at 0 until setTime.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

/**
 * One property of the device as the IoT cloud reports it: {"value":...,"time":...}.
 */
public class MultiStageState implements Serializable {
    private long time;
    private MultiStageStateProp value;

    public MultiStageState(MultiStageStateProp value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public MultiStageStateProp getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(MultiStageStateProp value) {
        this.value = value;
    }
}
