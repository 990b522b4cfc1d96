/*
 * Provisions a device's Wi-Fi over Blufi and then binds it through the cloud, reporting each stage
 * to caller listeners. connectDevice waits 1.5 s, builds a fresh BlufiClient and reports success
 * once services are discovered. bindDevice then sends the SSID and password, a matching status
 * string triggers a device-info request, and the reply is parsed into CustomedDevInfo. After a 10
 * s pause on a worker thread, bindDeviceNormally calls the cloud bind, posts the outcome to the
 * device, marks the close as final and disconnects 500 ms later. mBlufiClient and mProductKey
 * carry state between steps, so the calls must run in that order.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import blufi.espressif.hxr.BlufiClient;
import blufi.espressif.hxr.params.BlufiConfigureParams;
import blufi.espressif.hxr.response.BlufiScanResult;

import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.ilop.page.devadd.activity.bean.BleBindBean;
import com.aliyun.iot.ilop.page.devadd.activity.listener.BlueToothDeviceBindListener;
import com.aliyun.iot.ilop.page.devadd.activity.listener.BlueToothDeviceConnectListener;
import com.aliyun.iot.ilop.page.devadd.activity.listener.BlufiCallbackMain;
import com.aliyun.iot.ilop.page.devadd.activity.listener.GattCallback;
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnBindDeviceCompletedListener;
import com.aliyun.iot.ilop.page.devadd.bean.CustomedDevInfo;
import com.aliyun.iot.ilop.page.devadd.business.DeviceBindBusiness;
import com.aliyun.iot.ilop.page.devadd.event.BleDisconnectEvent;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.ToastUtil;
import com.tortelin.mylibrary.logger.Logger;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton holding one Blufi session at a time. Its flags outlive each pairing
 * attempt, except isFirstTimeInFailCallback, reset per bindDevice call, and isFinalCloseBLE, reset
 * per connection.
 */
public class BlueToothHelper {

    private String TAG = BlueToothHelper.class.getSimpleName();

    /**
     * Replaced on every initBle and shared by all callbacks; while it is null, bindDevice and
     * disconnectGatt do nothing.
     */
    private BlufiClient mBlufiClient;
    private BluetoothDevice mDevice;
    private Context mContext;
    private GattCallback mGattCallback;
    private BlufiCallbackMain mBlufiCallbackMain;
    /**
     * Stored by bindDevice and read later by bindDeviceNormally, so a direct bindDeviceNormally
     * call without bindDevice sends whatever key an earlier session left.
     */
    private String mProductKey;

    private boolean isFinalCloseBLE = false;
    private boolean isBackEnable = true;
    /**
     * Set true only in the cloud bind success path and false in both failure paths; otherwise it
     * keeps its last value across sessions.
     */
    private boolean isBindSuccess = false;

    //是否进行重新配网
    private boolean isRetry = false;
    /**
     * 是否是第一次进入配网失败的回调
     */
    private boolean isFirstTimeInFailCallback = true;

    /**
     * The holder idiom defers creating INSTANCE until the first call, and the JVM's class
     * initialisation makes that creation happen exactly once.
     */
    public static BlueToothHelper getInstance() {
        return BlueToothHelperHolder.getInstance2();
    }

    public static class BlueToothHelperHolder {
        private static final BlueToothHelper INSTANCE = new BlueToothHelper();

        private BlueToothHelperHolder() {
        }

        public static BlueToothHelper getInstance2() {
            return INSTANCE;
        }
    }

    private BlueToothHelper() {
    }

    public void bindDevice(Context context, String productKey, String mSsid, String mPassword, BlueToothDeviceBindListener bindListener) {
        /*
         * 第一步：发送Wi-Fi信息至设备
         */
        mContext = context;
        mProductKey = productKey;
        // Precondition: connectDevice must have finished its delayed initBle; otherwise the call
        // returns silently and no listener method fires.
        if (mBlufiClient != null) {
            // A new callback object is built per call, which also resets
            // isFirstTimeInFailCallback, so each attempt can report one status failure.
            mBlufiCallbackMain = initBlufiCallbackMain(bindListener);
            mBlufiClient.setBlufiCallback(mBlufiCallbackMain);
            Logger.t(TAG).d("开始发送wifi信息--" + mSsid);
            configure(mSsid, mPassword);
        }
    }

