/*
 * FoundDevice subtype whose constructor sets productKey and deviceName to "LocalDevciceTitle".
 */
package com.aliyun.iot.ilop.page.devadd.bean;

public class LocalDevciceTitle extends FoundDevice {

    public LocalDevciceTitle(){
        productKey = "LocalDevciceTitle";
        deviceName = "LocalDevciceTitle";
    }

}
