/*
 * A bound Android service that loads the account's device list and then requests every device's
 * properties in parallel. Each answer becomes a home-page update event, and some answers also add
 * an entry to a map from iotId to Wi-Fi MAC. requestDevInfo fetches the list on a worker thread
 * and, if the list is non-empty, calls getDevProp, which sends one property request per device.
 * Every response path ends in countDevPropResponse. The last response to arrive hands the MAC map
 * to the registered MacCallback and, about a second later, saves it to shared preferences.
 * deviceInfoBeanList, macHashMap, the active list and the response counter are shared across these
 * callback threads, and the last three are reset at the start of each property round.
 */
package com.aliyun.iot.ilop.page.devadd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.homepage.SmartDeviceCellHelper;
import com.aliyun.iot.ilop.page.DevInfoHelper;
import com.aliyun.iot.ilop.page.devadd.bean.CurrentDevInfo;
import com.aliyun.iot.ilop.page.devadd.bean.HomePageDevInfo;
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness;
import com.aliyun.iot.ilop.page.devadd.event.CurrentDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.service.bean.DevPropBean;
import com.aliyun.iot.ilop.page.devadd.service.inteface.InterfaceServiceBinder;
import com.aliyun.iot.ilop.page.devadd.service.inteface.MacCallback;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.login.IotLoginManager;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.utils.DevSharedPreferenceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class DevStateService extends Service {
    public LocalBinder localBinder;

    public Gson gson = new Gson();
    private String TAG = DevStateService.class.getSimpleName();
    /**
     * Maps iotId to the Wi-Fi MAC read from the device's properties. It is filled only for product
     * keys whose property bean has a Wi-Fi MAC, and it is replaced by a new map each round.
     */
    private HashMap<Object, Object> macHashMap;
    /**
     * Device list from the last successful listByAccount reply. parseResponseData reads it through
     * the index each property callback captured.
     */
    public List<DeviceInfoBean> deviceInfoBeanList;
    public final int MSG_listByAccount = 0x57;
    /**
     * Devices that are online (status 1) and in an active state as judged in parseResponseData.
     * The list is rebuilt each property round.
     */
    public List<DevPropBean> tempDeviceInfoBeanList = new ArrayList<>();
    public List<HomePageDevInfo> HomePageDevInfoList = new ArrayList<>();
    /**
     * Counts the property responses of the current round, whatever their outcome. It is compared
     * with the list size to detect the last one.
     */
    private final AtomicInteger respondedCount = new AtomicInteger();

    /**
     * Picks the device to show as current. A null or empty list gives null, and a one-item list
     * gives its only entry. Otherwise it takes the last entry whose steam state is not 5, falling
     * back to the last entry. For states [3, 5, 4] the loop keeps overwriting and ends on the
     * entry with 4; for [5, 5] the fallback returns the second entry.
     */
    private CurrentDevInfo getCurrentDev(List<CurrentDevInfo> currentDevList) {
        CurrentDevInfo currentDevInfo = null;

        if (currentDevList != null && currentDevList.size() > 0) {
            if (currentDevList.size() == 1) {
                currentDevInfo = currentDevList.get(0);
            } else {
                for (CurrentDevInfo temp : currentDevList) {
                    if (temp.getSteamState() != 5) {
                        currentDevInfo = temp;
                    }
                }
                if (currentDevInfo == null) {
                    currentDevInfo = currentDevList.get(currentDevList.size() - 1);
                }
            }
        }

        return currentDevInfo;
    }

    /**
     * Maps a raw status to a CurrentDevInfo with a user message. For the key read as E5Z props, 5
     * gets an empty message and 0 to 4 get the paused, scheduled, preheating, working and finished
     * texts. For the other three keys 5 is the paused text and 0 has no case. A status with no
     * case leaves state and message unset, but iotId and product key are always filled.
     */
    private CurrentDevInfo getCurrentDevInfo(int stemStatus, String iotId, String productKey) {
        CurrentDevInfo currentDevInfo = new CurrentDevInfo();
        if (productKey.equals("a1wJ5yI6O37")) {
            if (stemStatus == 5) {
                currentDevInfo.setSteamState(5);
                currentDevInfo.setMessage("");
            } else if (stemStatus == 0) {
                currentDevInfo.setSteamState(0);
                currentDevInfo.setMessage("设备暂停中");
            } else if (stemStatus == 1) {
                currentDevInfo.setSteamState(1);
                currentDevInfo.setMessage("设备预约中");
            } else if (stemStatus == 2) {
                currentDevInfo.setSteamState(2);
                currentDevInfo.setMessage("设备预热中");
            } else if (stemStatus == 3) {
                currentDevInfo.setSteamState(3);
                currentDevInfo.setMessage("设备工作中");
            } else if (stemStatus == 4) {
                currentDevInfo.setSteamState(4);
                currentDevInfo.setMessage("设备烹饪已完成");
            }
        } else if (productKey.equals("a17JZbZVctc") || productKey.equals("a1q40KxDOZm") || productKey.equals("a1JJavuosYo")) {
            if (stemStatus == 5) {
                currentDevInfo.setSteamState(5);
                currentDevInfo.setMessage("设备暂停中");
            } else if (stemStatus == 1) {
                currentDevInfo.setSteamState(1);
                currentDevInfo.setMessage("设备预约中");
            } else if (stemStatus == 2) {
                currentDevInfo.setSteamState(2);
                currentDevInfo.setMessage("设备预热中");
            } else if (stemStatus == 3) {
                currentDevInfo.setSteamState(3);
                currentDevInfo.setMessage("设备工作中");
            } else if (stemStatus == 4) {
                currentDevInfo.setSteamState(4);
                currentDevInfo.setMessage("设备烹饪已完成");
            }
        }
        currentDevInfo.setIotId(iotId);
        currentDevInfo.setProductKey(productKey);
        return currentDevInfo;
    }

    private void postCurrentDevInfoEvent(DevPropBean devPropBean, String productKey, int stemStatus) {
        // The status mapping and the posted event use the bean's own product key, while
        // DevInfoHelper records the productKey argument.
        CurrentDevInfo currentDevInfo = getCurrentDevInfo(stemStatus, devPropBean.getIotId(), devPropBean.getProductKey());
        DevInfoHelper.setIotId(devPropBean.getIotId());
        DevInfoHelper.setProductKey(productKey);
        EventBus.getDefault().post(new CurrentDevInfoEvent<>(devPropBean.getIotId(), devPropBean.getProductKey(), devPropBean.getStatus(), currentDevInfo));
    }

    /**
     * Runs listByAccount on a new thread. A 200 reply with a JSONObject body is parsed from its
     * data array. An empty list reports a no-device hint through onFail; otherwise property
     * loading starts. A 200 reply whose data is not a JSONObject reaches neither the callback nor
     * getDevProp.
     */
    private void requestDevInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                /*
                 * 获取设备列表
                 */
                DeviceInfoBusiness.listByAccount(new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        // callback may still be null here, for instance in the round started from
                        // onCreate before any binder call has set it.
                        if (callback != null) {
                            callback.onFail(0, e.getLocalizedMessage());
                        }

                        Log.d(TAG, "listByAccount onFailure");
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        int code = ioTResponse.getCode();
                        String localizeMsg = ioTResponse.getLocalizedMsg();
                        if (code == 200) {
                            final Object data = ioTResponse.getData();
                            if (data instanceof JSONObject) {
                                try {
                                    JSONArray items = ((JSONObject) data).getJSONArray("data");

                                    //解析数据
                                    deviceInfoBeanList = JSON.parseArray(items.toString(), DeviceInfoBean.class);

                                    if (deviceInfoBeanList == null || deviceInfoBeanList.size() == 0) {
                                        if (callback != null) {
                                            callback.onFail(0, getString(R.string.hint_no_device));
                                        }
                                    } else {
                                        /*
                                         * 获取设备属性
                                         */
                                        getDevProp();

                                    }
                                } catch (Exception e) {
                                    // Parse errors are printed and reported to the callback.
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onFail(0, e.getLocalizedMessage());
                                    }

                                }


                            }
                        } else {
                            // A 401 starts a device login whose result is only logged. The request
                            // is not repeated here, and the failure is still reported below with
                            // code 401.
                            if (code == 401) {
                                IotLoginManager.getInstance().startDevLogin(new IotLoginManager.Callback() {
                                    @Override
                                    public void onLoginFailed(int loginCode, String msg) {
                                        Log.d(TAG, "startDevLogin onFailure + code = " + loginCode + "  msg = " + msg);
                                    }

                                    @Override
                                    public void onLoginSuccess() {
                                        Log.d(TAG, "startDevLogin onLoginSuccess");
                                    }
                                });
                            }
                            if (callback != null) {
                                callback.onFail(code, localizeMsg);
                            }
                            Log.d(TAG, "listByAccount onFailure + code = " + String.valueOf(code) + "  localizeMsg = " + localizeMsg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends one property request per listed device from a worker thread. The map, active list and
     * counter are reset before the first request goes out, so this round's responses count from
     * zero. Each callback captures its loop index, which parseResponseData uses to match the reply
     * to its DeviceInfoBean.
     */
    private void getDevProp() {
        //获取设备属性
        new Thread(new Runnable() {
            @Override
            public void run() {

                macHashMap = new HashMap<Object, Object>();
                tempDeviceInfoBeanList = new ArrayList<>();
                respondedCount.set(0);
                for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                    final int index = i;

                    DeviceInfoBusiness.getDevProp(deviceInfoBeanList.get(i).getIotId(), new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest ioTRequest, Exception e) {


                            // A failed request reports onFail for that one device and still counts
                            // as answered. As a result, updateui can follow one or more onFail
                            // calls in the same round.
                            if (callback != null) {
                                callback.onFail(0, e.getLocalizedMessage());
                            }
                            Log.d(TAG, "getDevProp onFailure");
                            countDevPropResponse();

                        }

                        @Override
                        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                            int code = ioTResponse.getCode();
                            String localizeMsg = ioTResponse.getLocalizedMsg();
                            if (code == 200) {
                                parseResponseData(ioTResponse, index);
                            } else {
                                countDevPropResponse();
                            }
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * 设备属性解析
     *
     * @param ioTResponse
     * @param index       设备在 @deviceInfoBeanList中的位置
     */
    private void parseResponseData(IoTResponse ioTResponse, int index) {
        // Builds a DevPropBean from the listed device and the props deserialised for its product
        // key, then branches on that key to cast the props into the matching bean. A key that
        // matches no branch posts nothing and is only counted at the end.
        Object object = ioTResponse.getData();
        DevPropBean devPropBean = new DevPropBean();
        String productKey = deviceInfoBeanList.get(index).getProductKey();
        devPropBean.setDevProp(DevUtil.getSerializePropFromJson(productKey, object));
        devPropBean.setIotId(deviceInfoBeanList.get(index).getIotId());
        devPropBean.setProductKey(deviceInfoBeanList.get(index).getProductKey());
        devPropBean.setStatus(deviceInfoBeanList.get(index).getStatus());

        // For this key the stream-power value decides: an online device whose value is not 5 joins
        // the active list, and the value is turned into home-page info and posted as an
        // UpdateDevInfoEvent. No MAC is recorded for this key.
        if ("a1wJ5yI6O37".equals(productKey)) {
            E5ZResponsePropDataBean e5ZResponsePropDataBean = (E5ZResponsePropDataBean) DevUtil.getSerializePropFromJson(productKey, object);
            if (devPropBean.getStatus() == 1 && e5ZResponsePropDataBean.getStreamPower().getValue() != 5) {
                tempDeviceInfoBeanList.add(devPropBean);
            }


            HomePageDevInfo homePageDevInfo = SmartDeviceCellHelper.getHomePageDevInfo(e5ZResponsePropDataBean.getStreamPower().getValue(), devPropBean.getIotId(), devPropBean.getProductKey());
            EventBus.getDefault().post(new UpdateDevInfoEvent<>(devPropBean.getIotId(), devPropBean.getProductKey(), devPropBean.getStatus(), homePageDevInfo));
        } else if ("a17JZbZVctc".equals(productKey)) {
            Q6ResponsePropDataBean credential = (Q6ResponsePropDataBean) DevUtil.getSerializePropFromJson(productKey, object);
            // Records the Wi-Fi MAC under the iotId, as the next two branches also do. This map is
            // what DeviceStateHelper later reads back through DevSharedPreferenceUtil.
            macHashMap.put(deviceInfoBeanList.get(index).getIotId(), credential.getWifiMac().getValue());
            // An online device with a non-zero oven state counts as active. A missing oven state
            // skips both this step and the event below.
            if (devPropBean.getStatus() == 1 && credential.getStOvState() != null && credential.getStOvState().getValue() != 0) {
                tempDeviceInfoBeanList.add(devPropBean);

            }

            if (credential.getStOvState() != null) {
                HomePageDevInfo homePageDevInfo = SmartDeviceCellHelper.getHomePageDevInfo(credential.getStOvState().getValue(), devPropBean.getIotId(), devPropBean.getProductKey());
                EventBus.getDefault().post(new UpdateDevInfoEvent<>(devPropBean.getIotId(), devPropBean.getProductKey(), devPropBean.getStatus(), homePageDevInfo));
            }
        } else if ("a1q40KxDOZm".equals(productKey)) {
            X6ResponsePropDataBean credential = (X6ResponsePropDataBean) DevUtil.getSerializePropFromJson(productKey, object);
            macHashMap.put(deviceInfoBeanList.get(index).getIotId(), credential.getWifiMac().getValue());
            if (devPropBean.getStatus() == 1 && credential.getStOvState() != null && credential.getStOvState().getValue() != 0) {
                tempDeviceInfoBeanList.add(devPropBean);
            }

            if (credential.getStOvState() != null) {
                HomePageDevInfo homePageDevInfo = SmartDeviceCellHelper.getHomePageDevInfo(credential.getStOvState().getValue(), devPropBean.getIotId(), devPropBean.getProductKey());
                EventBus.getDefault().post(new UpdateDevInfoEvent<>(devPropBean.getIotId(), devPropBean.getProductKey(), devPropBean.getStatus(), homePageDevInfo));
            }

        } else if ("a1JJavuosYo".equals(productKey)) {
            X7ResponsePropDataBean credential = (X7ResponsePropDataBean) DevUtil.getSerializePropFromJson(productKey, object);
            macHashMap.put(deviceInfoBeanList.get(index).getIotId(), credential.getWifiMac().getValue());
            if (devPropBean.getStatus() == 1 && credential.getStOvState() != null && credential.getStOvState().getValue() != 0) {
                tempDeviceInfoBeanList.add(devPropBean);
            }
            if (credential.getStOvState() != null) {
                HomePageDevInfo homePageDevInfo = SmartDeviceCellHelper.getHomePageDevInfo(credential.getStOvState().getValue(), devPropBean.getIotId(), devPropBean.getProductKey());
                EventBus.getDefault().post(new UpdateDevInfoEvent<>(devPropBean.getIotId(), devPropBean.getProductKey(), devPropBean.getStatus(), homePageDevInfo));
            }
        }

        // Completion depends on how many responses are done. It runs when every device has
        // answered, whether by success, failure or a non-200 code.
        countDevPropResponse();
    }

    /**
     * Increments the round counter and acts only on the response that brings it to the list size.
     * With 3 devices, the third arrival of any kind triggers it. updateui gets the map at once,
     * but the save to shared preferences runs on a one-shot Timer about 1000 ms later. Stored
     * lookups can therefore return the previous map during that second.
     */
    private void countDevPropResponse() {
        if (respondedCount.incrementAndGet() == deviceInfoBeanList.size()) {
            Log.d(TAG, "macHash = " + macHashMap.toString());
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DevSharedPreferenceUtil.setMacHashMap(macHashMap);
                    // Cancelling inside the task ends the Timer's background thread after its
                    // single run.
                    timer.cancel();
                }
            }, 1000);
            if (callback != null) {
                callback.updateui(macHashMap);
            }

        }
    }


    /**
     * Binder handed to local clients. getDevInfo replaces any earlier callback with the caller's
     * and starts a new list-and-properties round.
     */
    public class LocalBinder extends Binder implements InterfaceServiceBinder {

        @Override
        public void getDevInfo(MacCallback callback) {
            setCallback(callback);
            requestDevInfo();
        }

        public DevStateService getService() {
            // 返回当前服务的实例
            return DevStateService.this;
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binder exists by now, because the system runs onCreate before onBind.
        return localBinder;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        localBinder = new LocalBinder();
        // onCreate starts a round itself, so each creation of the service triggers a fetch even
        // before a client calls getDevInfo.
        requestDevInfo();
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        // START_STICKY asks the system to recreate the service if its process is killed while the
        // service is started.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();

    }


    /**
     * Receives updateui and onFail. It is written by LocalBinder.getDevInfo and read from the
     * request callback threads.
     */
    public MacCallback callback;

    public void setCallback(MacCallback callback) {
        this.callback = callback;
    }
}
