package com.aliyun.iot.ilop.page.devadd.activity.bean;

/**
 * The message sent to a stove over BLE after binding: whether the bind succeeded and, on success,
 * "destroy" to close its provisioning session.
 */
public class BleBindBean {
    private boolean binded;
    private String method;

    public boolean isBinded() {
        return binded;
    }

    public void setBinded(boolean binded) {
        this.binded = binded;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
