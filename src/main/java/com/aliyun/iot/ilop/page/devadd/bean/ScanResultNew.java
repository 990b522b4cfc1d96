/*
 * Serializable wrapper pairing an Android WiFi ScanResult with a selection flag.
 */
package com.aliyun.iot.ilop.page.devadd.bean;

import android.net.wifi.ScanResult;

import java.io.Serializable;

public class ScanResultNew implements Serializable {

    private ScanResult scanResult;

    public ScanResult getScanResult() {
        return scanResult;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * Boxed Boolean, so it is null until setSelected is called; unboxing getSelected() before then
     * throws NullPointerException.
     */
    private Boolean isSelected;

}
