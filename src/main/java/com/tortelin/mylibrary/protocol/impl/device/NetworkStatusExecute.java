/*
 * Reports the current network type to the web page as a single integer status, with result code 0.
 */
package com.tortelin.mylibrary.protocol.impl.device;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.renlano.huofen.util.NetworkUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:获取网络状态
 */
public class NetworkStatusExecute extends BizProtocolInstance {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, Object protocolParam) {
        NetworkUtils.NetworkType networkState = NetworkUtils.getNetworkType(bizWebView.getContext());
        // Stays -1 for any network type not matched below. The page can then tell an unknown type
        // from no network (0), mobile (1), and wifi or ethernet (2); for example, NETWORK_3G gives
        // 1.
        int status = -1;
        // getNetworkType must not return null here, because a switch on a null enum throws
        // NullPointerException.
        switch (networkState) {
            case NETWORK_WIFI:
                //wifi状态
                status = 2;
                break;
            case NETWORK_ETHERNET:
                //有线网络
                status = 2;
                break;
            case NETWORK_2G:
            case NETWORK_3G:
            case NETWORK_4G:
                //移动网络
                status = 1;
                break;
            case NETWORK_NO:
                //无网络
                status = 0;
                break;
            default:
                break;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        return executeWithData(remoteCall, 0, data);
    }

}