    /**
     * @param customedDevInfo 包含着DeviceName
     */
    public void bindDeviceNormally(final CustomedDevInfo customedDevInfo, BlueToothDeviceBindListener bindListener) {
        /*
         * 第三步：调用绑定接口进行绑定
         */
        DeviceBindBusiness deviceBindBusiness = new DeviceBindBusiness();
        Logger.t(TAG).d("开始绑定token:" + new Gson().toJson(customedDevInfo).toString());
        // Exactly one of the three callbacks below ends the bind; each posts a JSON status to the
        // device before the delayed disconnect.
        deviceBindBusiness.bindDeviceInternal(mProductKey, customedDevInfo.getDeviceName(), customedDevInfo.getToken(), new OnBindDeviceCompletedListener() {
            @Override
            public void onFailed(final Exception s) {
                Log.d(TAG, "bindDevice onFail s = " + s);

                setBindSuccess(false);

                BleBindBean wifiStatusVO = new BleBindBean();
                wifiStatusVO.setBinded(false);
                mBlufiClient.postCustomData(new Gson().toJson(wifiStatusVO).getBytes());
                // Marks the coming disconnect as intended, so the GATT callbacks skip their
                // failure reporting for it.
                isFinalCloseBLE = true;

                // Failure paths also wait 500 ms after the status message before disconnecting and
                // notifying the listener.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disconnectGatt();
                        if (bindListener != null) {
                            bindListener.onBindDeviceFailed();
                        }
                    }
                }, 500);
            }

