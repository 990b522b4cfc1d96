/*
 * Finds nearby device hotspots from Wi-Fi scan results and then provisions a chosen device with
 * the phone's Wi-Fi credentials. Scanning registers a broadcast receiver that filters scan results
 * by SSID and passes them to the scan listener until stopScan unregisters it. Provisioning first
 * joins the device hotspot (or assumes it is already joined), then opens a TCP socket to the
 * device and sends RSA-encrypted credentials. The device replies with its id, and the server is
 * then polled until the device is bound to the logged-in user. Progress goes to the ConfigListener
 * as steps 0, 10, 20, 30, 40 and 100. All session state lives in fields that resetConfigData
 * clears before each new session and on stop.
 */
package com.mimemex.iot.wifi;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mimemex.baselib.data.enums.InternationalType;
import com.mimemex.baselib.manager.VIotConfigManager;
import com.mimemex.iot.api.ViotSDK;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.bean.ViotWifiDevice;
import com.mimemex.iot.data.enums.DeviceEventType;
import com.mimemex.iot.data.enums.DeviceNetworkType;
import com.mimemex.iot.device.report.ConfigDeviceEventReport;
import com.mimemex.iot.http.ViotApi2;
import com.mimemex.iot.inter.ViotSDKErrorCode;
import com.mimemex.iot.retrofit.MParams;
import com.mimemex.iot.retrofit.response.ResponseTransformer;
import com.mimemex.iot.retrofit.schedules.SchedulerProvider;
import com.mimemex.iot.utils.DeviceConnectError;
import com.mimemex.iot.utils.MParamsUtils;
import com.mimemex.iot.utils.RSAUtils;
import com.mimemex.iot.utils.TimeZoneUtils;
import com.mimemex.iot.utils.VLog;
import com.mimemex.iot.utils.ViotConstants;
import com.mimemex.iot.wifi.inter.IVIotWifiManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wifi设备管理类
 */
public class ViotWifiManager implements IVIotWifiManager {
    private final String TAG = getClass().getSimpleName();
    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;
    private PowerManager mPowerManager;
    private IVIotWifiManager.ScanListener mScanListener;
    private IVIotWifiManager.ConfigListener mConfigListener;
    /**
     * Set only after the receiver has been registered, so stopScan knows whether there is anything
     * to unregister.
     */
    private boolean mIsStart = false;
    private Context mContext;
    /**
     * Socket helper for the current provisioning session; a new one is made per startConfig, and
     * its identity tells a pending AP recheck whether its session is still current.
     */
    private VioLocalAPI mVioLocalAPI;
    private String ssid;
    private String pwd;
    private String uid;
    /**
     * Pending 10-second recheck of the hotspot connection, disposed on success, on giving up and
     * on reset.
     */
    private Disposable toApDisposable;
    /**
     * Pending bind-status poll, replaced on every poll round and disposed on reset.
     */
    private Disposable resultDisposable;

