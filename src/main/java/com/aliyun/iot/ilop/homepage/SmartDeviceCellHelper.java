/*
 * Builds 0/1 home-page work states for an account's devices and for pushed property events.
 * getInstance hands out one shared helper; getDeviceInfoBeanList fetches the device list on a
 * background thread, then getDevProp queries every device's properties, and each answer passes
 * through onPropResult, which counts down pendingPropCount and reports the whole list to the
 * stored callback when the last answer arrives. getOvStateValue picks one property by product key
 * and getWorkState folds it into 0 or 1, for fetched lists and for events in
 * parseUpdateDevInfoToHomePageDevInfo. The static per-device caches are shared by every caller of
 * that static method.
 */
package com.aliyun.iot.ilop.homepage;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.page.devadd.bean.HomePageDevInfo;
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.tortelin.mylibrary.dev.DeviceInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取Q6/X6/X7设备属性值
 */
public class SmartDeviceCellHelper {
    /**
     * Lazily created by getInstance, so all callers share one list, one callback and one pending
     * count.
     */
    private static SmartDeviceCellHelper instance;

    private static String TAG = SmartDeviceCellHelper.class.getSimpleName();

    /**
     * Last timestamped oven state of any device of that model. Reports use the per-device values
     * in the maps below; a device with none reports 0, which getWorkState maps to 0.
     */
    private static int tempX6OvState = 0;
    private static int tempX7OvState = 0;
    /**
     * Keyed by iotId and only written in parseUpdateDevInfoToHomePageDevInfo; entries are never
     * removed, so a device keeps its cached state across list refreshes.
     */
    private static final Map<String, Integer> x6OvStates = new HashMap<>();
    private static final Map<String, Integer> x7OvStates = new HashMap<>();

    /**
     * Replaced wholesale by both list fetches; its identity tells onPropResult whether an answer
     * belongs to the latest fetch.
     */
    public List<DeviceInfoBean> deviceInfoBeanList;
    /**
     * Set only by getDeviceInfoBeanList; getSimpleDeviceInfoBeanList reports through its own
     * parameter instead.
     */
    public DeviceInfoListCallback deviceInfoListCallback;
    /**
     * Property requests for the current list still unanswered; set in getDevProp and decremented
     * under the instance lock in onPropResult.
     */
    private int pendingPropCount;

    /**
     * Private so getInstance is the only way to obtain the helper.
     */
    private SmartDeviceCellHelper() {

    }

    public static String getTag() {
        return TAG;
    }

