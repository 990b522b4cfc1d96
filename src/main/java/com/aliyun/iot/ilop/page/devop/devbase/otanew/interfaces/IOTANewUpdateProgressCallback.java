/*
 * Result callback for an update progress request: progress info on success, an error string on
 * failure, both nullable.
 */
package com.aliyun.iot.ilop.page.devop.devbase.otanew.interfaces;

import com.aliyun.iot.ilop.page.devop.devbase.otanew.bean.OTANewUpdateProgressInfo;

import org.jetbrains.annotations.Nullable;

public interface IOTANewUpdateProgressCallback {

    void onResponse(@Nullable OTANewUpdateProgressInfo result);

    void onFailure(@Nullable String error);
}
