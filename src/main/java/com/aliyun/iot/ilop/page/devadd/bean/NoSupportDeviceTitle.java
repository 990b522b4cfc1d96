/*
 * FoundDevice subtype whose constructor sets both productKey and deviceName to
 * "NoSupportDeviceTitle".
 */
package com.aliyun.iot.ilop.page.devadd.bean;

public class NoSupportDeviceTitle extends FoundDevice {

    public NoSupportDeviceTitle(){
        productKey = "NoSupportDeviceTitle";
        deviceName = "NoSupportDeviceTitle";
    }
}
