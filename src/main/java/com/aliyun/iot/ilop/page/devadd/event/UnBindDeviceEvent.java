/*
 * Mutable holder for a device unbind: iotId, devType, an int state and a payload of type T, all
 * set at construction and each replaceable by a setter.
 */
package com.aliyun.iot.ilop.page.devadd.event;

/**
 * 设备解绑事件
 */

public class UnBindDeviceEvent<T> {

    private String iotId;//设备id
    private String devType;//设备类型
    private int state;//设备状态
    private T data;


    public UnBindDeviceEvent(String iotId, String devType, int state, T data) {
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
     * Builds a one-line log text of all four fields; concatenation renders a null payload as null
     * and any other payload through its toString.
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
