/*
 * Mutable holder pairing a device's iotId and devType with an int state and a payload of any type
 * T. getMessage formats all four into one log line, and a setter can replace each field after
 * construction.
 */
package com.aliyun.iot.ilop.page.devadd.event;

public class CurrentDevInfoEvent<T> {

    private String iotId;
    private String devType;
    private int state;
    private T data;


    public CurrentDevInfoEvent(String iotId, String devType, int state, T data) {
        this.iotId = iotId;
        this.devType = devType;
        this.state = state;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getDevType() {
        return devType;
    }


    public String getIotId() {
        return iotId;
    }

    /**
     * Built by string concatenation, so a null field or payload appears as the text null and any
     * other payload uses its toString.
     */
    public String getMessage() {

        return "UpdateDevInfoEvent data :  iotId = " + iotId +
                "   devType = " + devType +
                "  state = " + state +
                "  data = " + data;

    }


    public int getState() {
        return state;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
