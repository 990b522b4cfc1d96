/*
 * FoundDevice subtype whose constructor sets productKey and deviceName to "SupportDeviceTitle".
 */
package com.aliyun.iot.ilop.page.devadd.bean;

public class SupportDeviceTitle extends FoundDevice {

    public SupportDeviceTitle(){
        productKey = "SupportDeviceTitle";
        deviceName = "SupportDeviceTitle";
    }

}
