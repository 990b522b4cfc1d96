/*
 * Declares a single call that sets a range hood's fan speed on a passed CommonMarsDevice, using a
 * Context and reporting the result through an IPanelCallback.
 */
package com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.device.CommonMarsDevice;

import org.jetbrains.annotations.NotNull;

@kotlin.Deprecated(message = "使用新的接口IRangeHood")
public interface IDefaultRangeHood {

    /**
     * 设置烟机档位
     */
    void setHoodSpeed(@NotNull CommonMarsDevice device, int hoodSpeed, @NotNull Context context, @NotNull IPanelCallback callback);
}