            @Override
            public void onSuccess(String result) {
                // Stops the add-device process before the listener hears of success.
                AddDeviceBiz.getInstance().stopAddDevice();
                if (bindListener != null) {
                    bindListener.onThirdStepSuccess();
                }

                // 告诉设备云端配网和绑定成功
                BleBindBean wifiStatusVO = new BleBindBean();
                wifiStatusVO.setBinded(true);
                wifiStatusVO.setMethod("destroy");
                mBlufiClient.postCustomData(new Gson().toJson(wifiStatusVO).getBytes());
                isFinalCloseBLE = true;

                // The flag becomes true only after the success message has been handed to the
                // client.
                setBindSuccess(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disconnectGatt();
                        Log.d(TAG, "MobileChannel.getInstance().getMobileConnectState() = " + MobileChannel.getInstance().getMobileConnectState());

                        // The disconnect request and navigation wait 500 ms after the destroy
                        // message.
                        RouterUtil.goToBindActivity(result,
                                mProductKey, customedDevInfo.getDeviceName());
                    }
                }, 500);
            }


            @Override
            public void onFailed(int code, String msg, final String localizedMsg) {

                Log.d(TAG, "bindDevice onFailure = code = " + code + " msg =" + msg);

                setBindSuccess(false);

                BleBindBean wifiStatusVO = new BleBindBean();
                wifiStatusVO.setBinded(false);
                mBlufiClient.postCustomData(new Gson().toJson(wifiStatusVO).getBytes());

                // This path sets isFinalCloseBLE, so the delayed disconnect is not reported as a
                // GATT failure. The exception path above sets it as well.
                isFinalCloseBLE = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disconnectGatt();
                        if (bindListener != null) {
                            bindListener.onBindFailLog(msg, code);
                        }

                        // onBindFailLog always runs first, then exactly one outcome: for code 401,
                        // the listener gets onBindFailLog(msg, 401) and then onFailNotLogin, but
                        // not onBindDeviceFailed.
                        if (code == 2064) {
                            if (bindListener != null) {
                                bindListener.onFailSameDevice();
                            }
                        } else if (code == 401) {

                            if (bindListener != null) {
                                bindListener.onFailNotLogin();
                            }
                        } else {
                            Log.d(TAG, "bindDevice failed code = " + code + " msg =" + msg);
                            if (bindListener != null) {
                                bindListener.onBindDeviceFailed();
                            }
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Returns at once; initBle runs 1500 ms later, and the result arrives through the connect
     * listener.
     */
    public void connectDevice(final Context context,
                              final BluetoothDevice device, final BlueToothDeviceConnectListener listener) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initBle(context, device, listener);
            }
        }, 1500);

    }

    /**
     * 断开蓝牙连接
     */
    public void disconnectGatt() {
        // Does nothing before the first connectDevice has built a client.
        if (mBlufiClient != null) {
            mBlufiClient.requestCloseConnection();
            Logger.t("BlueToothHelper").d("断开蓝牙连接");
        }
    }

    private void initBle(Context context, BluetoothDevice device, BlueToothDeviceConnectListener connectListener) {
        // Replaces any earlier client and starts a new session, which no final close covers yet.
        // The GATT callback is attached before connect() so no early event is missed.
        isFinalCloseBLE = false;
        mContext = context;
        mBlufiClient = new BlufiClient(context, device);
        mGattCallback = initGattCallback(connectListener);
        mBlufiClient.setGattCallback(mGattCallback);
        mBlufiClient.connect();
    }

    private void configure(String ssid, String password) {
        BlufiConfigureParams params = new BlufiConfigureParams();
        // Op mode 1 is sent as is; the SSID goes as bytes in the platform's default charset, so
        // ssid must be non-null.
        params.setOpMode(1);
        params.setStaSSIDBytes(ssid.getBytes());
        params.setStaPassword(password);
        mBlufiClient.configure(params);
    }

    /**
     * 创建配网回调
     */
    private BlufiCallbackMain initBlufiCallbackMain(final BlueToothDeviceBindListener bindListener) {

        //进入配网界面，初始化标志位为true，在第一次收到配网失败的回调以后置为false
        isFirstTimeInFailCallback = true;

        BlufiCallbackMain blufiCallbackMain = new BlufiCallbackMain();
        blufiCallbackMain.setOnMsgNoticeListener(new BlufiCallbackMain.OnMsgNoticeListener() {
            @Override
            public void onFailed(String addr, int status) {

            }

            @Override
            public void onError(int code) {
                Log.d(TAG, "mBlufiCallbackMain.setOnMsgNoticeListener( errCode = "
                        + code);
            }

            @Override
            public void onStatusChanged(boolean isSuccess, String string) {
                Log.d(TAG, "mBlufiCallbackMain.setOnMsgNoticeListener( onStatusChanged isSuccess = "
                        + isSuccess + "   str = " + string);

                // The decision rests on the string alone, and isSuccess is only logged; all three
                // substrings must appear, and a string missing any one of them takes the failure
                // branch.
                if (string.contains("connect wifi now")
                        && string.contains("connect wifi bssid:") && string.contains("connect wifi ssid:")) {
                    // The device's reply to this request arrives in onReceiveCustomData.
                    mBlufiClient.postCustomData("{\"method\":\"getDevInfo\"}".getBytes());
                } else {
                    //配网失败

                    if (isFirstTimeInFailCallback) {

                        // Later failure strings in the same attempt are ignored, so the listener
                        // sees at most one status failure per bindDevice call.
                        isFirstTimeInFailCallback = false;

                        disconnectGatt();

                        if (bindListener != null) {
                            bindListener.onBindDeviceFailed();
                            bindListener.onConnectFailLog("onStatusChanged failed. Device prints " + string, 0);
                        }
                    }
                }
            }

            @Override
            public void onReceiveCustomData(boolean isSuccess, int code, byte[] data) {
                // An unsuccessful transfer only reaches the log callback, not onBindDeviceFailed.
                if (!isSuccess) {
                    if (bindListener != null) {
                        bindListener.onConnectFailLog("data = " + (data != null && data.length > 0 ? new String(data) : ""), code);
                    }
                    return;
                }
                if (data == null || data.length <= 0) {
                    if (bindListener != null) {
                        bindListener.onConnectFailLog("data is null", code);
                    }
                    return;
                }
                // Fires before parsing, so it is reported even when the reply then turns out to
                // lack deviceName.
                if (bindListener != null) {
                    bindListener.onSecondStepSuccess();
                }

                String wifiInfo = new String(data);

                //设备关键信息，deviceName等
                final CustomedDevInfo customedDevInfo = new Gson().fromJson(wifiInfo, CustomedDevInfo.class);

                // A reply without deviceName ends the flow here and reports a bind failure.
                if (customedDevInfo == null || customedDevInfo.getDeviceName() == null) {
                    if (bindListener != null) {
                        bindListener.onBindDeviceFailed();
                    }
                    return;
                }

                // The 10 s wait runs on its own thread so this callback can return; an interrupt
                // ends that thread with a RuntimeException and no bind happens.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        bindDeviceNormally(customedDevInfo, bindListener);
                    }
                }).start();


            }

            @Override
            public void onPostCustomDataResult(boolean isSuccess, int code, byte[] data) {
            }

            @Override
            public void onDeviceScanResult(boolean isSuccess, List<BlufiScanResult> result) {
                Log.d(TAG, "mBlufiCallbackMain.setOnMsgNoticeListener( isSuccess = " + isSuccess);
                Logger.t(TAG).d("onDeviceScanResult--" + isSuccess);
                // Successful scans are only logged; failures also report the result count, or that
                // the list was null.
                if (!isSuccess) {
                    if (bindListener != null) {
                        String logger;
                        if (result != null) {
                            logger = "onDeviceScanResult failed. Results size = " + result.size();
                        } else {
                            logger = "onDeviceScanResult failed. Results is null";
                        }
                        bindListener.onConnectFailLog(logger, 0);
                    }
                }
            }

            @Override
            public void onConfigureResult(boolean isSuccess, int code) {
                Logger.t(TAG).d("onConfigureResult--" + isSuccess + "--" + code);
                // onFirstStepSuccess fires for every configure result; with isSuccess false and
                // code 5, the listener gets it and then onConnectFailLog("onConfigureResult
                // failed.", 5).
                if (bindListener != null) {
                    bindListener.onFirstStepSuccess();
                }

                if (!isSuccess) {
                    if (bindListener != null) {
                        bindListener.onConnectFailLog("onConfigureResult failed.", code);
                    }
                }

            }
        });
        return blufiCallbackMain;
    }

    private GattCallback initGattCallback(final BlueToothDeviceConnectListener connectListener) {

        GattCallback gattCallback = new GattCallback();
        gattCallback.setOnMsgNoticeListener(new GattCallback.OnMsgNoticeListener() {
            @Override
            public void onConnected(String addr) {
                Log.d(TAG, "mGattCallback.setOnMsgNoticeListener onConnected addr = " + addr);
            }

            @Override
            public void onDisconnected(String addr) {
                Log.d(TAG, "mGattCallback.setOnMsgNoticeListener onDisconnected addr = " + addr);
                // Once the session is finally closed, the disconnect it asked for is not a failure.
                if (isFinalCloseBLE) return;
                // Any other disconnect shows a toast and reports code 123 with an empty address.
                ToastUtil.refreshToast(mContext, "蓝牙检测到断开", Toast.LENGTH_SHORT);
                if (connectListener != null) {
                    connectListener.onFailed("", 123);
                }
            }

            @Override
            public void onFailed(String addr, int status) {

                Log.d(TAG, "mGattCallback.setOnMsgNoticeListener onBindDeviceFailed addr = " + addr + "  status = " + status
                        + "  isRetry = " + isRetry);

                // After a final close, GATT failures neither post the event nor reach the
                // listener.
                if (isFinalCloseBLE) return;

                // Subscribers get BleDisconnectEvent before either branch below runs.
                EventBus.getDefault().post(new BleDisconnectEvent());

                // Both branches disconnect and pass addr and status on; the only difference is
                // that the first status of 133 sets isRetry, and nothing in this class clears it
                // again.
                if (!isRetry && status == 133) {
                    Log.d(TAG, "disconnectGatt 133");
                    isRetry = true;
                    disconnectGatt();
                    if (connectListener != null) {
                        connectListener.onFailed(addr, status);
                    }
                } else {
                    disconnectGatt();
                    if (connectListener != null) {
                        connectListener.onFailed(addr, status);
                    }
                }
            }

            @Override
            public void onMtuChanged(int mtu) {
                Log.d(TAG, "onMtuChanged = " + mtu);
            }

            @Override
            public void onServicesDiscovered(String addr, int status) {
                Log.d(TAG, "mGattCallback.setOnMsgNoticeListener onServicesDiscovered ");
                // This is the signal that the link is ready, so the caller can go on to
                // bindDevice.
                connectListener.onConnectSucess();
            }
        });
        return gattCallback;
    }

    /**
     * True from a bind outcome or setFinalCloseBLE(true) until initBle or setFinalCloseBLE(false)
     * clears it.
     */
    public boolean isFinalCloseBLE() {
        return isFinalCloseBLE;
    }

    /**
     * Because the helper is a singleton, a true value persists until it is reset here or a new
     * connection starts.
     */
    public void setFinalCloseBLE(boolean finalCloseBLE) {
        isFinalCloseBLE = finalCloseBLE;
    }

    public boolean isBindSuccess() {
        return isBindSuccess;
    }

    public void setBindSuccess(boolean bindSuccess) {
        isBindSuccess = bindSuccess;
    }

    /**
     * Starts true and changes only through setBackEnable; this class never reads it.
     */
    public boolean isBackEnable() {
        return isBackEnable;
    }

    public void setBackEnable(boolean backEnable) {
        isBackEnable = backEnable;
    }

    /**
     * Set only through setmDevice; initBle does not store its device here, so this may differ from
     * the connected device.
     */
    public BluetoothDevice getmDevice() {
        return mDevice;
    }

    public void setmDevice(BluetoothDevice mDevice) {
        this.mDevice = mDevice;
    }
}
