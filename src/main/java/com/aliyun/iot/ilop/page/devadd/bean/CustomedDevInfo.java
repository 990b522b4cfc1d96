package com.aliyun.iot.ilop.page.devadd.bean;

/**
 * What a stove sends back over BLE after it joined the Wi-Fi: its device name and the bind token.
 */
public class CustomedDevInfo {
    private String deviceName;
    private String token;

    public String getDeviceName() {
        return deviceName;
    }

    public String getToken() {
        return token;
    }
}
