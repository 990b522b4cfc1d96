/*
 * Generic envelope for an HTTP reply: a numeric status code, a description and a typed result
 * payload, plus a switch flag and an untyped event payload. ResponseTransformer reads code, desc
 * and result to turn each reply into a plain result or an ApiException, and the class is
 * Serializable so it can be stored or passed as a whole.
 */
package com.mimemex.iot.retrofit;

import java.io.Serializable;

/**
 * Http返回实体类
 */
public class MimemexHttpResponse<T> implements Serializable {

    private static final long serialVersionUID = 1610504494626967443L;
    private int code;
    private String desc;

    private T result;

    public int switchKey;
    public Object eventContent;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSwitchKey() {
        return switchKey;
    }

    public void setSwitchKey(int switchKey) {
        this.switchKey = switchKey;
    }

    /**
     * Only the value 1 counts as reporting; any other switchKey, including the default 0, gives
     * false.
     */
    public boolean isReport() {
        return switchKey == 1;
    }

    public Object getEventContent() {
        return eventContent;
    }

    public void setEventContent(Object eventContent) {
        this.eventContent = eventContent;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "MimemexHttpResponse{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", result=" + result +
                ", switchKey=" + switchKey +
                ", eventContent=" + eventContent +
                '}';
    }
}
