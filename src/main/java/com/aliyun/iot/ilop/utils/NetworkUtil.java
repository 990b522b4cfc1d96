package com.aliyun.iot.ilop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

/** The phone's network: how it is connected, and whether the IoT cloud can be reached. */
public class NetworkUtil {
    /** The IoT cloud's ping path: it answers 200 when the cloud can be reached. */
    public static final String PING_PATH = "/kit/debug/ping";

    public static NetworkStateEnum getCurrentNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStateEnum.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStateEnum.WIFI : NetworkStateEnum.MOBILE;
    }

    /** Asks the IoT cloud once; the answer (or the failure) goes to callback. */
    public static void checkIfNetworkConnected(IoTCallback callback) {
        new IoTAPIClientFactory().getClient().send(new IoTRequestBuilder()
                .setPath(PING_PATH)
                .setScheme(Scheme.HTTPS)
                .setApiVersion("1.0.0")
                .build(), callback);
    }
}
