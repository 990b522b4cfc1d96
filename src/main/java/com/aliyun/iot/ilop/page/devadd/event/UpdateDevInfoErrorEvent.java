package com.aliyun.iot.ilop.page.devadd.event;

/**
 * 设备信息获取失败事件: the IoT cloud's error code and its localized message.
 */
public class UpdateDevInfoErrorEvent {
    private int code;
    private String message;

    public UpdateDevInfoErrorEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
