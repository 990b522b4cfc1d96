package com.aliyun.iot.ilop.page.devop.devbase.bean;

import java.util.Map;

/**
 * A device's error event as the IoT cloud pushes it on /thing/events: which device, which event
 * and its values.
 */
public class EventCallbackErrorBean {
    private String iotId;
    private String productKey;
    private String identifier;
    private Map<String, Object> value;

    public String getIotId() {
        return iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getIdentifier() {
        return identifier;
    }

    public Map<String, Object> getValue() {
        return value;
    }
}
