/*
 * Result callback for a status query that yields one HxrOtaResultParentEntity, or an error string
 * on failure; either argument may be null.
 */
package com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces;

import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultParentEntity;

import org.jetbrains.annotations.Nullable;

public interface IHxrOTANewQueryStatusCallback {

    void onResponse(@Nullable HxrOtaResultParentEntity result);

    void onFailure(@Nullable String error);
}
