/*
 * Scan-result handler that trims the decoded text and passes it to CaptureParseService.
 */
package com.aliyun.iot.ilop.page.devadd.service;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.torsavio.zxing.handler.HandlerCallBack;
import com.torsavio.zxing.handler.IHandler;

public class DeviceScanHandleImpl implements IHandler {
  @Override
  public void handlerResult(@NonNull String result, @NonNull Context context, @NonNull HandlerCallBack callback) {
    // The context must be an Activity, or this cast throws ClassCastException.
    CaptureParseService.parseCaptureResult((Activity) context, result.trim(), callback);
  }
}
