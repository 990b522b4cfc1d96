/*
 * Builds a flat key-to-value map that describes the device, the app and the network, and returns
 * it to the web page with result code 0. Each value is read again on every call, and no state is
 * kept between requests.
 */
package com.tortelin.mylibrary.protocol.impl.device;

import android.os.Build;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.util.ChannelUtil;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.renlano.huofen.util.AppUtils;
import com.renlano.huofen.util.DeviceTokenUtil;
import com.renlano.huofen.util.DeviceUtils;
import com.renlano.huofen.util.NetworkUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;
import com.syvilor.common.web.init.WebInit;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:获取设备信息
 */
public class DeviceInfoExecute extends BizProtocolInstance {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, Object protocolParam) {
        Map<String, Object> data = new HashMap<>();
        data.put("model", Build.MODEL);
        // Most values come from the web view's context. The app version and app name below use the
        // application context from App instead.
        data.put("deviceId", DeviceTokenUtil.get(bizWebView.getContext()));
        data.put("macAddress", DeviceUtils.getMacAddress(bizWebView.getContext()));
        data.put("sysVersion", DeviceUtils.getSDKVersionName());
        data.put("appVersion", AppUtils.getAppVersionName(App.getContext()));
        data.put("appName", AppUtils.getAppName(App.getContext()));
        data.put("appChannel", ChannelUtil.getChannel(bizWebView.getContext()));
        // A fixed platform label, the same on every call whatever the device.
        data.put("device", "Android");
        data.put("cVersion", WebInit.getInstance(bizWebView.getContext()).getWebVersion());
        data.put("ip", NetworkUtils.getIPAddress());
        return executeWithData(remoteCall, 0, data);
    }
}
