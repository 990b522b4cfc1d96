/*
 * Holds one device property whose value is a list of CookParamStageProp entries, together with a
 * long time. The constructor and setter store the list reference as given, and the getter returns
 * that same list, so changes made through any holder show in all of them.
 */
package com.aliyun.iot.ilop.page.devop.x5.device.prop;

import java.util.List;

import java.io.Serializable;

/**
 * One property of the device as the IoT cloud reports it: {"value":...,"time":...}.
 */
public class OvCookParamStage implements Serializable {
    private long time;
    private List<CookParamStageProp> value;

    public OvCookParamStage(List<CookParamStageProp> value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public List<CookParamStageProp> getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(List<CookParamStageProp> value) {
        this.value = value;
    }
}
