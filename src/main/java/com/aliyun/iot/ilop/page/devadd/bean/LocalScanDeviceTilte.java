/*
 * FoundDevice subtype whose constructor sets both productKey and deviceName to
 * "LocalScanDeviceTilte".
 */
package com.aliyun.iot.ilop.page.devadd.bean;

public class LocalScanDeviceTilte extends FoundDevice {

    public LocalScanDeviceTilte(){
        productKey = "LocalScanDeviceTilte";
        deviceName = "LocalScanDeviceTilte";
    }

}
