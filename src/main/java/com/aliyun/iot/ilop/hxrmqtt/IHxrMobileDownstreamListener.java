/*
 * Receives a downstream command as a method name and payload string.
 */
package com.aliyun.iot.ilop.hxrmqtt;

import org.jetbrains.annotations.NotNull;

public interface IHxrMobileDownstreamListener {

    void onCommand(@NotNull String method, @NotNull String payload);
}
