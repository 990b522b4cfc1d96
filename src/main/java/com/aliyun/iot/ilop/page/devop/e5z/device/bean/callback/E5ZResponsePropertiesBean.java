package com.aliyun.iot.ilop.page.devop.e5z.device.bean.callback;

/**
 * The E5 stove's properties as one answer: the cloud's code and message, the device and its data.
 */
public class E5ZResponsePropertiesBean {
    private int code;
    private E5ZResponsePropDataBean data;
    private String message;
    private String iotId;

    public E5ZResponsePropertiesBean(int code, E5ZResponsePropDataBean data, String message, String iotId) {
        this.code = code;
        this.data = data;
        this.message = message;
        this.iotId = iotId;
    }

    public int getCode() {
        return code;
    }

    public E5ZResponsePropDataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getIotId() {
        return iotId;
    }
}
