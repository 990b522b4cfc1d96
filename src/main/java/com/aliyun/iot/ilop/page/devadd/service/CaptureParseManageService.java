/*
 * ARouter-registered entry at /qr/captureparse that hands scan results to
 * CaptureParseService.parseCaptureResult without a callback. Its init hook does nothing, so no
 * setup has to precede parseResult.
 */
package com.aliyun.iot.ilop.page.devadd.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.mylibrary.dev.ICaptureParseManageService;

@Route(path = "/qr/captureparse")
public class CaptureParseManageService implements ICaptureParseManageService {

    @Override
    public void parseResult(Activity activity, String resultString) {
        CaptureParseService.parseCaptureResult(activity,resultString);
    }

    @Override
    public void init(Context context) {

    }
}
