/*
 * Result callback for a status query, with one method for a single status, one for a status list
 * and one for failure; every argument is nullable.
 */
package com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces;

import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusInfo;
import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewStatusListInfo;

import org.jetbrains.annotations.Nullable;

public interface IOTANewQueryStatusCallback {

    void onResponse(@Nullable OTANewStatusInfo result);

    void onMultiResultResponse(@Nullable OTANewStatusListInfo result);

    void onFailure(@Nullable String error);
}
