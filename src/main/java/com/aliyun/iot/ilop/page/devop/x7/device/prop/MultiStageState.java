/*
 * Serializable property wrapper pairing a MultiStageStateProp value with a time stamp;
 * CookInfoBean keeps an instance of it whole rather than unpacking the value.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.prop;

import java.io.Serializable;

public class MultiStageState implements Serializable{

    private MultiStageStateProp value;
    private long time;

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
