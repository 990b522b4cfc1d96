/*
 * Returns the width and height of the whole screen to the web page with result code 0. Both are
 * measured through the web view's context.
 */
package com.tortelin.mylibrary.protocol.impl.device;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.renlano.huofen.util.ScreenUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:获取窗口（整个屏幕）尺寸
 */
public class WindowSizeExecute extends BizProtocolInstance {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, Object protocolParam) {

        Map<String, Object> data = new HashMap<>();

        data.put("width", ScreenUtils.getScreenWidth(bizWebView.getContext()));
        // Unlike the status bar size request, the height here is the full screen height, not the
        // status bar's.
        data.put("height", ScreenUtils.getScreenHeight(bizWebView.getContext()));

        return executeWithData(remoteCall, 0, data);
    }

}
