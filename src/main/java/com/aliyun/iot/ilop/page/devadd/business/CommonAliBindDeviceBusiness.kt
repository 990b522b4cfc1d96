/*
 * Binds an IoT device to the signed-in account through the cloud API client, in a chain of
 * asynchronous steps. startBindDevice stores one listener and calls requestDeviceInfo, which looks
 * up the product by key. The product's netType then picks the next step: either a local token
 * fetch through LocalDeviceMgr followed by bindDevice, or bindDevice directly. Results reach the
 * stored listener through the main-thread handler, and the failure paths of the lookup and the
 * token fetch clear the listener afterwards. The companion functions send time-window or token
 * bind requests on their own and only log the outcome.
 */
package com.aliyun.iot.ilop.page.devadd.business

import android.text.TextUtils

import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenParams
import com.aliyun.alink.business.devicecenter.api.discovery.GetTokenResult
import com.aliyun.alink.business.devicecenter.api.discovery.IOnTokenGetListerner
import com.aliyun.alink.business.devicecenter.api.discovery.LocalDeviceMgr
import com.aliyun.alink.business.devicecenter.base.DCErrorCode
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnBindDeviceCompletedListener
import com.aliyun.iot.ilop.page.devadd.bean.Device
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App

import org.json.JSONObject

class CommonAliBindDeviceBusiness {

    private val TAG = "CommonAliBindDeviceBusiness"
    /**
     * Shared by every callback in the chain. startBindDevice sets it, and the lookup and token
     * failure paths set it to null once they have reported. A callback that runs after it is
     * cleared finds no listener, so it reports nothing.
     */
    private var onBindDeviceCompletedListener: OnBindDeviceCompletedListener? = null

