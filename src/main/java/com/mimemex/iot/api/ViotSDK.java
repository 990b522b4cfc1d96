/*
 * Serves as the process-wide entry point of the SDK: one lazily created instance forwards most
 * calls to a private ViotSDKImpl. init must run before the user methods, because it creates the
 * user manager they call, and before anything that needs the base context or main-thread handler.
 * init also writes the app key, secret and manufacturer flag into static ViotConstants fields and
 * configures the shared VIotConfigManager, so these settings are global to the process. User state
 * goes through the user manager, while listeners, scanners, connectors and device calls go to the
 * implementation object.
 */
package com.mimemex.iot.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.mimemex.baselib.data.InternationalConfig;
import com.mimemex.baselib.data.enums.HttpEnv;
import com.mimemex.baselib.manager.VIotConfigManager;
import com.mimemex.baselib.manager.platform.ThirdPlatform;
import com.mimemex.iot.bean.ENV;
import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.VFirmware;
import com.mimemex.iot.bean.VShareHistory;
import com.mimemex.iot.bean.VShareRequest;
import com.mimemex.iot.bean.VShareUser;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.bean.WlanProperties;
import com.mimemex.iot.bean.WlanResponse;
import com.mimemex.iot.bluetooth.IVBluetoothManager;
import com.mimemex.iot.bluetooth.VBluetoothManagerImpl;
import com.mimemex.iot.bluetooth.sub.mesh.entity.MeshInfo;
import com.mimemex.iot.data.entity.ScanCommonDevice;
import com.mimemex.iot.data.entity.WiFiExtraInfo;
import com.mimemex.iot.data.entity.WiFiInfo;
import com.mimemex.iot.device.scanner.ScanDeviceCallback;
import com.mimemex.iot.inter.IGreyDebugCallBack;
import com.mimemex.iot.inter.ViotSDKListener;
import com.mimemex.iot.retrofit.MimemexHttpResponse;
import com.mimemex.iot.utils.VCallBack;
import com.mimemex.iot.utils.VLog;
import com.mimemex.iot.utils.ViotConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViotSDK {

    private static final String TAG = "ViotSDK";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ViotSDK instance;

    /**
     * Final and created with the singleton; init2 prepares it during init, so calls routed here
     * before init reach it before that step has run.
     */
    private final ViotSDKImpl mImpl = new ViotSDKImpl();

    /**
     * Null until setAppInfoCallback is called; getAppInfoCallback returns it unchanged.
     */
    private IAppInfo mIAppInfo;

    /**
     * Application context captured by init; null before then.
     */
    private Context mCtx;
    /**
     * Bound to the main looper in init, so anything posted to it runs on the UI thread; null
     * before init.
     */
    private Handler mHandler;
    /**
     * Created in init; every user method of this class dereferences it, so calling one before init
     * throws NullPointerException.
     */
    private IMimemexUserManager iMimemexUserManager;
    /**
     * Volatile for the same double-checked pattern as instance; built on first request, not in
     * init.
     */
    private volatile IVBluetoothManager bluetoothManager;

    private ViotSDK() {
    }

    /**
     * 获取实例
     */
    public static ViotSDK getInstance() {
        // The unlocked first check keeps later calls lock-free once the instance exists; the
        // second check inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (ViotSDK.class) {
                if (instance == null) {
                    instance = new ViotSDK();
                }
            }
        }
        return instance;
    }

    public void acceptDeviceQrcode(String qrcode, String key, String extra, VCallBack<Object> callBack) {
        mImpl.acceptDeviceQrcode(qrcode, key, extra, callBack);
    }

    public void acceptSharedRequests(VShareRequest vShareRequest, VCallBack<Object> callBack) {
        mImpl.acceptSharedRequests(vShareRequest, callBack);
    }

    public void action(String did, VCallBack<Object> callBack) {
        // Passes a fresh empty parameter list, so this form behaves like the list form called with
        // no parameters.
        mImpl.action2(did, new ArrayList<>(), callBack);
    }

    public void action(String did, List<Object> param, VCallBack<Object> callBack) {
        mImpl.action2(did, param, callBack);
    }

    public void addConfigListener(@NonNull IConfigListener listener) {
        mImpl.addConfigListener(listener);
    }

    public void addConnector(@NonNull IConnector connector) {
        mImpl.addConnector(connector);
    }


    public void addListener(ViotSDKListener listener) {
        mImpl.addSdkListener(listener);
    }

    public void addScanner(@NonNull IScanner scanner) {
        mImpl.addScanner(scanner);
    }

    public void announceBindDevice(Long deviceId, String timestamp) {
        mImpl.announceBindDevice(deviceId, timestamp);
    }

    public void cancelShare(String did, String sharedUser, VCallBack<Object> callBack) {
        mImpl.cancelShare2(did, sharedUser, callBack);
    }

    public void deleteMimemexUser() {
        iMimemexUserManager.deleteMimemexUser();
    }

    public void firmwareInfo(String did, VCallBack<VFirmware> callBack) {
        mImpl.firmwareInfo(did, callBack);
    }

    public void firmwareUpgrade(String did, VCallBack<MimemexHttpResponse> callBack) {
        mImpl.firmwareUpgrade(did, callBack);
    }

    public void getProperties(String did, VCallBack<Map<String, Object>> callBack) {
        mImpl.getProperties2(did, callBack);
    }


    public void getPropertiesByWlan(String did, VCallBack<WlanResponse<List<WlanProperties>>> callBack) {
        mImpl.getPropertiesByWlan(did, callBack);
    }

    public IAppInfo getAppInfoCallback() {
        return mIAppInfo;
    }

    public Context getBaseContext() {
        return mCtx;
    }

    public IVBluetoothManager getBluetoothManager() {
        if (bluetoothManager == null) {
            // Locks on the same class monitor as getInstance, so first creation here and singleton
            // creation can briefly wait on each other.
            synchronized (ViotSDK.class) {
                if (bluetoothManager == null) {
                    bluetoothManager = new VBluetoothManagerImpl();
                }
            }
        }
        return bluetoothManager;
    }

    public String getDeviceIcon(int modelId) {
        // The model id becomes its decimal string, for example 12 becomes "12", and goes through
        // the same lookup as the String overload.
        return mImpl.getModelImageUrl(String.valueOf(modelId));
    }

    public String getDeviceIcon(String deviceId) {
        return mImpl.getModelImageUrl(deviceId);
    }

    public String getDeviceName(String deviceId) {
        return mImpl.getModelName(deviceId);
    }

    public int getElementCount(int modelId) {
        // Same conversion as getDeviceIcon(int): the id's decimal string is passed to the lookup
        // the String overload uses.
        return mImpl.getModelElementCount(String.valueOf(modelId));
    }


    public int getElementCount(String deviceId) {
        return mImpl.getModelElementCount(deviceId);
    }


    public IGreyDebugCallBack getGreyDebug() {
        return mImpl.getGreyDebug();
    }


    public Handler getHandler() {
        return mHandler;
    }


    public void getRemoteDeviceList() {
        // Supplies no callback; the request is forwarded with a null callback.
        mImpl.getRemoteDeviceList(null);
    }

    public void getRemoteDeviceList(VCallBack<List<VDevice>> callBack) {
        mImpl.getRemoteDeviceList(callBack);
    }

    public void getShareHistory(VCallBack<List<VShareHistory>> callBack) {
        mImpl.getShareHistory(callBack);
    }

    public IMimemexUserManager getUserManager() {
        return iMimemexUserManager;
    }

    public MimemexUser getMimemexUser() {
        return iMimemexUserManager.getMimemexUser();
    }

    public List<WiFiExtraInfo> getWifiExtras() {
        return mImpl.getWifiExtras();
    }

    public WiFiInfo getWifiInfo() {
        return mImpl.getWifiInfo();
    }

    @Deprecated
    public void init(Context ctx, String appKey, String appSecret) {
        // Builds a config from key and secret only, leaving every other builder setting at its
        // default.
        init(ctx, new ViotSDKConfig.Builder(appKey, appSecret).build());
    }

    @Deprecated
    public void init(Context ctx, String appKey, String appSecret, boolean isMqttEnable) {
        init(ctx, new ViotSDKConfig.Builder(appKey, appSecret).mqttEnabled(isMqttEnable).build());
    }

    @Deprecated
    public void init(Context ctx, String appKey, String appSecret, boolean isMqttEnable, boolean isThird) {
        init(ctx, new ViotSDKConfig.Builder(appKey, appSecret).mqttEnabled(isMqttEnable).thirdManufacturer(isThird).build());
    }

    @Deprecated
    public void init(Context ctx, String bigicAppKey, String bigicAppSecret, boolean isThirdManufacturer, boolean isMqttEnable, InternationalConfig internationalConfig, ENV env) {
        // The argument order differs here: the manufacturer flag comes before the MQTT flag,
        // unlike the four- and five-argument overloads.
        init(ctx, new ViotSDKConfig.Builder(bigicAppKey, bigicAppSecret).thirdManufacturer(isThirdManufacturer).mqttEnabled(isMqttEnable).internationalConfig(internationalConfig).env(env).build());
    }

    @Deprecated
    public void init(Context context, String bigicAppKey, String bigicAppSecret, boolean isThirdManufacturer, boolean isMqttEnable, InternationalConfig internationalConfig, ENV env, boolean useLocal) {
        init(context, new ViotSDKConfig.Builder(bigicAppKey, bigicAppSecret).thirdManufacturer(isThirdManufacturer).mqttEnabled(isMqttEnable).internationalConfig(internationalConfig).env(env).useLocal(useLocal).build());
    }

    public void init(@NonNull Context ctx, @NonNull ViotSDKConfig config) {
        // Storing the application context keeps this long-lived singleton from retaining the
        // caller's activity.
        mCtx = ctx.getApplicationContext();
        // Each init makes a new handler, replacing any earlier one.
        mHandler = new Handler(Looper.getMainLooper());

        // These static fields are global, so a later init overwrites values set by an earlier one.
        ViotConstants.APP_KEY = config.getAppKey();
        ViotConstants.APP_SECRET_KEY = config.getAppSecret();
        ViotConstants.IS_THIRD_MANUFACTURER = config.isThirdManufacturer();

        final InternationalConfig internationalConfig = config.getInternationalConfig();
        // The config manager is initialised only when an international config is supplied; without
        // it, env and useLocal are not passed on here.
        if (internationalConfig != null) {
            ENV e = config.getEnv();
            // Maps ENV to HttpEnv by ordinal position, so HttpEnv must declare matching constants
            // in the same order; for example the second ENV constant becomes the second HttpEnv
            // constant. A null env stays null.
            HttpEnv env = null == e ? null : HttpEnv.values()[e.ordinal()];
            VIotConfigManager.getINSTANCE().init(internationalConfig, env, config.isUseLocal());
        }
        // A third-party platform is installed only when the flag is true; a false flag leaves
        // whatever platform the config manager already has.
        if (config.isThirdManufacturer()) {
            final ThirdPlatform thirdPlatform = new ThirdPlatform();
            VIotConfigManager.getINSTANCE().setPlatform(thirdPlatform);
        }
        // Created before the implementation is initialised; a second init replaces the manager and
        // drops its cached user, which is reloaded from storage on the next read.
        iMimemexUserManager = new MimemexUserManagerImpl(ctx);
        mImpl.init2(ctx, config.isMqttEnabled());

        VLog.d(TAG, "init mqtt=" + config.isMqttEnabled() + ", isThirdManufacturer=" + config.isThirdManufacturer() + ", useLocal=" + config.isUseLocal());
    }

    public void initGreyDebug(IGreyDebugCallBack greyDebug) {
        mImpl.setGreyDebug(greyDebug);
    }

    public void pauseConfigure() {
        mImpl.pauseConfigure();
    }

    public void querySharedRequests(VCallBack<List<VShareRequest>> callBack) {
        mImpl.querySharedRequests(callBack);
    }

    public void querySharedUsers(String did, VCallBack<List<VShareUser>> callBack) {
        mImpl.querySharedUsers(did, callBack);
    }

    public void refreshModels(boolean sync) {
        // Always passes false as the first argument; only the second follows the caller's sync
        // flag.
        mImpl.refreshModels(false, sync);
    }

    public void removeListener(ViotSDKListener listener) {
        mImpl.removeSdkListener(listener);
    }

    public void rename(String did, String name) {
        mImpl.rename2(did, name, null);
    }

    public void rename(String did, String name, VCallBack<Object> callBack) {
        mImpl.rename2(did, name, callBack);
    }

    public void rename(VDevice vDevice, String newName) {
        // vDevice must not be null, since its id is read before the call is forwarded, and no
        // callback is supplied.
        mImpl.rename2(vDevice.getDid(), newName, null);
    }

    public void resumeConfigure() {
        mImpl.resumeConfigure();
    }

    public void saveMimemexUser(MimemexUser mimemexUser) {
        // mimemexUser must not be null, because it is logged through toString before it is saved.
        VLog.d(TAG, "saveMimemexUser" + mimemexUser.toString());
        iMimemexUserManager.saveMimemexUser(mimemexUser);
    }

    public void setAppInfoCallback(IAppInfo mIAppInfo) {
        // Replaces any earlier app-info callback; passing null clears it.
        this.mIAppInfo = mIAppInfo;
    }

    public void setMeshBean(@NonNull MeshInfo.ResultBean.DeviceMeshConfigsBean meshBean) {
        mImpl.setMeshInfo(meshBean);
    }

    public void setProperties(Map<String, Object> properties, VCallBack<Object> callBack) {
        mImpl.setProperties2(properties, callBack);
    }

    public void setScanCallback(ScanDeviceCallback scanCallback) {
        mImpl.setScanCallback(scanCallback);
    }

    public void setScanDuration(int duration) {
        mImpl.setScanDuration(duration);
    }

    public void setWifiExtras(@NonNull List<WiFiExtraInfo> extras) {
        mImpl.setWifiExtras(extras);
    }

    public void setWifiInfo(@NonNull WiFiInfo wiFiInfo) {
        mImpl.setWifiInfo(wiFiInfo);
    }

    public void shareDevice(String did, String sharedUserId, String sharedUserName, VCallBack<Object> callBack) {
        mImpl.shareDevice(did, sharedUserId, sharedUserName, callBack);
    }

    public <T extends ScanCommonDevice> void startConfigure(@NonNull List<T> scanCommonDevices) {
        mImpl.startConfigure(scanCommonDevices);
    }

    /**
     * 启动扫描发现
     */
    public void startScan(boolean refresh) {
        // startScan and startScanUnRefresh reach the same method and differ only in the first
        // argument, true here and false there; the caller's flag goes through as the second.
        mImpl.startScan(true, refresh);
    }

    public void startScanUnRefresh(boolean unRefresh) {
        mImpl.startScan(false, unRefresh);
    }

    public void stopConfigure() {
        mImpl.stopConfigure();
    }

    /**
     * 停止服务发现
     */
    public void stopScan() {
        mImpl.stopScan();
    }

    public void subscribeProperties(String... dids) {
        // Calling with no ids forwards an empty array rather than null.
        mImpl.subscribeToDevices(dids);
    }

    public void unbind(String did) {
        mImpl.unbind(did, null);
    }

    public void unbind(String did, VCallBack<Object> callBack) {
        mImpl.unbind(did, callBack);
    }

    public void unbind(VDevice vDevice) {
        // As with rename(VDevice, String), the device must not be null, and no callback is
        // supplied.
        mImpl.unbind(vDevice.getDid(), null);
    }

    /**
     * The only overload that passes a home id; the others go through the two-argument unbind.
     */
    public void unbind(String did, int homeId, VCallBack<Object> callBack) {
        mImpl.unbind(did, homeId, callBack);
    }
}
