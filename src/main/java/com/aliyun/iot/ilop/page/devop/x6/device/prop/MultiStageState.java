/*
 * Pairs one MultiStageStateProp progress record with a time that stays 0 until setTime;
 * CookInfoBean keeps an instance of it alongside the cooking settings.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.prop;

import java.io.Serializable;

/**
 * 分步的烹饪步骤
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
