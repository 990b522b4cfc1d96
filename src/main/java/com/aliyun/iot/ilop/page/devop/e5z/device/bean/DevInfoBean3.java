package com.aliyun.iot.ilop.page.devop.e5z.device.bean;

import java.io.Serializable;

/**
 * One share notice of the account: which device was shared and its state (0 while the share
 * waits to be taken up).
 */
public class DevInfoBean3 implements Serializable {
    private String iotId;
    private int status;

    public String getIotId() {
        return iotId;
    }

    public int getStatus() {
        return status;
    }
}
