/*
 * Binds a device to the IoT account through the IoT API client. bindDevice fetches a token from
 * the device on the local network when it has none, then calls bindDeviceInternal; the time-window
 * bind skips the token. Both binds go through send, which builds the request and posts the outcome
 * to the main thread. Local failures go through failed, which calls the Exception form of
 * onFailed, while server rejections call the code-and-message form.
 */
package com.aliyun.iot.ilop.page.devadd.business;

import android.text.TextUtils;
import android.util.Log;

import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenParams;
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenResult;
import com.aliyun.alink.business.devicecenter.api.discovery.IOnTokenGetListerner;
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnBindDeviceCompletedListener;
import com.aliyun.iot.ilop.page.devadd.bean.Device;
import com.tortelin.mylibrary.main.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a provisioned device to the IoT account: by token (the device's bind token, fetched on
 * the local network when the caller has none) or in the device's bind time window. Every result
 * reaches the listener on the main thread; success carries the new iotId.
 */
public class DeviceBindBusiness {
    /**
     * Tag for the log line written when a bind is rejected.
     */
    private static final String TAG = "DeviceBindBusiness";

    /**
     * Token bind of a device that has just joined the Wi-Fi. Without a token in the device, the
     * token is asked of the device first.
     */
    public void bindDevice(final Device device, final OnBindDeviceCompletedListener listener) {
        // A token already on the device skips the lookup on the local network.
        if (!TextUtils.isEmpty(device.token)) {
            bindDeviceInternal(device.pk, device.dn, device.token, listener);
            return;
        }
        GetTokenParams params = new GetTokenParams();
        params.productKey = device.pk;
        params.deviceName = device.dn;
        // Both the lookup timeout and the retry interval are set to 60000.
        params.timeout = 60000;
        params.interval = 60000;
        LocalDeviceMgr.getInstance().getDeviceToken(App.getContext(), params, new IOnTokenGetListerner() {
            @Override
            public void onSuccess(GetTokenResult result) {
                // A null result or an empty token counts as a failure and never reaches the bind
                // request.
                if (result == null || TextUtils.isEmpty(result.token)) {
                    failed(listener, new IllegalStateException("no bind token from the device"));
                    return;
                }
                // Writing the token back onto the device means a later bindDevice call with the
                // same object skips the lookup.
                device.token = result.token;
                bindDeviceInternal(device.pk, device.dn, device.token, listener);
            }

            @Override
            public void onFail(DCErrorCode error) {
                // A null error still produces a message for the listener.
                failed(listener, new IllegalStateException(error == null ? "no bind token from the device" : error.msg));
            }
        });
    }

    /**
     * /awss/token/user/bind with the given product key, device name and token.
     */
    public void bindDeviceInternal(String productKey, String deviceName, String token,
                                   OnBindDeviceCompletedListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", productKey);
        params.put("deviceName", deviceName);
        params.put("token", token);
        send("/awss/token/user/bind", params, listener);
    }

    /**
     * /awss/time/window/user/bind: binds a device that is in its bind time window (after a
     * product-key code scan), with no token.
     */
    public void bindDeviceByTimeWindow(Device device, OnBindDeviceCompletedListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("productKey", device.pk);
        params.put("deviceName", device.dn);
        send("/awss/time/window/user/bind", params, listener);
    }

    /**
     * Every bind request uses API version 1.0.3 with iotAuth.
     */
    private void send(String path, Map<String, Object> params, final OnBindDeviceCompletedListener listener) {
        IoTRequest request = new IoTRequestBuilder()
                .setPath(path)
                .setApiVersion("1.0.3")
                .setAuthType("iotAuth")
                .setParams(params)
                .build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Network failures go through failed, which posts to the main thread just like a
                // response does.
                failed(listener, e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, final IoTResponse response) {
                // Posting to the main thread keeps every listener call on that thread, whatever
                // thread the client calls back on.
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        // Success needs code 200 and data that is a String, which is passed on as
                        // the iotId. Example: code 200 with an object as data goes to onFailed
                        // with code 200.
                        if (response.getCode() == 200 && response.getData() instanceof String) {
                            listener.onSuccess((String) response.getData());
                        } else {
                            Log.d(TAG, "bind failed: " + response.getCode() + " " + response.getMessage());
                            listener.onFailed(response.getCode(), response.getMessage(), response.getLocalizedMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Static, and shared by the token lookup and send; a null listener ignores the failure.
     */
    private static void failed(final OnBindDeviceCompletedListener listener, final Exception e) {
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailed(e);
                }
            }
        });
    }
}
