/*
 * Callback that receives an OTAStatusInfo when an upgrade's status changes.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.interfaces;

import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTAStatusInfo;

public interface IOTAStatusChangeListener {
    void onStatusChange(OTAStatusInfo statusInfo);
}