    private void getDevProp() {
        // Captured so answers arriving after a newer fetch has replaced deviceInfoBeanList can be
        // recognised as stale.
        final List<DeviceInfoBean> requestList = deviceInfoBeanList;
        // Set before the thread starts and while the caller holds the instance lock, so no answer
        // can decrement it first. With 3 devices it starts at 3 and the callback fires when the
        // third answer brings it to 0.
        pendingPropCount = requestList.size();
        // Requests are issued from a new thread, so the caller returns at once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < requestList.size(); i++) {
                    final int index = i;
                    // Each request is asynchronous; index ties its answer back to the matching
                    // entry in requestList.
                    DeviceInfoBusiness.getDevProp(requestList.get(index).getIotId(), new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest ioTRequest, Exception e) {
                            Log.d(getTag(), "getDevProp onFailure");
                            // A failed request still counts down, otherwise the callback would
                            // wait forever for it.
                            onPropResult(requestList, null, index);
                        }

                        @Override
                        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                            int code = ioTResponse.getCode();
                            ioTResponse.getLocalizedMsg();
                            // Failures and non-200 codes leave that entry's work state untouched
                            // but still count as answered.
                            if (code == 200) {
                                onPropResult(requestList, ioTResponse, index);
                            } else {
                                onPropResult(requestList, null, index);
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private synchronized void onPropResult(List<DeviceInfoBean> requestList, IoTResponse ioTResponse, int index) {
        // Answers for a list that has since been replaced are dropped without touching the
        // counter, since the counter now belongs to the new list.
        if (requestList != deviceInfoBeanList) {
            return;
        }
        // Decremented before parsing so parseResponseData sees a count that already includes this
        // answer.
        pendingPropCount--;
        if (ioTResponse != null) {
            parseResponseData(ioTResponse, index);
        } else if (pendingPropCount == 0 && deviceInfoListCallback != null) {
            // A failed last answer must fire the callback here, because parseResponseData is only
            // reached for successful ones.
            deviceInfoListCallback.onSuccess(deviceInfoBeanList);
        }
    }

    /**
     * 根据属性值生成首页设备信息
     */
    public static HomePageDevInfo getHomePageDevInfo(int ovStateValue, String iotId, String productKey) {
        // A new object is built on each call, so the result is never null; its work state uses the
        // same product key rules as getWorkState.
        HomePageDevInfo info = new HomePageDevInfo();
        info.setIotId(iotId);
        info.setWorkState(getWorkState(ovStateValue, productKey));
        return info;
    }

    /**
     *  初始化当前类实例
     */
    public synchronized static SmartDeviceCellHelper getInstance() {
        // The method locks the class, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new SmartDeviceCellHelper();
        }
        return instance;
    }

    /**
     * 得到设备属性值
     */
    public static int getOvStateValue(String productKey, Object data) {
        // Stays 0 for a product key that none of the four branches matches.
        int ovStateValue = 0;
        if ("a1wJ5yI6O37".equals(productKey)) {
            E5ZResponsePropDataBean e5ZResponsePropDataBean = (E5ZResponsePropDataBean) DevUtil.getSerializePropFromJson(productKey, data);
            // For this key the stream power value is returned instead of an oven state.
            ovStateValue = e5ZResponsePropDataBean.getStreamPower().getValue();
        } else if ("a17JZbZVctc".equals(productKey)) {
            Q6ResponsePropDataBean bean = (Q6ResponsePropDataBean) DevUtil.getSerializePropFromJson(productKey, data);
            ovStateValue = bean.getStOvState().getValue();
        } else if ("a1q40KxDOZm".equals(productKey)) {
            X6ResponsePropDataBean bean = (X6ResponsePropDataBean) DevUtil.getSerializePropFromJson(productKey, data);
            ovStateValue = bean.getStOvState().getValue();
        } else if ("a1JJavuosYo".equals(productKey)) {
            X7ResponsePropDataBean bean = (X7ResponsePropDataBean) DevUtil.getSerializePropFromJson(productKey, data);
            ovStateValue = bean.getStOvState().getValue();
        }
        return ovStateValue;
    }

    /**
     * 得到设备工作状态
     */
    public static int getWorkState(int ovStateValue, String productKey) {
        // Yields only 0 or 1; productKey must be non-null because equals is called on it.
        int workState = 0;
        if (productKey.equals("a1wJ5yI6O37")) {
            // For this key only 5 maps to 0: 5 gives 0, 3 gives 1.
            if (ovStateValue == 5) {
                workState = 0;
            } else {
                workState = 1;
            }
        } else {
            // For every other key, unknown ones included, only 0 maps to 0: 0 gives 0, 2 gives 1.
            if (ovStateValue == 0) {
                workState = 0;
            } else {
                workState = 1;
            }
        }

        return workState;
    }

    /**
     * 解析返回数据
     */
    private void parseResponseData(IoTResponse ioTResponse, int index) {
        Object data = ioTResponse.getData();
        // The index comes from the request loop over this same list, which onPropResult has just
        // checked is still current.
        DeviceInfoBean deviceInfoBean = deviceInfoBeanList.get(index);
        String productKey = deviceInfoBean.getProductKey();
        int ovStateValue = getOvStateValue(deviceInfoBean.getProductKey(), data);
        int workState = getWorkState(ovStateValue, productKey);

        deviceInfoBean.setWorkState(workState);
        // The bean was already modified in place; set stores the same reference at the same index.
        deviceInfoBeanList.set(index, deviceInfoBean);
        // The callback fires once every entry's request has been answered.
        if (pendingPropCount == 0) {
            if (deviceInfoListCallback != null) {
                deviceInfoListCallback.onSuccess(deviceInfoBeanList);
            }
        }
    }

    /**
     * 将UpdateDevInfoEvent类型转换成首页数据HomePageDevInfo
     */
    public static HomePageDevInfo parseUpdateDevInfoToHomePageDevInfo(UpdateDevInfoEvent event) {
        if (null != event) {
            // Only state 1 produces data; state 3 logs and falls through to null, as do all other
            // states and a null event.
            int status = event.getState();
            switch (status) {
                case 1:
                    HomePageDevInfo updateSteamData = null;
                    if (event.getData() instanceof EventCallbackbean) {
                        EventCallbackbean callbackbean = (EventCallbackbean) event.getData();
                        // Each branch matches on the event's product key or on the runtime type of
                        // items, and the first match wins; getHomePageDevInfo still uses the
                        // event's key, so the work-state rule follows the key, not the type.
                        if ("a1wJ5yI6O37".equals(event.getProductKey())
                                || callbackbean.getItems() instanceof E5ZResponsePropDataBean) {
                            E5ZResponsePropDataBean dataBean = (E5ZResponsePropDataBean) callbackbean.getItems();
                            // All three properties must be present; otherwise updateSteamData
                            // stays null and the method returns null.
                            if (dataBean != null && dataBean.getSteamerMode() != null
                                    && dataBean.getStreamStatus() != null && dataBean.getStreamPower() != null) {
                                int newState = dataBean.getStreamStatus().getValue();
                                // A stream power of 5 overrides the status: status 2 with power 5
                                // becomes 5, which getWorkState maps to 0 for this key.
                                if (dataBean.getStreamPower().getValue() == 5) {
                                    newState = 5;
                                }

                                updateSteamData = getHomePageDevInfo(newState, event.getIotId(), event.getProductKey());
                                if (updateSteamData != null) {
                                    Log.d("HomeFrg", "status = " + status + "   updateSteamData = " + updateSteamData.toString());
                                } else {
                                    Log.d("HomeFrg", "status = " + status + "   updateSteamData = null");
                                }
                            }
                        } else if ("a17JZbZVctc".equals(event.getProductKey())
                                || callbackbean.getItems() instanceof Q6ResponsePropDataBean) {
                            Q6ResponsePropDataBean dataBean = (Q6ResponsePropDataBean) callbackbean.getItems();
                            // Without items or an oven state the result stays null.
                            if (dataBean != null && dataBean.getStOvState() != null) {

                                updateSteamData = getHomePageDevInfo(dataBean.getStOvState().getValue(), event.getIotId(), event.getProductKey());
                                if (updateSteamData != null) {
                                    Log.d("HomeFrg", "Q6ResponsePropDataBean status = " + status + "   updateSteamData = " + updateSteamData.toString());
                                } else {
                                    Log.d("HomeFrg", "Q6ResponsePropDataBean status = " + status + "   updateSteamData = null");
                                }
                            }
                        } else if ("a1q40KxDOZm".equals(event.getProductKey())
                                || callbackbean.getItems() instanceof X6ResponsePropDataBean) {
                            // X6的product key
                            X6ResponsePropDataBean dataBean = (X6ResponsePropDataBean) callbackbean.getItems();
                            // Only a state with a nonzero timestamp replaces the cache. Otherwise
                            // this device's last cached value, or 0, is reported, even when items are null.
                            if (dataBean != null && dataBean.getStOvState() != null
                                    && dataBean.getStOvState().getTime() != 0L) {
                                tempX6OvState = dataBean.getStOvState().getValue();
                                x6OvStates.put(event.getIotId(), tempX6OvState);
                            }
                            // Example: a first event with value 2 and time 0 reports 0; a later
                            // event with value 2 and a timestamp caches 2 and reports work state
                            // 1; a following untimestamped value 0 still reports 1.
                            Integer cachedX6OvState = x6OvStates.get(event.getIotId());
                            updateSteamData = getHomePageDevInfo(cachedX6OvState != null ? cachedX6OvState : 0, event.getIotId(), event.getProductKey());
                            if (updateSteamData != null) {
                                Log.d("HomeFrg", "X6ResponsePropDataBean status = " + status + "   updateSteamData = " + updateSteamData.toString());
                            } else {
                                Log.d("HomeFrg", "X6ResponsePropDataBean status = " + status + "   updateSteamData = null");
                            }
                        } else if ("a1JJavuosYo".equals(event.getProductKey())
                                || callbackbean.getItems() instanceof X7ResponsePropDataBean) {
                            // X7属性值变化
                            X7ResponsePropDataBean dataBean = (X7ResponsePropDataBean) callbackbean.getItems();
                            // Same caching rule as the X6 branch, but kept in the separate
                            // x7OvStates map.
                            if (dataBean != null && dataBean.getStOvState() != null
                                    && dataBean.getStOvState().getTime() != 0L) {
                                tempX7OvState = dataBean.getStOvState().getValue();
                                x7OvStates.put(event.getIotId(), tempX7OvState);
                            }
                            Integer cachedX7OvState = x7OvStates.get(event.getIotId());
                            updateSteamData = getHomePageDevInfo(cachedX7OvState != null ? cachedX7OvState : 0, event.getIotId(), event.getProductKey());
                            if (updateSteamData != null) {
                                Log.d("HomeFrg", "X7ResponsePropDataBean status = " + status + "   updateSteamData = " + updateSteamData.toString());
                            } else {
                                Log.d("HomeFrg", "X7ResponsePropDataBean status = " + status + "   updateSteamData = null");
                            }
                        }
                    } else if (event.getData() instanceof HomePageDevInfo) {
                        // 刷新当前设备属性值
                        updateSteamData = (HomePageDevInfo) event.getData();
                    }
                    // Null when the data is neither type or the matched branch found no usable
                    // properties.
                    return updateSteamData;
                case 3:
                    // 设备离线
                    Log.d("HomeFrg", "true offline status = " + status + "   updateSteamData = " + null);
                    break;
            }
        }
        return null;
    }

    /**
     * 得到设备信息
     */
    public void getDeviceInfoBeanList(final DeviceInfoListCallback deviceInfoListCallback) {
        // Kept in the field so onPropResult can report to it after every device has answered.
        this.deviceInfoListCallback = deviceInfoListCallback;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // listByAccount is asynchronous; its callback parses the list and starts
                // getDevProp.
                DeviceInfoBusiness.listByAccount(new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        Log.d(getTag(), "listByAccount onFailure");
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        int code = ioTResponse.getCode();
                        ioTResponse.getLocalizedMsg();
                        if (code == 200) {
                            Object data = ioTResponse.getData();
                            // Only a JSONObject payload carrying a data array is handled; any
                            // other payload, a non-200 code or a parse exception reports nothing
                            // to the callback.
                            if (data instanceof JSONObject) {
                                try {
                                    JSONObject dataObj = (JSONObject) data;
                                    JSONArray deviceInfoArray = dataObj.getJSONArray("data");
                                    // The lock keeps onPropResult from running against a half-set
                                    // list and count, since getDevProp sets the count inside it.
                                    synchronized (SmartDeviceCellHelper.this) {
                                        deviceInfoBeanList = JSON.parseArray(deviceInfoArray.toString(), DeviceInfoBean.class);
                                        if (deviceInfoBeanList != null && deviceInfoBeanList.size() > 0) {
                                            getDevProp();
                                        } else {
                                            // A null or empty list reports null rather than an
                                            // empty list, and no property requests are sent.
                                            deviceInfoListCallback.onSuccess(null);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * 得到简单设备
     */
    public void getSimpleDeviceInfoBeanList(final DeviceInfoListCallback deviceInfoListCallback) {
        // Same list fetch as getDeviceInfoBeanList but with no property requests, so work states
        // are whatever the parsed JSON holds.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfoBusiness.listByAccount(new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        Log.d(getTag(), "listByAccount onFailure");
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        int code = ioTResponse.getCode();
                        ioTResponse.getLocalizedMsg();
                        if (code == 200) {
                            Object data = ioTResponse.getData();
                            if (data instanceof JSONObject) {
                                try {
                                    JSONObject dataObj = (JSONObject) data;
                                    JSONArray deviceInfoArray = dataObj.getJSONArray("data");
                                    synchronized (SmartDeviceCellHelper.this) {
                                        // Replacing the shared list here makes onPropResult drop
                                        // answers still pending from an earlier
                                        // getDeviceInfoBeanList call.
                                        deviceInfoBeanList = JSON.parseArray(deviceInfoArray.toString(), DeviceInfoBean.class);
                                        if (deviceInfoBeanList != null && deviceInfoBeanList.size() > 0) {
                                            deviceInfoListCallback.onSuccess(deviceInfoBeanList);
                                        } else {
                                            deviceInfoListCallback.onSuccess(null);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Receives the parsed list, or null when the account has no devices.
     */
    public interface DeviceInfoListCallback {
        void onSuccess(List<DeviceInfoBean> deviceInfoBeanList);
    }
}
