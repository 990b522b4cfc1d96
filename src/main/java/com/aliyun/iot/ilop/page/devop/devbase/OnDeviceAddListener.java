/*
 * Callbacks for the device-adding flow: they deliver the filtered list of found devices, the list
 * of supported devices, and a message to show.
 */
package com.aliyun.iot.ilop.page.devop.devbase;

import com.aliyun.iot.ilop.page.devadd.bean.FoundDeviceListItem;
import com.aliyun.iot.ilop.page.devadd.bean.SupportDeviceListItem;

import java.util.List;

public interface OnDeviceAddListener {

    void onFilterComplete(List<FoundDeviceListItem> foundDeviceListItem);

    void showToast(String message);

    void onSupportDeviceSuccess(List<SupportDeviceListItem> supportedDeviceListItems);
}
