/*
 * Callback delivering an upgrade status object, or failure text on error.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener;

import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTAStatusInfo;

public interface IOTAQueryStatusCallback {
    void onResponse(OTAStatusInfo statusInfo);

    void onFailure(String errorInfo);
}
