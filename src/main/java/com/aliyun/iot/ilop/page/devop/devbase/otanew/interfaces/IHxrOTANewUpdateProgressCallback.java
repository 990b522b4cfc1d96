/*
 * Result callback for an update progress request that yields a list of HxrOtaResultEntity, or an
 * error string on failure; either may be null.
 */
package com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces;

import com.aliyun.iot.ilop.template.page.stoveCommonPage.otaproxy.service.HxrOtaResultEntity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public interface IHxrOTANewUpdateProgressCallback {

    void onResponse(@Nullable ArrayList<HxrOtaResultEntity> result);

    void onFailure(@Nullable String error);
}
