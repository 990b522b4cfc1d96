package com.aliyun.iot.ilop.page.devop.devbase.bean;

import java.io.Serializable;

/**
 * The answer of a property query of the older stoves: {"code":200,"data":{...},"message":...}, with
 * the product's property bean as data. iotId is filled in by the page that asked.
 */
public class DevResponsePropertiesBean<T> implements Serializable {
    private int code;
    private String message;
    private T data;
    private String iotId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}
