/*
 * Tells the web page whether an app with a given package name is installed, returning isInstalled
 * as a boolean with result code 0.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.AppInstallParam;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.renlano.huofen.util.AppUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:设备应用安装信息
 */
public class AppInstallExecute extends BizProtocolInstance<AppInstallParam> {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, AppInstallParam param) {
        // param must be non-null, because packageName is read from it with no check.
        boolean isInstalled = AppUtils.isAppInstalled(bizWebView.getContext(), param.packageName);

        Map<String, Object> data = new HashMap<>();
        data.put("isInstalled", isInstalled);

        return executeWithData(remoteCall, 0, data);
    }

}
