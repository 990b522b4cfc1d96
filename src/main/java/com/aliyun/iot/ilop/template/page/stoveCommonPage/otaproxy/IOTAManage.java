/*
 * Firmware-update operations for a stove page. Each call is asynchronous and answers through a
 * callback: check whether an update is needed, query current update info, poll progress, and
 * confirm an update. In each pair, the plain form takes no device argument, while the New or
 * Certain form names its target by a list of ids, by productKey and deviceName, or by an iotId.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewConfirmUpdateCallback;
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewQueryStatusCallback;
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTANewUpdateProgressCallback;
import com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces.IOTAUpdateNeededCallback;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IOTAManage {

    public void getIfUpdateNeeded(@NotNull IOTAUpdateNeededCallback callback);

    public void getCurrentOTAInfo(@NotNull IOTANewQueryStatusCallback callback);

    public void getCurrentOTAInfoNew(@NotNull ArrayList<String> ids, @NotNull IOTANewQueryStatusCallback callback);

    public void getOTAUpdateProgress(@NotNull IOTANewUpdateProgressCallback callback);

    public void getOTAUpdateProgressNew(@NotNull String productKey, @NotNull String deviceName, @NotNull IOTANewUpdateProgressCallback callback);

    /**
     * Confirm calls take two callbacks, one for the update result and one for the panel response.
     */
    public void confirmDevUpdate(@NotNull IOTANewConfirmUpdateCallback callback, @NotNull IPanelCallback panelCallback);

    public void confirmCertainDevUpdate(@NotNull String iotId, @NotNull IOTANewConfirmUpdateCallback callback, @NotNull IPanelCallback panelCallback);
}
