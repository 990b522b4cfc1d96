/*
 * Callback delivering a parsed device detail object, or an error description on failure.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener;

import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceDetailInfo;

public interface IOTAQueryDeviceDetailInfoCallback {
    void onResponse(OTADeviceDetailInfo deviceDetailInfo);

    void onFailure(String errorInfo);
}
