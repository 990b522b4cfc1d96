/*
 * Fetches the account's device list through DeviceInfoBusiness.listByAccount and hands the parsed
 * DeviceInfoBean list to a DeviceInfoListCallback. A single lazily created instance is shared.
 * Both fetch methods write the parsed result into the public deviceInfoBeanList field, which
 * getDevProp then reads to request properties per device, so getDevProp depends on a prior
 * successful fetch. Each request is started from a new thread. The callback is invoked only when
 * the response code is 200 and the payload is a JSONObject, and failures are only logged.
 */
package com.aliyun.iot.ilop.helper;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness;
import com.tortelin.mylibrary.dev.DeviceInfoBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickDeviceInfoHelper {
    private static String TAG = "SmartDeviceCellHelper";

    public static String getTag() {
        return TAG;
    }


    public List<DeviceInfoBean> deviceInfoBeanList;
    public DeviceInfoListCallback deviceInfoListCallback;
    private static int tempX6OvState;
    private static int tempX7OvState;

    private static QuickDeviceInfoHelper instance;

    private QuickDeviceInfoHelper() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized QuickDeviceInfoHelper getInstance() {
        if (instance == null) {
            instance = new QuickDeviceInfoHelper();
        }
        return instance;
    }
    public void getDeviceInfoBeanList(DeviceInfoListCallback deviceInfoListCallback) {
        // Only this method stores the callback in the field; the response below is delivered to
        // the parameter captured by the anonymous class, so a later call overwriting the field
        // does not redirect this result.
        this.deviceInfoListCallback = deviceInfoListCallback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfoBusiness.listByAccount(new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        Log.d(TAG, "listByAccount onFailure");
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        int responseCode = ioTResponse.getCode();
                        String responseString = ioTResponse.getLocalizedMsg();
                        if (responseCode == 200) {
                            Object responseData = ioTResponse.getData();
                            if (responseData instanceof JSONObject) {
                                try {//整理数据
                                    JSONObject jsonObjectResponseData = (JSONObject) responseData;
                                    // getJSONArray throws if the payload has no data array; that,
                                    // parse errors and any exception thrown by the caller's
                                    // onSuccess are all caught and printed below, so the callback
                                    // may never be reached.
                                    JSONArray jsonArray = jsonObjectResponseData.getJSONArray("data");
                                    // The org.json array is turned back into text and re-parsed
                                    // with fastjson to map each element onto DeviceInfoBean; an
                                    // empty array gives an empty list, which is passed on as is.
                                    deviceInfoBeanList = JSON.parseArray(jsonArray.toString(), DeviceInfoBean.class);
                                    deviceInfoListCallback.onSuccess(deviceInfoBeanList);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * 这个初步获取设备信息，并且把设备返回。
     * @param deviceInfoListCallback 设备信息的接口回调
     */
    public void getSimpleDeviceInfoBeanList(DeviceInfoListCallback deviceInfoListCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceInfoBusiness.listByAccount(new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        Log.d(TAG, "listByAccount onFailure");
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        int responseCode = ioTResponse.getCode();
                        String responseString = ioTResponse.getLocalizedMsg();
                        if (responseCode == 200) {
                            Object responseData = ioTResponse.getData();
                            if (responseData instanceof JSONObject) {
                                try { //整理数据
                                    JSONObject jsonObjectResponseData = (JSONObject) responseData;
                                    JSONArray jsonArray = jsonObjectResponseData.getJSONArray("data");
                                    deviceInfoBeanList = JSON.parseArray(jsonArray.toString(), DeviceInfoBean.class);
                                    // Unlike getDeviceInfoBeanList, an empty or null parse result
                                    // is reported as null: a payload with data [] yields an empty
                                    // list and the callback receives null, so callers must check
                                    // for null rather than size.
                                    if (deviceInfoBeanList != null && deviceInfoBeanList.size() > 0) {
                                        deviceInfoListCallback.onSuccess(deviceInfoBeanList);
                                    } else {
                                        //没有设备时回调 null
                                        deviceInfoListCallback.onSuccess(null);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }


    private void getDevProp() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Throws NullPointerException if no fetch has stored deviceInfoBeanList yet; one
                // getDevProp request is issued per device, keyed by its iotId.
                for (int i = 0; i < deviceInfoBeanList.size(); i++) {
                    DeviceInfoBusiness.getDevProp(deviceInfoBeanList.get(i).getIotId(), new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest ioTRequest, Exception e) {
                            Log.d(TAG, "getDevProp onFailure");
                        }

                        @Override
                        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                            int responseCode = ioTResponse.getCode();
                            String responseString = ioTResponse.getLocalizedMsg();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Implemented by callers of both fetch methods; getSimpleDeviceInfoBeanList may pass null
     * here.
     */
    public interface DeviceInfoListCallback {
        void onSuccess(List<DeviceInfoBean> deviceInfoBeanList);
    }
}
