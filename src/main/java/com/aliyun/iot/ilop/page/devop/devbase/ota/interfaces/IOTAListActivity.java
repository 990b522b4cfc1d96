/*
 * View contract for a list of upgradable devices, with loading, error, populated and empty states.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.interfaces;

import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceSimpleInfo;

import java.util.List;

public interface IOTAListActivity {
    void showLoading();

    void showLoaded();

    void showLoadError();

    void setTitle();

    void showList(List<OTADeviceSimpleInfo> result);

    void showEmptyList();
}
