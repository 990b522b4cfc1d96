/*
 * Holds a device's iotId and devType plus an integer error code, stored without validation and
 * replaceable through setters. The meaning of each code is left to whatever handles the event.
 */
package com.aliyun.iot.ilop.page.devadd.event;

public class ErrorCodeEvent {

    private String iotId;//设备iodId
    private String devType;//设备类型
    private int errorcode;//错误码

    public ErrorCodeEvent(String iotId, String devType, int errorcode) {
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
