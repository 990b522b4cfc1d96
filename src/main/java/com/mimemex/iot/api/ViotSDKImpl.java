/*
 * Runs the SDK's device features. It keeps the product model cache, a set of device scanners, the
 * connectors that do Wi-Fi provisioning and the registered SDK listeners, and it wraps the cloud
 * REST calls for sharing, properties, firmware, renaming and unbinding. A scan goes through an
 * asynchronous chain: area configuration, then user id, then the IoT model map, then the product
 * list, and only then does startScanReal start every scanner and set a stop timer. init2 must run
 * first, because it builds the config provider, the synchronized model list, the built-in scanner
 * and the connectors that later calls use. Most network methods run an RxJava chain and report
 * VIOT_CODE_SUCCESS or VIOT_CODE_FAIL to a VCallBack, and some also notify the SDK listeners.
 */
package com.mimemex.iot.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mimemex.baselib.data.enums.InternationalType;
import com.mimemex.baselib.manager.AreaConfigManager;
import com.mimemex.baselib.manager.VIotConfigManager;
import com.mimemex.iot.bean.BaseCallback;
import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.VFirmware;
import com.mimemex.iot.bean.VModel;
import com.mimemex.iot.bean.VProperties;
import com.mimemex.iot.bean.VShareHistory;
import com.mimemex.iot.bean.VShareRequest;
import com.mimemex.iot.bean.VShareUser;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.bean.WlanProperties;
import com.mimemex.iot.bean.WlanResponse;
import com.mimemex.iot.bluetooth.sub.mesh.entity.MeshInfo;
import com.mimemex.iot.config.international.IConfigDataProvider;
import com.mimemex.iot.config.international.INTConfigDataProvider;
import com.mimemex.iot.config.international.NATConfigDataProvider;
import com.mimemex.iot.data.entity.ScanCommonDevice;
import com.mimemex.iot.data.entity.WiFiExtraInfo;
import com.mimemex.iot.data.entity.WiFiInfo;
import com.mimemex.iot.device.DeviceConnector;
import com.mimemex.iot.device.connector.ViotDeviceConnector;
import com.mimemex.iot.device.scanner.ScanDeviceCallback;
import com.mimemex.iot.device.scanner.VIotDeviceScanner;
import com.mimemex.iot.http.ViotApi;
import com.mimemex.iot.http.ViotApi2;
import com.mimemex.iot.inter.IGreyDebugCallBack;
import com.mimemex.iot.inter.ViotSDKListener;
import com.mimemex.iot.inter.helper.ViotSdkListenerHelper;
import com.mimemex.iot.retrofit.MParams;
import com.mimemex.iot.retrofit.MimemexHttpResponse;
import com.mimemex.iot.retrofit.response.ResponseTransformer;
import com.mimemex.iot.retrofit.schedules.SchedulerProvider;
import com.mimemex.iot.utils.VCallBack;
import com.mimemex.iot.utils.VLog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import org.json.JSONArray;

import service.ViotMqttService;

import static com.mimemex.iot.inter.ViotSDKErrorCode.VIOT_CODE_FAIL;
import static com.mimemex.iot.inter.ViotSDKErrorCode.VIOT_CODE_SDK_INITED;
import static com.mimemex.iot.inter.ViotSDKErrorCode.VIOT_CODE_SUCCESS;

public class ViotSDKImpl {
    /**
     * Default scan length in seconds. stopScan puts scanDuration back to this value on every stop,
     * so a duration from setScanDuration lasts only until the next stop.
     */
    private static final long SCAN_DURATION_TIME = 10; // 扫描多少秒后结束

