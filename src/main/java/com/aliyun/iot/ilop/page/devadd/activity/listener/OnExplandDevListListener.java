/*
 * Callbacks for a list of found BLE devices: a click on one item, or a click that passes the whole
 * list.
 */
package com.aliyun.iot.ilop.page.devadd.activity.listener;

import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo;

import java.util.ArrayList;

public interface OnExplandDevListListener {
    void onItemClick(SearchBleDeviceInfo searchBleDeviceInfo);

    void onClick(ArrayList<SearchBleDeviceInfo> searchBleDeviceInfo);
}
