/*
 * Upgrade operations with one callback type each: the detail lookup is keyed by device id, while
 * start, stop and status query are keyed by target version. The status query also takes a source
 * string.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.interfaces;

import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.IOTAQueryDeviceDetailInfoCallback;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.IOTAQueryStatusCallback;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.IOTAStartUpgradeCallback;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.IOTAStopUpgradeCallback;

public interface IOTAExecutor {
    //查询详细的版本信息
    void queryOTADetailInfo(String deviceId, IOTAQueryDeviceDetailInfoCallback callback);

    //开始升级
    void startUpgrade(String targetVersion, IOTAStartUpgradeCallback callback);

    //停止（放弃）升级
    void stopUpgrade(String targetVersion, IOTAStopUpgradeCallback callback);

    //主动查询升级状态
    void queryOTAStatus(String targetVersion, String source, IOTAQueryStatusCallback callback);

    /**
     * Unlike the four operations above, takes no callback and reports nothing back.
     */
    void destroy();
}
