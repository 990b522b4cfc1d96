/*
 * View contract for a firmware upgrade screen, covering loading, version comparison, upgrade
 * status and failure display.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.interfaces;

import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTAStatusInfo;

public interface IOTAActivity {
    void showLoading();

    void showLoaded(String moduleName);

    void showLoadError();

    void setTitle();

    void showIfUpdatedNeeded(boolean status);

    void showVersion(String currentVersion, String targetVersion, boolean force);

    /**
     * Takes the same status type that IOTAStatusChangeListener delivers.
     */
    void showUpgradeStatus(OTAStatusInfo status);

    void showNoNetToast();

    void showUpgradeFailureDialog();

}
