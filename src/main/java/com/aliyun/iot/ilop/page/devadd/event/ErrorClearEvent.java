/*
 * Holder naming a device by iotId and devType together with an integer error code. All three are
 * set in the constructor and can be replaced through setters, and nothing here checks or
 * interprets the code's value.
 */
package com.aliyun.iot.ilop.page.devadd.event;

/**
 * 接收到清除错误事件 处理
 */
public class ErrorClearEvent {

    private String iotId;//设备iodId
    private String devType;//设备类型
    private int errorcode;//错误码

    public ErrorClearEvent(String iotId, String devType, int errorcode) {
        this.iotId = iotId;
        this.devType = devType;
        this.errorcode = errorcode;
    }


    public String getDevType() {
        return devType;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getIotId() {
        return iotId;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}
