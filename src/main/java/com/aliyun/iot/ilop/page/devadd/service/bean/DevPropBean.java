/*
 * Holds one device's last properties with its iotId, product key and status as a plain mutable
 * bean; every field goes in through a setter, and nothing is checked or converted.
 */
package com.aliyun.iot.ilop.page.devadd.service.bean;

/**
 * One device's last properties (serialized), with its iotId, product key and online status.
 */
public class DevPropBean {
    /**
     * Typed as Object, so whatever was put in is kept as it is, and readers must convert it
     * themselves.
     */
    private Object devProp;
    private String iotId;
    private String productKey;
    private int status;

    public Object getDevProp() {
        return devProp;
    }

    public void setDevProp(Object devProp) {
        this.devProp = devProp;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
