/*
 * Holder for a response carrying an api name, a v string, a ret list of strings and a TimeDataNew
 * data object. Its fields are public as well as exposed through accessors, so code can change them
 * without the setters.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;
import java.util.List;

public class CurrentNetTimeNew implements Serializable {

    public String api;
    public String v;
    public List<String> ret;
    public TimeDataNew data;

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public List<String> getRet() {
        return ret;
    }

    public TimeDataNew getData() {
        return data;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setRet(List<String> ret) {
        this.ret = ret;
    }

    public void setData(TimeDataNew data) {
        this.data = data;
    }
}
