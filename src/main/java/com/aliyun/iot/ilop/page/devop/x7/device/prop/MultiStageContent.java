/*
 * Serializable property wrapper pairing a list of MultiStageContentSimpleProp stages with a time
 * stamp. The constructor and setter store the list reference as given, and time stays 0 until
 * setTime is called.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.prop;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiStageContent implements Serializable {
    private ArrayList<MultiStageContentSimpleProp> value;
    private long time;

    public MultiStageContent(ArrayList<MultiStageContentSimpleProp> value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public ArrayList<MultiStageContentSimpleProp> getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(ArrayList<MultiStageContentSimpleProp> value) {
        this.value = value;
    }
}