    /**
     * 绑定设备
     * @param device 待绑定的设备信息
     */
    private fun bindDevice(device: Device) {
        // Parameters for the token bind request. The token is added only when it is non-empty, so
        // a device that skips the token fetch sends only productKey and deviceName, unless the
        // caller already set its token.
        val request: MutableMap<String, Any> = HashMap()
        request["productKey"] = device.pk
        request["deviceName"] = device.dn
        if (!TextUtils.isEmpty(device.token)) {
            request["token"] = device.token
        }
        val ioTRequest: IoTRequest = IoTRequestBuilder()
            .setPath("/awss/token/user/bind")
            .setApiVersion("1.0.3")
            .setAuthType("iotAuth")
            .setParams(request)
            .build()
        // Each listener call below is posted through the main-thread handler, so the listener runs
        // on the UI thread whatever thread the client calls back on.
        IoTAPIClientFactory().getClient().send(ioTRequest, object : IoTCallback {
            override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                Logger.d(TAG, "onFailure")
                ThreadPool.MainThreadHandler.getInstance().post(Runnable {
                    // The listener call is wrapped in try/catch so that an exception it throws is
                    // logged and does not escape the posted Runnable.
                    try {
                        onBindDeviceCompletedListener?.onFailed(e)
                    } catch (e: Exception) {
                        Logger.e(TAG, "exception happen when call listener.onBindDeviceFailed", e)
                        e.printStackTrace()
                    }
                })
            }

            override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                Logger.d(TAG, "onResponse bindWithWiFi ok")
                // Success needs both code 200 and String data, and that string is passed on as the
                // iotId. For example, code 200 with JSONObject data takes the else branch and is
                // reported as a failure with that code and message.
                if (200 == ioTResponse.getCode() && ioTResponse.getData() is String) {
                    val iotId = ioTResponse.getData() as String
                    ThreadPool.MainThreadHandler.getInstance().post(Runnable {
                        try {
                            onBindDeviceCompletedListener?.onSuccess(iotId)
                        } catch (e: Exception) {
                            Logger.e(TAG, "exception happen when call listener.onSuccess", e)
                            e.printStackTrace()
                        }

                    })
                } else {
                    ThreadPool.MainThreadHandler.getInstance().post(Runnable {
                        try {
                            // Uses the onFailed overload that takes the response code, message and
                            // localized message, not the overload that takes an exception.
                            onBindDeviceCompletedListener?.onFailed(
                                ioTResponse.getCode(),
                                ioTResponse.getMessage(),
                                ioTResponse.getLocalizedMsg()
                            )
                        } catch (e: Exception) {
                            Logger.e(TAG, "exception happen when call listener.onBindDeviceFailed", e)
                            e.printStackTrace()
                        }
                    })
                }
            }
        })
    }

    /**
     * 获取token
     * @param device 待绑定的设备信息
     */
    private fun getDeviceToken(device: Device) {
        // The token query is keyed by the same pk and dn that the later bind request uses.
        val params = GetTokenParams()
        params.interval = 60000
        params.productKey = device.pk
        params.deviceName = device.dn
        params.timeout = 60000
        // Uses the application context from App. On success the token is stored on the device and
        // the chain goes on to bindDevice. On failure the chain ends.
        LocalDeviceMgr.getInstance().getDeviceToken(App.getContext(), params, object : IOnTokenGetListerner {
                override fun onFail(error: DCErrorCode?) {
                    ThreadPool.MainThreadHandler.getInstance().post(Runnable {
                            try {
                                if (onBindDeviceCompletedListener != null) {
                                    // The exception message is the error's msg, or fixed text when
                                    // the error or its msg is null.
                                    onBindDeviceCompletedListener!!.onFailed(
                                        RuntimeException(
                                            error?.msg ?: "获取token失败"
                                        )
                                    )
                                }
                            } catch (e: Exception) {
                                Logger.e(TAG, "exception happen when call listener.onBindDeviceFailed", e)
                                e.printStackTrace()
                            }
                            // Runs after the try/catch, so the listener is cleared even when the
                            // listener call threw.
                            onBindDeviceCompletedListener = null
                        })
                }

                override fun onSuccess(getTokenResult: GetTokenResult?) {
                    val token = getTokenResult?.token
                    // A null result and a null token are both treated as a failed fetch. The
                    // listener is told, then cleared, and no bind request is sent.
                    if (token == null) {
                        onBindDeviceCompletedListener?.onFailed(
                            IllegalArgumentException("未获取到token")
                        )
                        onBindDeviceCompletedListener = null
                        return
                    }
                    // Changes the caller's Device in place, so that bindDevice adds this token to
                    // its request.
                    device.token = token
                    bindDevice(device)
                }
            })
    }

    /**
     * 识别设备信息
     */
    private fun requestDeviceInfo(device: Device) {

        // Product lookup keyed by the device's pk. Unlike the bind requests, it sets no auth type.
        val ioTRequest = IoTRequestBuilder()
            .setPath("/thing/allProductInfo/getByProductKey")
            .setApiVersion("1.1.3")
            .addParam("productkey", device.pk)
            .build()
        IoTAPIClientFactory().getClient().send(
            ioTRequest,
            object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: Exception?) {
                    ThreadPool.MainThreadHandler.getInstance().post(Runnable {
                            try {
                                onBindDeviceCompletedListener?.onFailed(e)
                            } catch (e: Exception) {
                                Logger.e(TAG, "exception happen when call listener.onBindDeviceFailed", e)
                                e.printStackTrace()
                            }
                            onBindDeviceCompletedListener = null
                        })
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    // The lookup counts as usable only with code 200 and JSONObject data. Anything
                    // else goes to the else branch below.
                    if (200 == response!!.code && response.data is JSONObject) {
                        // netType is saved on the device before any branch is chosen. If the key
                        // is missing, optString's default matches none of the names below, so the
                        // unsupported branch is taken.
                        val netType = (response.data as JSONObject).optString("netType").also {
                            device.netType = it
                        }
                        // WiFi, Ethernet and Other devices must first fetch a token locally. The
                        // comparison ignores case, so "net_wifi" also matches.
                        if (netType.equals("NET_WIFI", ignoreCase = true) || netType.equals(
                                "NET_ETHERNET",
                                ignoreCase = true
                            ) || netType.equals("NET_OTHER", ignoreCase = true)
                        ) {
                            getDeviceToken(device)
                        } else if (netType.equals("NET_CELLULAR", ignoreCase = true) || netType.equals(
                                "NET_ZIGBEE",
                                ignoreCase = true
                            ) || netType.equals("NET_BT", ignoreCase = true)
                        ) {
                            // Cellular, Zigbee and BT devices are bound at once, without a local
                            // token fetch.
                            bindDevice(device)
                        } else {
                            // Any other netType ends the chain with an unsupported-type failure,
                            // and the listener is cleared.
                            ThreadPool.MainThreadHandler.getInstance().post(Runnable {
                                    try {
                                        onBindDeviceCompletedListener?.onFailed(
                                            IllegalArgumentException("unsupported net type")
                                        )
                                    } catch (e: Exception) {
                                        Logger.e(
                                            TAG,
                                            "exception happen when call listener.onBindDeviceFailed",
                                            e
                                        )
                                        e.printStackTrace()
                                    }
                                    onBindDeviceCompletedListener = null
                                })
                        }
                    } else {
                        // Reached for a non-200 code or for data that is not a JSONObject. The
                        // response's code and messages are passed to the listener, and then the
                        // listener is cleared.
                        ThreadPool.MainThreadHandler.getInstance().post(Runnable {
                                try {
                                    onBindDeviceCompletedListener?.onFailed(
                                        response.getCode(),
                                        response.getMessage(),
                                        response.getLocalizedMsg()
                                    )
                                } catch (e: Exception) {
                                    Logger.e(
                                        TAG,
                                        "exception happen when call listener.onBindDeviceFailed",
                                        e
                                    )
                                    e.printStackTrace()
                                }
                                onBindDeviceCompletedListener = null
                            })
                    }
                }
            }
        )
    }

    /**
     * 开始绑定设备
     *
     * @param device   待绑定的设备信息
     * @param listener 绑定设备结果的回调
     */
    fun startBindDevice(device: Device, listener: OnBindDeviceCompletedListener) {
        // Stored before the first request goes out. A second call made before the first chain
        // finishes replaces this listener, so the earlier chain's callbacks report to the new one.
        this.onBindDeviceCompletedListener = listener
        // 识别设备信息->获取token->绑定设备
        requestDeviceInfo(device)
    }

    /**
     * These helpers do not use the instance listener. Callers get no result from them: each one
     * only sends a request and logs.
     */
    companion object {
        /**
         * 时间窗绑定
         */
        fun bindDeviceWithTimeWindow(productKey: String, deviceName: String) {
            // A time-window bind sends only productKey and deviceName, with no token.
            val request: MutableMap<String, Any> = HashMap()
            request["productKey"] = productKey
            request["deviceName"] = deviceName
            val ioTRequest = IoTRequestBuilder()
                .setPath("/awss/time/window/user/bind")
                .setApiVersion("1.0.3")
                .setAuthType("iotAuth")
                .setParams(request)
                .build()
            // Both the failure and the response are only logged under the tag "bind". Nothing is
            // returned to the caller.
            IoTAPIClientFactory().getClient().send(ioTRequest, object : IoTCallback {
                override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                    Logger.d("bind", "onFailure")
                }

                override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                    Logger.d("bind", "onResponse")
                }
            })
        }

        /**
         * token绑定
         * @param productKey 产品pk
         * @param deviceName 产品dn
         * @param token 设备的token
         */
        fun bindDeviceWithToken(productKey: String, deviceName: String, token: String) {
            // An empty token ends the call here with an error log entry, and no request is sent.
            if (TextUtils.isEmpty(token)) {
                Logger.e("待绑定的设备token为null")
                return
            }
            val request: MutableMap<String, Any> = HashMap()
            request["productKey"] = productKey
            request["deviceName"] = deviceName
            // Uses the same path and version as bindDevice, but the token is always included
            // because it was checked above.
            request["token"] = token
            val ioTRequest = IoTRequestBuilder()
                .setPath("/awss/token/user/bind")
                .setApiVersion("1.0.3")
                .setAuthType("iotAuth")
                .setParams(request)
                .build()
            IoTAPIClientFactory().getClient().send(
                ioTRequest,
                object : IoTCallback {
                    override fun onFailure(ioTRequest: IoTRequest, e: Exception) {
                        Logger.d("bind", "onFailure")
                    }

                    override fun onResponse(ioTRequest: IoTRequest, ioTResponse: IoTResponse) {
                        Logger.d("bind", "onResponse")
                    }
                })
        }
    }
}
