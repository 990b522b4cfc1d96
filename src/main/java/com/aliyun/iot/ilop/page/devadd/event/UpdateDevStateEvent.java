/*
 * Wraps one int, statusBean, which getMessage embeds in a log line and the setter can overwrite.
 */
package com.aliyun.iot.ilop.page.devadd.event;

/**
 * 设备状态更新事件
 */
public class UpdateDevStateEvent {

    private int statusBean;

    public UpdateDevStateEvent(int statusBean) {
        this.statusBean = statusBean;
    }

    public String getMessage() {

        return "UpdateDevInfoEvent statusBean = " + statusBean;

    }

    public int getStatusBean() {
        return statusBean;
    }

    public void setStatusBean(int statusBean) {
        this.statusBean = statusBean;
    }
}
