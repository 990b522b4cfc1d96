/*
 * Mutable holder for one public string field t, also exposed through accessors.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

public class TimeDataNew {

    public String t;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