    public final String logTag = this.getClass().getSimpleName();
    private Context mContext;
    private final List<ViotSDKListener> mViotSDKListeners = new ArrayList<>();
    /**
     * Keyed by each VModel's model string. init2 passes this same instance to the built-in scanner
     * and connector. refreshModels adds to it in place and never replaces it.
     */
    private final Map<String, VModel> vModelMap = new HashMap<>();
    /**
     * Keyed by the product id written as a string. getModel falls back to this map when the
     * model-string map has no entry.
     */
    private final Map<String, VModel> vModelPidMap = new HashMap<>();//productID为key
    /**
     * Null until init2 creates it as a synchronized list. refreshModels clears and refills it, and
     * doStartScan treats null or empty as "not loaded yet".
     */
    private List<VModel> vModels;
    private Handler mHandler;
    /**
     * One-shot timer that ends the current scan. It is disposed before a new scan starts and in
     * stopScan, so an old timer cannot stop a newer scan early.
     */
    private Disposable scanDisposable;
    private IConfigDataProvider configDataProvider;
    /**
     * Seconds before the running scan stops on its own. Zero or less means startScanReal sets no
     * timer.
     */
    private long scanDuration = SCAN_DURATION_TIME;
    /**
     * Every scanner here is started together by startScanReal and released by stopScan. As a
     * HashSet, adding an equal scanner twice keeps one entry.
     */
    private Set<IScanner> scanners = new HashSet<>();//扫描器
    /**
     * Built-in scanner. init2 creates it once and also puts it in scanners.
     */
    private IScanner viotScanner;//viot扫描器
    /**
     * Runs configuration across the connectors list. It is created once in init2 and given that
     * list.
     */
    private DeviceConnector deviceConnector;//离线设备连接器
    /**
     * Built-in connector. The Wi-Fi, extras and mesh setters cast it to ViotDeviceConnector to
     * pass their values on.
     */
    private IConnector viotDeviceConnector;//viot设备连接器
    /**
     * Passed to deviceConnector in init2. addConnector appends to this same list.
     */
    private List<IConnector> connectors = new ArrayList<>();//设备连接器
    /**
     * Given to each scanner when a scan starts. The stop timer tells it scanFinish. It may be
     * null.
     */
    private ScanDeviceCallback scanDeviceCallback;//扫描设备回调

    /**
     * Set by addConfigListener, handed to deviceConnector in startConfigure, and cleared by
     * stopConfigure.
     */
    private IConfigListener configListener;
    private IConfigListener innerConfigListener;


    /**********************Network configure relative**********************************/
    private WiFiInfo mWifiInfo; // 保存wifi信息
    /**
     * Kept here and pushed to the built-in connector. Unlike the Wi-Fi info and mesh info,
     * stopConfigure does not clear it.
     */
    private List<WiFiExtraInfo> mWifiExtras; // 保存wifi额外信息
    /**
     * Stored by setMeshInfo and cleared by stopConfigure together with the Wi-Fi info.
     */
    private MeshInfo.ResultBean.DeviceMeshConfigsBean meshInfo;
    private IGreyDebugCallBack mGreyDebugCallBack;

    /**
     * Second step of the scan chain. When the user-id check ends, whatever its result (the flag is
     * ignored), it makes sure the IoT model map is loaded, fetching it first if it is null or
     * empty, and then goes on to doStartScan.
     */
    private void checkQueryUserId(boolean refresh, boolean isDebug) {
        checkQueryUserId2(hasUserId -> {
            Map<?, ?> map = IotModelManager.Companion.getINSTANCE().getModelMap();
            if (map == null || map.isEmpty()) {
                IotModelManager.Companion.getINSTANCE().refreshIotModel(result -> {
                    doStartScan(refresh, isDebug);
                    return null;
                });
            } else {
                doStartScan(refresh, isDebug);
            }
        });
    }

    /**
     * Scans only once the product list is loaded. With no list it fetches one and scans when it
     * arrives. With a list it scans at once, and if refresh is set it also fetches a fresh list in
     * the background without starting a second scan.
     */
    private void doStartScan(boolean refresh, boolean isDebug) {
        if (vModels == null || vModels.size() == 0) {
            VLog.e(logTag, "vModels is null");
            // Passing true makes refreshModels call startScanReal after it fills the list. If that
            // fetch fails, no scan starts.
            refreshModels(true, isDebug);
        } else {
            startScanReal(isDebug);
            if (refresh) {
                refreshModels(false, isDebug);
            }

        }
    }

