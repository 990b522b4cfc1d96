/*
 * Holds a found device's product key and name, set once in the constructor and read only through
 * its getters.
 */
package com.aliyun.iot.ilop.page.devadd.bean;

/**
 * A device found nearby during the add flow.
 */
public class FoundDeviceListItem {
    private String productKey;
    private String deviceName;

    public FoundDeviceListItem(String productKey, String deviceName) {
        this.productKey = productKey;
        this.deviceName = deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
