/*
 * Abstract base for sending device property commands: subclasses take a map of property names to
 * values and report the outcome through the IPanelCallback. SendCmdCallBack is a separate callback
 * interface giving a success flag and an optional result object.
 */
package com.aliyun.iot.ilop.template.support;

import androidx.annotation.Nullable;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class SendCmdSupport {

    public interface SendCmdCallBack {

        void onCmdSuccess(boolean success, @Nullable @NotNull Object obj);

    }

    public abstract void sendCmd(@NotNull Map<String,?> propertyMap,@NotNull IPanelCallback requestCallback
    );

}