    /**
     * Looks the id up as a model string first, then as a product id. So getModel("123") finds the
     * product with id 123 when no model is named "123". It returns null when neither map matches.
     */
    private VModel getModel(String id) {
        if (vModelMap == null || vModelPidMap == null) return null;
        VModel vModel = vModelMap.get(id);
        if (vModel == null) {
            vModel = vModelPidMap.get(id);
        }
        return vModel;
    }

    //获取名称
    public String getModelName(String id) {
        VModel vModel = getModel(id);
        // Empty string when the id matches no model.
        return vModel != null ? vModel.getName() : "";
    }

    //获取图片
    public String getModelImageUrl(String id) {
        VModel vModel = getModel(id);
        return vModel != null ? vModel.getImgUrl() : "";
    }

    //获取元素个数
    public int getModelElementCount(String id) {
        VModel vModel = getModel(id);
        // Zero when the id matches no model.
        return vModel != null ? vModel.getElementCount() : 0;
    }

    //添加配网监听
    public void addConfigListener(@NonNull IConfigListener listener) {
        // Replaces any earlier listener; it does not add a second one.
        this.configListener = listener;
    }

    //添加连接器
    public void addConnector(@NonNull IConnector connector) {
        // The connector joins the list that deviceConnector was given in init2.
        this.connectors.add(connector);
    }

    //添加扫描器
    public void addScanner(@NonNull IScanner scanner) {
        // The scanner joins from the next startScanReal on. A scan already running does not start
        // it.
        this.scanners.add(scanner);
    }


    /**
     * Restarts scanning. It disposes any earlier stop timer, gives each scanner the current
     * callback and starts it, then sets a one-shot timer of scanDuration seconds that calls
     * stopScan and scanFinish.
     */
    private void startScanReal(final boolean isDebug) {
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }

        //开启扫描
        for (IScanner scanner : scanners) {
            //设置扫描回调
            scanner.setDiscoverListener(scanDeviceCallback);
            scanner.startScan(isDebug);
        }

