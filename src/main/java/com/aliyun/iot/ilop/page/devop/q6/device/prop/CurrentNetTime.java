/*
 * Serializable holder for two time strings. The constructor fills only sysTime2, leaving sysTime1
 * null until setSysTime1 is called.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;

/**
 * 设备当前服务器时间
 */
public class CurrentNetTime implements Serializable {

    private String sysTime1;
    private String sysTime2;

    /**
     * Only the second string is taken here; the first must be set afterwards if it is needed.
     */
    public CurrentNetTime(String sysTime2) {
        this.sysTime2 = sysTime2;
    }

    public String getSysTime1() {
        return sysTime1;
    }

    public String getSysTime2() {
        return sysTime2;
    }

    public void setSysTime1(String sysTime1) {
        this.sysTime1 = sysTime1;
    }

    public void setSysTime2(String sysTime2) {
        this.sysTime2 = sysTime2;
    }
}
