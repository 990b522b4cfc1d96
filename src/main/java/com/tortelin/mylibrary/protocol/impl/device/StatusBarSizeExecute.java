/*
 * Returns the status bar's size to the web page with result code 0. The width is the full screen
 * width and the height is the status bar height.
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
 * @description:获取状态栏尺寸及位置信息
 */
public class StatusBarSizeExecute extends BizProtocolInstance {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, Object protocolParam) {

        Map<String, Object> data = new HashMap<>();
        data.put("width", ScreenUtils.getScreenWidth(bizWebView.getContext()));
        // The height takes no context, unlike the width above, which is measured through the web
        // view's context.
        data.put("height", ScreenUtils.getStatusBarHeight());

        return executeWithData(remoteCall, 0, data);
    }

}