        // 扫描时长到达后关闭扫描
        final long scanDurationTmp = scanDuration;
        // With a duration of 0 or less no timer is set, and the scanners keep running until
        // stopScan is called.
        if (scanDurationTmp > 0) {
            scanDisposable = Observable.timer(scanDurationTmp, TimeUnit.SECONDS)
                    .compose(SchedulerProvider.applySchedulers2())
                    .subscribe(aLong -> {
                                // stopScan runs before scanFinish, so the callback sees the
                                // scanners already released and scanDuration back at the default.
                                stopScan();
                                VLog.e(logTag, "扫描设备，经过" + scanDurationTmp + "秒结束");
                                if (scanDeviceCallback != null) {
                                    scanDeviceCallback.scanFinish();
                                }
                            },
                            throwable -> throwable.printStackTrace());
        }
    }

    //=============================INTERFACES=====================================================

    /**
     * 初始化viot设备配网等
     *
     * @param context
     * @param isDebug 是否是调试
     */
    public void init2(Context context, boolean isDebug) {
        // Picks the config provider from the region type: NATIONAL selects NATConfigDataProvider
        // and any other type INTConfigDataProvider. checkQueryUserId2 uses it to resolve user ids.
        mContext = context;
        if (VIotConfigManager.getINSTANCE().getType() == InternationalType.NATIONAL) {
            configDataProvider = new NATConfigDataProvider();
        } else {
            configDataProvider = new INTConfigDataProvider();
        }

        // Each call makes a new list, so models loaded before a repeated init2 leave the list. The
        // two lookup maps keep their entries.
        vModels = Collections.synchronizedList(new ArrayList<>());

        // These null checks make a repeated init2 reuse the built-in scanner and connectors
        // instead of adding second copies to the set and list.
        if (viotScanner == null) {
            viotScanner = new VIotDeviceScanner(mContext, vModelMap, DeviceProductManager.INSTANCE.getModelList());
            addScanner(viotScanner);
        }

        if (viotDeviceConnector == null) {
            viotDeviceConnector = new ViotDeviceConnector(mContext, vModelMap);
            addConnector(viotDeviceConnector);
        }
        if (deviceConnector == null) {
            deviceConnector = new DeviceConnector();
            deviceConnector.setConnectors(connectors);
        }

        // Listeners are told of init here, so only listeners added before init2 hear it.
        ViotSdkListenerHelper.didSDKInit(mViotSDKListeners, VIOT_CODE_SDK_INITED);
        if (isDebug) {
            // The MQTT service starts only in debug mode. Each device property push it delivers
            // goes to every SDK listener with the device, product and property ids.
            ViotMqttService.getInstance().init(mContext, (did, pid, pdid, jsonArray) -> ViotSdkListenerHelper.didDeviceProperties(mViotSDKListeners, did, pid, pdid, jsonArray));
        }
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };

    }

    public IGreyDebugCallBack getGreyDebug() {
        return mGreyDebugCallBack;
    }

    public void setGreyDebug(IGreyDebugCallBack greyDebug) {
        mGreyDebugCallBack = greyDebug;
    }

    /**
     * 获取扫描的wifi额外数据
     *
     * @return
     */
    public List<WiFiExtraInfo> getWifiExtras() {
        return mWifiExtras;
    }

    /**
     * 获取wifi信息
     *
     * @return
     */
    public WiFiInfo getWifiInfo() {
        return mWifiInfo;
    }

    public void setScanCallback(ScanDeviceCallback scanDeviceCallback) {
        // Replaces any earlier callback. Scanners receive it only when a scan starts, but the stop
        // timer reads this field when it fires.
        this.scanDeviceCallback = scanDeviceCallback;
    }

    /**
     * 设置扫描设备的探测时间，0为不关闭扫描
     * 内部默认的扫描时间为 10s(非api改动，请保持原样)
     *
     * @param duration 扫描多少秒后结束
     */
    public void setScanDuration(int duration) {
        // Used by the next startScanReal. stopScan resets it to 10, so set it again before each
        // scan that needs another length.
        scanDuration = duration;
    }

    /**
     * Sends phoneNumber as "did", callToken as "fromUserId" and code as "uuid". The mapping is by
     * position, so callers must pass the values in this order.
     */
    public void acceptDeviceQrcode(String phoneNumber, String callToken, String code, final VCallBack<Object> callBack) {
        // Any error from the request or from ResponseTransformer.handleResult reaches the second
        // lambda, which gives VIOT_CODE_FAIL with the message. Success passes no data.
        ViotApi.getService().qrCodeReceiveShare(new MParams()
                .add("did", phoneNumber)
                .add("fromUserId", callToken)
                .add("uuid", code)
                .getJsonRequestBody())
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    /**
     * Sends only the request's did and fromUserId. shareRequest must not be null.
     */
    public void acceptSharedRequests(VShareRequest shareRequest, final VCallBack<Object> callback) {
        ViotApi.getService().acceptShare(new MParams()
                .add("did", shareRequest.getDid())
                .add("fromUserId", shareRequest.getFromUserId())
                .getJsonRequestBody())
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    if (callback != null) {
                        callback.call(null, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    /**
     * Copies val in order into a JSON array sent as "in" along with the action id. A null val
     * sends an empty array.
     */
    public void action2(String aid, List<Object> val, final VCallBack<Object> callBack) {
        JSONArray jsonArray = new JSONArray();
        if (val != null) {
            for (Object value : val) {
                jsonArray.put(value);
            }
        }


        ViotApi.getService().action(new MParams().add("aid", aid).add("in", jsonArray).getJsonRequestBody())
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    /**
     * The contains check stops a listener from being registered twice, so it hears each event
     * once.
     */
    public void addSdkListener(ViotSDKListener listener) {
        if (!mViotSDKListeners.contains(listener))
            mViotSDKListeners.add(listener);
    }

    /**
     * Both ids go straight into the service call, and the reply body is ignored.
     */
    public void cancelShare2(String did, String toUserId, VCallBack<Object> callBack) {
        ViotApi.getService().cancelShare(did, toUserId)
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    /**
     * Resolves the user id in three cases. A saved user with a non-empty id answers true at once.
     * No saved user answers false. A user with no id asks the config provider to resolve one from
     * the token; if the id comes back non-empty, it saves a new user made of the same token and
     * that id, and answers whether that worked.
     */
    public void checkQueryUserId2(BaseCallback<Boolean> callback) {
        VLog.d(logTag, "checkQueryUserId");
        MimemexUser mimemexUser = ViotSDK.getInstance().getMimemexUser();
        if (mimemexUser != null && !TextUtils.isEmpty(mimemexUser.getUserId())) {
            //已经是一个合法的用户id
            if (callback != null) {
                callback.call(true);
            }
            return;
        }
        if (mimemexUser == null) {
            if (callback != null) {
                callback.call(false);
            }
            return;
        }
        // Needs the configDataProvider that init2 sets. The callback may run later, after the
        // provider answers.
        configDataProvider.getUserId(mimemexUser.getToken(), userId -> {
            boolean success = false;
            if (!TextUtils.isEmpty(userId)) {
                MimemexUser mimemexUserTemp = new MimemexUser(mimemexUser.getToken(), userId);
                ViotSDK.getInstance().saveMimemexUser(mimemexUserTemp);
                success = true;
            }
            if (callback != null) {
                callback.call(success);
            }

            return null;
        });
    }

    /**
     * Passes the fetched firmware info to the callback unchanged.
     */
    public void firmwareInfo(String deviceId, VCallBack<VFirmware> callBack) {
        ViotApi.getService().getDeviceFwInfo(deviceId)
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(vFirmware -> {
                    if (callBack != null) {
                        callBack.call(vFirmware, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    public void firmwareUpgrade(String deviceId, VCallBack<MimemexHttpResponse> callBack) {
        // Unlike the other calls, this one skips handleResult and checks the raw response. Code
        // 100 counts as success; any other code or a null response counts as failure. The response
        // is passed on in both cases.
        ViotApi.getService().otaDeviceUpgrade(deviceId).compose(SchedulerProvider.applySchedulers())
                .subscribe(response -> {
                    if (callBack != null) {
                        if (response != null && response.getCode() == 100) {
                            callBack.call(response, VIOT_CODE_SUCCESS, null);
                        } else {
                            callBack.call(response, VIOT_CODE_FAIL, null);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    /**
     * A non-zero familyId is sent on its own, and 0 sends decive as "screenDid" instead. familyId
     * must not be null because it is unboxed. The result is only logged.
     */
    public void announceBindDevice(Long familyId, String decive) {
        MParams mParams = new MParams();
        if (0 != familyId.longValue()) {
            mParams.add("familyId", familyId);
        } else {
            mParams.add("screenDid", decive);
        }

        RequestBody requestBody = mParams.getJsonRequestBody();
        ViotApi.getService().announceBindDevice(requestBody)
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    VLog.d(logTag, "announceBindDevice suc");
                }, throwable -> {
                    VLog.d(logTag, "announceBindDevice fail" + throwable.getMessage());
                    throwable.printStackTrace();
                });
    }

    public void getProperties2(String deviceUid, VCallBack<Map<String, Object>> callBack) {
        ViotApi.getService().getProperties(deviceUid)
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(viotProperties -> {
                    // Builds a map from each property's pid to its value. If two properties share
                    // a pid, the later one wins.
                    Map<String, Object> map = new HashMap<>();
                    for (VProperties vProperties : viotProperties) {
                        Object value = vProperties.getValue();
                        if (value instanceof Double) {
                            Double dValue = (Double) value;
                            // Whole-number Doubles become Integers, so 3.0 becomes 3 while 3.5
                            // stays a Double. A value beyond int range, such as 3e10, truncates to
                            // 2147483647, fails the test and stays a Double.
                            if (dValue == dValue.intValue()) {
                                map.put(vProperties.getPid(), ((Double) value).intValue());
                                continue;
                            }
                        }
                        map.put(vProperties.getPid(), vProperties.getValue());
                    }
                    if (callBack != null) {
                        callBack.call(map, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    public void getPropertiesByWlan(String ip, VCallBack<WlanResponse<List<WlanProperties>>> callBack) {
        // Calls the device directly at its IP address instead of the cloud. Code 100 counts as
        // success; any other code gives the reply's desc as the message.
        ViotApi2.getService().getWlanProperties("http://" + ip + "/get_cached_prop")
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(response -> {
                    if (response.getCode() == 100) {
                        if (callBack != null) {
                            callBack.call(response, VIOT_CODE_SUCCESS, null);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.call(response, VIOT_CODE_FAIL, response.getDesc());
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    public void getRemoteDeviceList(VCallBack<List<VDevice>> callBack) {
        ViotApi.getService().getDevices()
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(vDevices -> {
                    if (vDevices != null && vDevices.size() > 0) {
                        // Puts online devices first. Within the same online state, shared devices
                        // come before the user's own, then names are compared with case-sensitive
                        // compareTo. For example, online-shared "B", online-own "A" and offline
                        // "C" come out in that order.
                        Collections.sort(vDevices, (device1, device2) -> {
                            if (device1.isOnline() == device2.isOnline()) {
                                if (device1.isShare() == device2.isShare()) {
                                    // Every device compared here needs a non-null name.
                                    return device1.getName().compareTo(device2.getName());
                                } else {
                                    return device1.isShare() ? -1 : 1;
                                }
                            }
                            return device1.isOnline() ? -1 : 1;
                        });
                    }

                    if (callBack != null) {
                        callBack.call(vDevices, VIOT_CODE_SUCCESS, null);
                    }
                    // Listeners hear of the list only on success, after the callback. Failures
                    // reach the callback alone.
                    ViotSdkListenerHelper.didRemoteDevices(mViotSDKListeners, VIOT_CODE_SUCCESS, vDevices);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    public void getShareHistory(VCallBack<List<VShareHistory>> callback) {
        ViotApi.getService().listRecentShare2Users()
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    if (callback != null) {
                        callback.call(response, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callback != null) {
                        callback.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }


    public void querySharedRequests(VCallBack<List<VShareRequest>> callBack) {
        ViotApi.getService().listBeShareDevices()
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(shareListResponse -> {
                    if (callBack != null) {
                        callBack.call(shareListResponse, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    public void querySharedUsers(String did, final VCallBack<List<VShareUser>> callInfo) {
        ViotApi.getService().listBeShare2Users(did)
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(shareUsers -> {
                    if (callInfo != null) {
                        callInfo.call(shareUsers, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    // Unlike most calls here, the error is not printed; it only goes to the
                    // callback.
                    if (callInfo != null) {
                        callInfo.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    //---------------------------get models from remote----------------------------//

    public void refreshModels(boolean isStartScan, boolean isDebug) {
        // Fetches the product list, refills vModels and adds each model to both lookup maps. The
        // maps are not cleared, so models the server no longer lists can still be found by
        // getModel. When isStartScan is true, the scan starts only after the list arrives. On
        // failure nothing changes and no scan starts.
        ViotApi.getService().queryProducts()
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(vModelList -> {
                    // vModels must already exist, so init2 has to run before this.
                    vModels.clear();
                    vModels.addAll(vModelList);
                    for (VModel vModel : vModels) {
                        vModelMap.put(vModel.getModel(), vModel);
                        vModelPidMap.put(String.valueOf(vModel.getId()), vModel);
                    }
                    if (isStartScan) {
                        startScanReal(isDebug);
                    }
                }, throwable -> {
                    VLog.e(logTag, "throwable :" + throwable.getMessage());
                    throwable.printStackTrace();
                });
    }

    public void removeSdkListener(ViotSDKListener viotSDKListener) {
        mViotSDKListeners.remove(viotSDKListener);
    }

    /**
     * Fails if did is not a number.
     */
    public void rename2(String did, String name, final VCallBack<Object> callInfo) {
        long didLong;
        try {
            // A non-numeric did logs and returns here without calling callInfo or the listeners.
            didLong = Long.parseLong(did);
        } catch (Exception e) {
            VLog.e(logTag, "rename error did ： " + did + " reason : " + e.getCause());
            return;
        }
        ViotApi.getService().rename(new MParams()
                .add("did", didLong)
                .add("name", name)
                .getJsonRequestBody()).compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    // Listeners are told before the callback, on success and on failure alike.
                    ViotSdkListenerHelper.didRenameDevice(mViotSDKListeners, did, VIOT_CODE_SUCCESS);
                    if (callInfo != null) {
                        callInfo.call(null, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    ViotSdkListenerHelper.didRenameDevice(mViotSDKListeners, did, VIOT_CODE_FAIL);
                    if (callInfo != null) {
                        callInfo.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    public void setProperties2(Map<String, Object> properties, VCallBack<Object> callInfo) {
        JSONArray array = new JSONArray();
        // Each entry becomes one object with "pid" and "value", and the whole array is sent as the
        // raw body. An empty map sends an empty array, and properties must not be null.
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            array.put(new MParams().add("pid", entry.getKey()).add("value", entry.getValue()).getJsonObject());
        }
        ViotApi.getService().setProperties(new MParams().getStringJsonRequestBody(array.toString()))
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    if (callInfo != null) {
                        callInfo.call(null, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callInfo != null) {
                        callInfo.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    /**
     * Sends token as "toUserId" and phone as "phoneOrAccount" along with the device id.
     */
    public void shareDevice(String did, String token, String phone, VCallBack<Object> callInfo) {
        ViotApi.getService().ackDeviceShare(new MParams()
                .add("did", did)
                .add("toUserId", token)
                .add("phoneOrAccount", phone)
                .getJsonRequestBody())
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    if (callInfo != null) {
                        callInfo.call(null, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (callInfo != null) {
                        callInfo.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

    /**
     * 开启一次搜索
     * 内部默认的扫描时间为 10s(非api改动，请保持原样)
     * 可以根据改变refresh动态搜索新添加的产品
     *
     * @param refresh 是否从服务定期更新一次产品列表。
     */
    public synchronized void startScan(boolean refresh, boolean isDebug) {
        VLog.d(logTag, "---startScan----");
        // First step of the scan chain. If the region is already configured, it goes straight to
        // the user-id check. Otherwise it refreshes the area configuration for the stored region
        // and language, continues only on success and logs an error otherwise. synchronized covers
        // only this dispatch, not the later asynchronous steps.
        VIotConfigManager instance = VIotConfigManager.getINSTANCE();
        if (instance.isConfigured()) {
            checkQueryUserId(refresh, isDebug);
        } else {
            AreaConfigManager.getINSTANCE().refreshAreaConfigInfo(instance.getRegion(), instance.getLanguage(),
                    success -> {
                        if (success) {
                            checkQueryUserId(refresh, isDebug);
                        } else {
                            VLog.e(logTag, "iot configure error");
                        }
                        return null;
                    });
        }


    }

    /**
     * 暂停配网
     */
    public void pauseConfigure() {
        // Does nothing before init2 has created the connector.
        if (deviceConnector != null) {
            deviceConnector.onPause();
        }
    }

    /**
     * 停止扫描
     */
    public synchronized void stopScan() {
        // Puts the duration back to the default before releasing the scanners, so a custom
        // duration applies to one scan only.
        scanDuration = SCAN_DURATION_TIME;
        if (scanDisposable != null) {
            scanDisposable.dispose();
            // With the field cleared, the next startScanReal finds no timer to dispose.
            scanDisposable = null;
        }

        // Releases every scanner, including ones added with addScanner.
        for (IScanner scanner : scanners) {
            scanner.release();
        }
    }

    /**
     * 服务器订阅设备Did
     *
     * @param dids
     */
    public void subscribeToDevices(String... dids) {
        // Forwards the device ids to the MQTT service, which init2 starts only in debug mode.
        ViotMqttService.getInstance().subscribeToDevice(dids);
    }

    /**
     * 继续配网
     */
    public void resumeConfigure() {
        if (deviceConnector != null) {
            deviceConnector.onResume();
        }
    }


    /**
     * 设置mesh信息
     *
     * @param meshInfo
     */
    public void setMeshInfo(@NonNull MeshInfo.ResultBean.DeviceMeshConfigsBean meshInfo) {
        // Stored here and also pushed into the built-in connector once init2 has created it. The
        // cast relies on init2 having made that connector a ViotDeviceConnector.
        this.meshInfo = meshInfo;
        if (viotDeviceConnector != null) {
            ((ViotDeviceConnector) viotDeviceConnector).setMeshInfo(meshInfo);
        }
    }

    public void setWifiExtras(@NonNull List<WiFiExtraInfo> extras) {
        // Passed to the built-in connector once init2 has created it.
        this.mWifiExtras = extras;
        if (viotDeviceConnector != null) {
            ((ViotDeviceConnector) viotDeviceConnector).setWiFiExtraInfos(extras);
        }
    }

    /**
     * 配网前的设置接口
     *
     * @param wifiInfo   wifi信息
     */
    public void setWifiInfo(@NonNull WiFiInfo wifiInfo) {
        // Stored here and passed to the built-in connector. stopConfigure clears this stored copy.
        this.mWifiInfo = wifiInfo;
        if (viotDeviceConnector != null) {
            ((ViotDeviceConnector) viotDeviceConnector).setWifiInfo(wifiInfo);
        }
    }

    /**
     * 开始连接wifi,网络配置
     * 注意 调用之前需要扫描一次设备，客户自行处理
     * 进行wifi连接
     */
    public <T extends ScanCommonDevice> void startConfigure(List<T> scanners) {
        // A null or empty list does nothing, not even setting the listener. deviceConnector comes
        // from init2, so init2 must run first.
        if (scanners == null || scanners.isEmpty()) {
            return;
        }
        // The listener is read at this moment, so addConfigListener must be called before
        // startConfigure for it to be used.
        deviceConnector.setConfigListener(configListener);
        deviceConnector.startConfigure(scanners);
    }

    /**
     * 结束wifi连接
     */
    public void stopConfigure() {
        // Also clears the Wi-Fi info, mesh info and listener held here, so set them again before
        // the next startConfigure. The values already given to the connector are not touched here.
        if (deviceConnector != null) {
            deviceConnector.stopConfigure();
        }
        //一次性释放资源
        this.mWifiInfo = null;
        this.meshInfo = null;

        this.configListener = null;

    }


    public void unbind(String did, final VCallBack<Object> callInfo) {
        // Unbinds with force 0.
        unbind(did, 0, callInfo);
    }

    public void unbind(String did, int force, final VCallBack<Object> callInfo) {
        ViotApi.getService().unbind(did, force)
                .compose(SchedulerProvider.applySchedulers())
                .compose(ResponseTransformer.handleResult())
                .subscribe(response -> {
                    // Listeners hear the result before the callback, and their notice carries no
                    // device id.
                    ViotSdkListenerHelper.didUnbindDevice(mViotSDKListeners, VIOT_CODE_SUCCESS);
                    if (callInfo != null) {
                        callInfo.call(null, VIOT_CODE_SUCCESS, null);
                    }
                }, throwable -> {
                    ViotSdkListenerHelper.didUnbindDevice(mViotSDKListeners, VIOT_CODE_FAIL);
                    if (callInfo != null) {
                        callInfo.call(null, VIOT_CODE_FAIL, throwable.getMessage());
                    }
                });
    }

}
