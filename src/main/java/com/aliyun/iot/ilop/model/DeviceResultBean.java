package com.aliyun.iot.ilop.model;

import java.io.Serializable;

/**
 * Envelope of the recipe server's device replies (the voice-assistant corpus): the body comes in data.
 */
public class DeviceResultBean<T> implements Serializable {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
