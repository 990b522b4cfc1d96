/*
 * Oil-clear control. It reads the current state as an int and the top image as a resource id,
 * sends changes as SwitchEnum values to one listener, and writes the state with the result
 * reported through an IPanelCallback.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.oilClear;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.device.OnParamChangeListener;
import com.aliyun.iot.ilop.device.model.SwitchEnum;

import org.jetbrains.annotations.NotNull;

public interface IOilClear {
    int getOilClearState();

    int getTopImageRes();

    void setValueChangedListener(@NotNull OnParamChangeListener<SwitchEnum> listener);

    /**
     * The call takes no target value, so the implementation decides which state to send.
     */
    void setOilClearState(@NotNull IPanelCallback panelCallback);

    void removeListener();
}
