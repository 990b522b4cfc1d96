package com.aliyun.iot.ilop.page.devop.devbase.bean;

import java.io.Serializable;

/**
 * A property push of an older stove on the mobile channel (/thing/properties):
 * {"iotId":...,"productKey":...,"deviceName":...,"items":{...}}, with the product's property bean as items.
 */
public class EventCallbackbean<T> implements Serializable {
    private String iotId;
    private String productKey;
    private String deviceName;
    private T items;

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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public T getItems() {
        return items;
    }

    public void setItems(T items) {
        this.items = items;
    }
}