    public ViotWifiManager(Context context) {
        // The application context is used so the receiver registration and system services stay
        // tied to the process rather than to a screen.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    /**
     * Below API 23 there are no runtime permissions, so access is assumed; from 23 on, both fine
     * and coarse location must be granted, and if either one is missing the result is false.
     */
    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public synchronized void scanWifiDevices(final IVIotWifiManager.ScanListener scanner) {
        VLog.d(TAG, "scanWifiDevices start");
        // The listener is replaced even when scanning is already running, so a second call only
        // redirects results without registering the receiver again.
        mScanListener = scanner;
        try {
            if (mIsStart) {
                VLog.d(TAG, "already start");
                return;
            }
            if (!hasPermission()) {
                VLog.d(TAG, "no ACCESS_FINE_PERMISSION permission");
                // On a permission failure mIsStart stays false, so a later call after the grant
                // can still start scanning.
                mScanListener.onFail(ViotSDKErrorCode.VIOT_NO_ACCESS_FINE_PERMISSION);
                return;
            }

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            mContext.registerReceiver(mReceiver, intentFilter);
            // Even when no active scan is requested, the registered receiver still delivers scan
            // results that the system broadcasts on its own.
            if (isNeedScan()) {
                VLog.d(TAG, "start scan BEGIN.");
                mWifiManager.startScan();
            }
            // If registration throws, the catch below skips this line, leaving scanning marked as
            // stopped.
            mIsStart = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void stopScan() {
        VLog.d(TAG, "stop scan");
        // Unregistering a receiver that was never registered throws, hence the guard on mIsStart.
        if (mIsStart) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mScanListener = null;
            mIsStart = false;
        }
    }

    /**
     * Returns true only when the active network is a connected Wi-Fi network and the screen is on;
     * with no active network, on mobile data, or with the screen off, no active scan is requested.
     */
    private boolean isNeedScan() {
        final NetworkInfo network = mConnectivityManager.getActiveNetworkInfo();
        if (network == null) {
            return false;
        }
        boolean isScreenOn = mPowerManager.isScreenOn();
        return ((network.getType() == ConnectivityManager.TYPE_WIFI)
                && network.isConnected() && isScreenOn);
    }

    /**
     * This variant skips joining the hotspot and goes straight to the socket, so the phone must
     * already be on the device network; resetting first closes any earlier session and cancels its
     * timers.
     */
    @Override
    public synchronized void startConfig(String model, String uid, String ssid, String pwd, final ConfigListener configListener) {
        //先断掉其他设备
        resetConfigData();
        this.mConfigListener = configListener;
        this.model = model;
        this.uid = uid;
        this.ssid = ssid;
        this.pwd = pwd;
        mVioLocalAPI = new VioLocalAPI();
        mVioLocalAPI.setOnDataReceiveListener(listener);
        startConnectToDeviceSocket();
    }

    /**
     * This variant joins the given device's hotspot first; reset runs before the new fields are
     * set, because it nulls the device, credentials and counters.
     */
    @Override
    public synchronized void startConfig(ViotWifiDevice device, String uid, String ssid, String pwd, ConfigListener configListener) {
        //先断掉其他设备
        resetConfigData();
        this.mConfigListener = configListener;
        this.mViotWifiDevice = device;
        VLog.e(TAG, "start mViotWifiDevice " + this.mViotWifiDevice);
        this.uid = uid;
        this.ssid = ssid;
        this.pwd = pwd;
        mVioLocalAPI = new VioLocalAPI();
        mVioLocalAPI.setOnDataReceiveListener(listener);
        startConnectToDeviceAp();
    }

    @Override
    public synchronized void stopConfig() {
        resetConfigData();
    }

    /**
     * The socket is disconnected and its listener detached before the reference is dropped, so the
     * old session sends no more callbacks. Nulling mVioLocalAPI also makes any pending hotspot
     * recheck see a mismatched session and do nothing.
     */
    private void resetConfigData() {
        if (mVioLocalAPI != null) {
            mVioLocalAPI.disconnect();
            mVioLocalAPI.setOnDataReceiveListener(null);
            mVioLocalAPI = null;
        }

        mConfigListener = null;

        mViotWifiDevice = null;
        VLog.e(TAG, "end mViotWifiDevice " + mViotWifiDevice);
        model = null;
        ssid = null;
        pwd = null;
        uid = null;
        deviceId = null;
        connectApCount = 0;
        connectSocketCount = 0;
        currInterval = 0;
        isFinish = false;
        if (toApDisposable != null) {
            toApDisposable.dispose();
            toApDisposable = null;
        }

        if (resultDisposable != null) {
            resultDisposable.dispose();
            resultDisposable = null;
        }
    }

    /**
     * 扫描结果广播
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Only scan-result broadcasts are handled; the Wi-Fi state and network state actions
            // are registered but ignored here.
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent
                    .getAction())) {
                updateDeviceList();
            }
        }

    };

    /**
     * A null result list from the system turns into an empty list, and the empty list is still
     * passed on, so the listener also learns when no device is in range.
     */
    private void updateDeviceList() {
        List<ScanResult> results = new ArrayList<ScanResult>();
        List<ScanResult> result = mWifiManager.getScanResults();
        if (result != null) {
            for (ScanResult scanResult : result) {
                VLog.d(TAG, "scanResult-->" + scanResult.SSID);
                if (isMimemexDevice(scanResult)) {
                    results.add(scanResult);
                }
            }
        }
        notifyDeviceState(results);
    }

    private boolean isMimemexDevice(ScanResult result) {
        // Case-sensitive substring match on the SSID: a network qualifies if its name contains
        // either marker anywhere.
        return result.SSID.contains("_mimemex") ||
                result.SSID.contains("_miap");
    }

    /**
     * Each scan result is copied into a device bean with BSSID, SSID, capabilities and signal
     * level; the listener may be null after stopScan, in which case the list is built and dropped.
     */
    private void notifyDeviceState(List<ScanResult> scanResults) {
        if (scanResults != null) {
            List<ViotWifiDevice> results = new ArrayList<ViotWifiDevice>();
            for (ScanResult result : scanResults) {
                ViotWifiDevice viotWifiDevice = new ViotWifiDevice();
                viotWifiDevice.setBssid(result.BSSID);
                viotWifiDevice.setSsid(result.SSID);
                viotWifiDevice.setCapabilities(result.capabilities);
                viotWifiDevice.setRssi(result.level);
                results.add(viotWifiDevice);
                String name = viotWifiDevice.getSsid();
                String mac = viotWifiDevice.getBssid();
                String model = viotWifiDevice.getModel();
                VLog.d(TAG, "device ssid:" + name + " mac:" + mac + " model:" + model);
            }
            if (mScanListener != null) {
                mScanListener.scan(results);
            }
        }
    }
    /**
     * wifi 扫描 end
     */

    /**
     * 具体配网 start
     */

    private final String IP = "192.168.9.1";
    /**
     * Fixed device-side TCP endpoint, used for every socket connect and reconnect.
     */
    private final int PORT = 8686;
    /**
     * Public key used to encrypt the credential JSON before it goes over the socket.
     */
    private final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVT0GCgOxrM/SjTkH5LmFsioFsM/vP3vyo/ktFfO9t885k3GzsWsExZfVkXYPsNIrL1f74TJQT0ZO16nkfADw6gY2LdQXFQS6RDtoGAAlgcBCHyponLFqItFo0vry5HxCY8WjST+iRG0nmo8WxUrmPTQ4hOSB94fLd3w6YQt3bIwIDAQAB";

    private ViotWifiDevice mViotWifiDevice;
    private String deviceId;
    private String model;
    /**
     * Counts calls to startConnectToDeviceAp, the first one included.
     */
    private int connectApCount = 0;
    /**
     * Counts socket connect failures and is reset each time the hotspot is confirmed.
     */
    private int connectSocketCount = 0;

    /**
     * 当前轮询次数
     */
    private int currInterval = 0;
    /**
     * 是否配网成功
     */
    private volatile boolean isFinish = false;
    /**
     * Socket callbacks that move provisioning forward: a connect leads to sending credentials (20,
     * then 30), the device reply leads to polling (40), and failures report an error code at the
     * step where they happened.
     */
    private final VioLocalAPI.OnDataReceiveListener listener = new VioLocalAPI.OnDataReceiveListener() {
        @Override
        public void onConnectFail() {
            // Once the device has reported success, losing the socket is expected and is not
            // reported as a failure.
            if (isFinish) {
                return;
            }
            connectSocketCount++;
            VLog.d(TAG, "tcp连接失败-->" + connectSocketCount);
            // Example: the first failure makes the count 1 and reconnects, the second makes it 2
            // and reconnects, and the third makes it 3 and reports an error, so one connect is
            // followed by at most two retries.
            if (connectSocketCount < 3) {
                VLog.d(TAG, "开始重新连接tcp-->" + connectSocketCount);
                mVioLocalAPI.connect(IP, PORT);
            } else {
                int errorCode = getError(DeviceConnectError.ViotAp.SOCKET_ERR);
                if (mConfigListener != null) {
                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_UNCONNECT_AP_SERVER, 10, errorCode, null);
                }
            }
        }


        @Override
        public void onConnectSuccess() {
            if (mConfigListener != null) {
                mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 20, -1, null);
            }

            // All three values must be non-empty; otherwise nothing is sent and an invalid-data
            // error is reported at step 20.
            if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(uid)) {
                // The same instant is sent twice: "time" in milliseconds as a string and, for the
                // international setup, "ts" in whole seconds, so 12345678 ms becomes 12345.
                Long timestamp = System.currentTimeMillis();
                MParams mParams = new MParams().add("ssid", ssid)
                        .add("password", pwd)
                        .add("uid", uid)
                        .add("time", String.valueOf(timestamp));
                // Only the international setup adds the domain parts, region code and UTC offset
                // the device needs to reach the right server.
                if (VIotConfigManager.getINSTANCE().getType() == InternationalType.INTERNATIONAL) {
                    mParams.add("dm_prefix", VIotConfigManager.getINSTANCE().getDomainPrefix())
                            .add("dm_suffix", VIotConfigManager.getINSTANCE().getDomainSuffix())
                            .add("cc", VIotConfigManager.getINSTANCE().getRegion())
                            .add("tz", TimeZoneUtils.getUTCOffset())
                            .add("ts", timestamp / 1000);
                }
                try {
                    VLog.d(TAG, "connect send data--> ssid=" + ssid + " uid=" + uid);
                    // The whole parameter JSON is encrypted at once; a failure either in
                    // encrypting or in sending lands in the catch and is reported at step 30.
                    String encData = RSAUtils.RSAEncode(mParams.getJson(), RSA_PUBLIC_KEY);
                    ConfigDeviceEventReport.getInstance().addConnectEvent(DeviceEventType.APConnectEvent.APP_SEND_ENCRYPTED_DATA.getType(), DeviceNetworkType.AP, encData);
                    mVioLocalAPI.sendStrCmds(encData);
                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 30, -1, null);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, "send data err-->" + e.getMessage());
                    int errorCode = getError(DeviceConnectError.ViotAp.SEND_ERR);
                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_SEND_DATA_ERR, 30, errorCode, null);
                    }
                }
            } else {
                VLog.d(TAG, "connect pre send data empty--> ssid=" + ssid + " pwd empty=" + TextUtils.isEmpty(pwd) + " uid=" + uid);
                int errorCode = getError(DeviceConnectError.ErrCommon.DATA_INVALID);
                if (mConfigListener != null) {
                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_DATA_ERR, 20, errorCode, null);
                }
            }
        }

        @Override
        public void disConnect() {

        }

        @Override
        public void onDataReceive(String data, int size) {
            VLog.d(TAG, "onDataReceive-->" + data + " size-->" + size);
            try {
                // The reply must be JSON with an integer "code": 0 means success and carries
                // "did", -1 means the device is already bound, and any other value is a generic
                // error; malformed JSON or a missing key ends in the parse error below.
                JSONObject json = new JSONObject(data);
                int code = json.getInt("code");
                if (code == 0) {
                    //配网完成
                    isFinish = true;
                    deviceId = json.getString("did");
                    ConfigDeviceEventReport.getInstance()
                            .addConnectEvent(
                                    DeviceEventType.APConnectEvent.APP_GET_ENCRYPTED_DATA.getType(),
                                    DeviceNetworkType.AP,
                                    new MParams().add("did", deviceId).getJson());
                    // Acknowledges the reply to the device before the app moves on to polling the
                    // server.
                    mVioLocalAPI.sendStrCmds("ok");
                    ConfigDeviceEventReport.getInstance().addConnectEvent(DeviceEventType.APConnectEvent.APP_REPLY_DEV_INFO_RECEIVED.getType(), DeviceNetworkType.AP, "");
                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 40, -1, null);
                    }
                    // Starts the counter from zero so the poll gets its full 30 rounds.
                    currInterval = 0;
                    // 开始轮询设备绑定状态
                    queryDeviceConfigStatus(deviceId);
                    ConfigDeviceEventReport.getInstance().addConnectEvent(DeviceEventType.CommonEvent.APP_QUERY_DEV_START.getType(), DeviceNetworkType.AP, "");
                } else if (code == -1) {
                    //设备被绑定
                    mVioLocalAPI.disconnect();
                    int errorCode = getError(DeviceConnectError.ViotAp.ALREADY_BIND);
                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_DEVICE_ALBIND, 40, errorCode, null);
                    }
                } else {
                    //其他问题
                    mVioLocalAPI.disconnect();
                    int errorCode = getError(DeviceConnectError.ViotAp.CODE_ERR);
                    if (mConfigListener != null) {
                        mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_CODE, 40, errorCode, null);
                    }
                }
            } catch (JSONException e) {
                VLog.e(TAG, "parse data err-->data=" + data);
                int errorCode = getError(DeviceConnectError.ViotAp.REV_DATA_ERR);
                if (mConfigListener != null) {
                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_DATA_PARSE_ERR, 40, errorCode, null);
                }
            }
        }

        @Override
        public void onReadTimeOut() {
            // A read timeout after a successful reply is ignored, for the same reason as a dropped
            // connection.
            if (isFinish) {
                return;
            }
            VLog.e(TAG, "send data after 10s not read data");
            int errorCode = getError(DeviceConnectError.ViotAp.REV_TIME_OUT);
            if (mConfigListener != null) {
                mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_SEND_DATA_ERR, 30, errorCode, null);
            }
        }
    };

    private void startConnectToDeviceAp() {
        // Example: calls 1 to 3 each ask to join and schedule a recheck, and if call 4 still finds
        // no connection it gives up, so about 30 seconds of attempts in all.
        connectApCount++;
        WifiInfo currentWifi = mWifiManager.getConnectionInfo();
        VLog.d(TAG, "startConnectToDeviceAp---> connectApCount=" + connectApCount);
        if (currentWifi != null) {
            VLog.d(TAG, "startConnectToDeviceAp---> current info" + "=" + currentWifi.toString());
        }
        VLog.d(TAG, "startConnectToDeviceAp---> device info" + "=" + mViotWifiDevice.toString());

        // The connection counts only if the current SSID contains the device SSID (Android returns
        // it in quotes, hence contains rather than equals), association is complete, and an IP
        // address has been assigned.
        if (!TextUtils.isEmpty(currentWifi.getSSID())
                && currentWifi.getSSID().contains(mViotWifiDevice.getSsid())
                && currentWifi.getSupplicantState() == SupplicantState.COMPLETED
                && currentWifi.getIpAddress() != 0) {
            // Cancels a recheck that may still be pending; on the first call this is null.
            if (toApDisposable != null) {
                toApDisposable.dispose();
            }
            reportDevConnect(true, "");
            if (mConfigListener != null) {
                mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 10, -1, null);
            }
            // Each confirmed hotspot connection gets a fresh budget of socket retries.
            connectSocketCount = 0;
            ConfigDeviceEventReport.getInstance().addConnectEvent(DeviceEventType.APConnectEvent.APP_GET_DEV_IP.getType(), DeviceNetworkType.AP, "");
            mVioLocalAPI.connect(IP, PORT);
        } else {
            if (connectApCount > 3) {
                reportDevConnect(false, "connect max number of times");
                if (toApDisposable != null) {
                    toApDisposable.dispose();
                }
                int errorCode = getError(DeviceConnectError.ErrCommon.AP_CONN_ERR);
                if (mConfigListener != null) {
                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_UNCONNECT_AP_WIFI, 0, errorCode, null);
                }
                return;
            }
            // The hotspot is joined with an empty password, together with the scanned BSSID and
            // capabilities.
            ConnectionUtils.connectToAP(mContext, mWifiManager, mViotWifiDevice.getSsid(), "", mViotWifiDevice.getBssid(), mViotWifiDevice.getCapabilities());
            // 10秒后重新检查是否已连上设备热点
            final VioLocalAPI localAPI = mVioLocalAPI;
            toApDisposable = Observable.timer(10, TimeUnit.SECONDS)
                    .subscribe(
                            aLong -> {
                                synchronized (ViotWifiManager.this) {
                                    if (localAPI != null && localAPI == mVioLocalAPI) {
                                        startConnectToDeviceAp();
                                    }
                                }
                            },
                            throwable -> {
                                VLog.d(TAG, throwable.getMessage());
                                int errorCode = getError(DeviceConnectError.ErrCommon.AP_CONN_ERR);
                                if (mConfigListener != null) {
                                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_ERR_UNCONNECT_AP_WIFI, 0, errorCode, null);
                                }
                            }
                    );
        }
    }

    /**
     * Reports step 10 at once, because the phone is expected to be on the device network already;
     * connect failures are then retried by the socket listener.
     */
    private void startConnectToDeviceSocket() {
        if (mConfigListener != null) {
            mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 10, -1, null);
        }
        mVioLocalAPI.connect(IP, PORT);
    }

    /**
     * Logs whether the hotspot join worked, along with a reason text for the failure case.
     */
    private void reportDevConnect(boolean isConnected, String reason) {
        ConfigDeviceEventReport.getInstance()
                .addConnectEvent(DeviceEventType.APConnectEvent.APP_DEV_CONNECT.getType(), DeviceNetworkType.AP, MParamsUtils.createDeviceEventParams(isConnected, reason).getJson());
    }

    /**
     * 判断用户在wifi配网完成之后设备是否已绑定到当前用户
     * 2秒轮询一次
     * 轮询30次不成功,超时,手动停止
     */
    private void queryDeviceConfigStatus(String did) {
        // Pre-increment: the first call makes the counter 1, and the 31st call exceeds 30 and
        // times out, so there are at most 30 polls about 2 seconds apart, roughly one minute.
        if (++currInterval > 30) {
            ConfigDeviceEventReport.getInstance()
                    .addConnectEvent(DeviceEventType.CommonEvent.APP_QUERY_DEV_RESULT.getType(),
                            DeviceNetworkType.AP, MParamsUtils.createDeviceEventParams(false, "timeout").getJson());
            // stopConfig() 会清空监听器, 先保存下来
            IVIotWifiManager.ConfigListener configListener = mConfigListener;
            stopConfig();
            int errorCode = getError(DeviceConnectError.ViotAp.HTTP_TIME_OUT);
            if (configListener != null) {
                configListener.config(ViotSDKErrorCode.VIOT_CODE_CONFIG_TIME_OUT, 100, errorCode, did);
            }
            return;
        }

        // Each round waits 2 seconds and then asks the server who the device is bound to; every
        // new round replaces resultDisposable, so reset always cancels the latest one.
        resultDisposable = Observable.timer(2, TimeUnit.SECONDS)
                .flatMap((Function<Long, ObservableSource<MimemexUser>>) aLong ->
                        ViotApi2.getService().getDeviceBindUser(did, ViotConstants.APP_KEY)
                                .compose(SchedulerProvider.applySchedulers2())
                                .compose(ResponseTransformer.handleResult()))
                .subscribe(
                        mimemexUser -> {
                            // Success needs a user that matches the logged-in user's id and has
                            // status 1; anything else, a network error included, schedules another
                            // round until the counter runs out.
                            if (mimemexUser != null
                                    && ViotSDK.getInstance().getMimemexUser().getUserId().equals(mimemexUser.getUserId())
                                    && mimemexUser.getStatus() == 1) {
                                VLog.e(TAG, "query config success-->count=" + currInterval + " data=" + mimemexUser);
                                // On success no new round is scheduled, so polling stops here,
                                // while the session fields stay until stopConfig.
                                if (mConfigListener != null) {
                                    mConfigListener.config(ViotSDKErrorCode.VIOT_CODE_SUCCESS, 100, -1, deviceId);
                                }
                                ConfigDeviceEventReport.getInstance()
                                        .addConnectEvent(DeviceEventType.CommonEvent.APP_QUERY_DEV_RESULT.getType(), DeviceNetworkType.AP, MParamsUtils.createDeviceEventParams(true, "").getJson());
                            } else {
                                queryDeviceConfigStatus(did);
                            }
                        },
                        throwable -> {
                            VLog.e(TAG, "query config err-->count=" + currInterval + " err=" + throwable.getMessage());
                            queryDeviceConfigStatus(did);
                        }
                );
    }

    //配网错误码生成
    private int getError(int lastErrCode) {
        // Combines the fixed category 1 with the specific failure code to produce the error code
        // passed to the listener.
        return DeviceConnectError.genErrorCode(1, lastErrCode);
    }
    /**
     * 具体配网 end
     */
}
