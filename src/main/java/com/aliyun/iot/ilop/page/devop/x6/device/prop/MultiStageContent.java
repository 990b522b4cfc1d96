/*
 * Wraps a list of MultiStageContentProp stage settings with a time stamp; the constructor stores
 * the given list reference, and time stays 0 until setTime.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.prop;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiStageContent implements Serializable {

    private long time;
    private ArrayList<MultiStageContentProp> value;

    public MultiStageContent(ArrayList<MultiStageContentProp> value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public ArrayList<MultiStageContentProp> getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(ArrayList<MultiStageContentProp> value) {
        this.value = value;
    }
}
