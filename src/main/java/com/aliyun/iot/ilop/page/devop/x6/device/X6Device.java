/*
 * Controls one cloud-connected cooking appliance through a PanelDevice that is built and
 * initialized over the cloud channel only. Each control method puts one or more property names and
 * values into a map and passes it to setProperties. setProperties wraps that map as iotId plus
 * items JSON and sends it only after init has finished; otherwise the callback gets a failure.
 * Init retries once on failure and reports its final result to panelCallback, which is set by the
 * three-argument constructor or by reInit with a callback. The StOvOperation codes used are 0
 * continue, 1 pause, 2 stop and 3 finish.
 */
package com.aliyun.iot.ilop.page.devop.x6.device;

import android.content.Context;
import android.util.Log;

import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.DeviceManager;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;
import com.aliyun.iot.ilop.device.model.SwitchEnum;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDevice;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageContentProp;
import com.tortelin.mylibrary.dev.CookbookParam;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class X6Device extends MarsDevice {

    private String TAG = X6Device.class.getSimpleName();

    /**
     * Device id, set before init and sent in every setProperties request.
     */
    private String iotId = "";
    /**
     * Replaced on each init attempt, so after a retry or reInit every call goes to the newest
     * panel.
     */
    private PanelDevice panelDevice;

    /**
     * panelCallback is still null in this constructor, so the init outcome is reported only if
     * reInit sets a callback before the asynchronous init completes.
     */
    public X6Device(Context context, String iotId) {
        this.iotId = iotId;
        setProductKey("<PRODUCT_KEY>");
        X6DeviceInit(context, iotId, true);
    }

    /**
     * isRepeat true allows one more attempt: a failure with true calls this method again with
     * false, and a failure with false is reported. For example, fail then fail gives one
     * onComplete(false), and fail then success gives onComplete(true).
     */
    private void X6DeviceInit(Context context, String iotId, boolean isRepeat) {
        try {
            // A new panel object is created on every attempt and restricted to the cloud channel.
            panelDevice = new PanelDevice(iotId, new PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY));
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if (!success) {//如果失败了,就再调用一遍
                        if (!isRepeat) {
                            if (panelCallback != null) {
                                panelCallback.onComplete(success, result);
                            }
                        } else {
                            X6DeviceInit(context, iotId, false);
                        }
                    } else {
                        if (panelCallback != null) {
                            panelCallback.onComplete(success, result);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions are logged and reported to panelCallback as a failure. isValid then stays
            // false unless an earlier panel had already finished init.
            Log.e(TAG, "init error     e:" + e.toString());
            Log.e(TAG, "init error     TmpSdk.getCloudProxy:" + TmpSdk.getCloudProxy());
            if (panelCallback != null) {
                panelCallback.onComplete(false, e.toString());
            }
        }
    }

    /**
     * 继续烹饪
     */
    public void continueCooking(IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        // Sends operation 0 (continue), the same request as setStOvOperation(0).
        request.put("StOvOperation", 0);
        setProperties(request, callback);
    }

    /**
     * 结束烹饪
     */
    public void finishCooking(IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("StOvOperation", 3);
        setProperties(request, callback);
    }

    @Override
    public String getIotId() {
        return iotId;
    }

    @Override
    public PanelDevice getPanelDevice() {
        return panelDevice;
    }

    @Override
    public void getProperties(IPanelCallback callback) {
        // Reads are refused with "init is wrong" until isInit reports true, so call this after the
        // init callback has succeeded.
        if (isValid()) {
            panelDevice.getProperties(callback);
        } else {
            if (callback != null) callback.onComplete(false, "init is wrong");
        }

    }

    @Override
    public void getStatus(IPanelCallback callback) {
        if (isValid()) {
            panelDevice.getStatus(callback);
        } else {
            if (callback != null) callback.onComplete(false, "init is wrong");
        }

    }

    @Override
    public void invokeService(String identifer, IPanelCallback callback) {
        // Unlike the other calls, this one skips the isValid check, so it needs a panel object to
        // exist already.
        panelDevice.invokeService(identifer, callback);
    }

    @Override
    public boolean isValid() {
        // Valid only when a panel object exists and its init has reported done.
        return panelDevice != null && panelDevice.isInit();
    }

    /**
     * 暂停烹饪
     */
    public void pauseCooking(IPanelCallback callback) {
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("StOvOperation", 1);
        setProperties(propDataMap, callback);
    }

    @Override
    public void reInit(Context context) {
        // Leaves panelCallback as it is, so a callback set earlier still receives this attempt's
        // result.
        X6DeviceInit(context, iotId, true);
    }

    /**
     * 设置油烟机照明
     */
    public void setHoodLight(int HoodLight, IPanelCallback callback) {
        // Each hood setter sends one property named after its parameter; the values are passed to
        // the device unchecked.
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("HoodLight", HoodLight);
        setProperties(propDataMap, callback);
    }

    /**
     * 设置油烟机照明联动
     */
    public void setHoodLightLink(int HoodLightLink, IPanelCallback callback) {
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("HoodLightLink", HoodLightLink);
        setProperties(propDataMap, callback);
    }

    /**
     * 设置烟机延迟时间
     */
    public void setHoodOffTimer(int HoodOffTimer, IPanelCallback callback) {
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("HoodOffTimer", HoodOffTimer);
        setProperties(propDataMap, callback);
    }

    /**
     * 设置油烟机转速
     */
    public void setHoodSpeed(int HoodSpeed, IPanelCallback callback) {
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("HoodSpeed", HoodSpeed);
        setProperties(propDataMap, callback);
    }

    /**
     * 设置炉灶和烟机点火联动
     */
    public void setHoodStoveLink(int HoodStoveLink, IPanelCallback callback) {
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("HoodStoveLink", HoodStoveLink);
        setProperties(propDataMap, callback);
    }


    @Override
    public void setProperties(Map<String, Object> map, IPanelCallback callback) {
        // Only a null map with a callback is rejected here; a null map without a callback goes on
        // to the validity check.
        if (null == map && null != callback) {
            callback.onComplete(false, "request is invalid");
            return;
        }

        if (isValid()) {
            // Request shape is iotId plus an items object of property to value. A default Gson
            // serializes it, so lists such as MultiStageContent or CookbookParam become JSON
            // arrays of their objects' fields.
            Map<String, Object> request = new HashMap<>();
            request.put("iotId", iotId);
            request.put("items", map);
            Gson gson = new GsonBuilder().create();
            panelDevice.setProperties(gson.toJson(request), callback);
        } else {
            if (callback != null) callback.onComplete(false, "init is wrong");
        }
    }

    /**
     * 设置当前工作模式:0继续烹饪 1暂停 2停止 3结束烹饪
     */
    public void setStOvOperation(int StOvOperationa, IPanelCallback callback) {
        // The continue, pause, stop and finish methods are fixed-value shortcuts for this same
        // property.
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("StOvOperation", StOvOperationa);
        setProperties(propDataMap, callback);
    }

    /**
     * 设置当前系统电源
     */
    public void setSysPower(int SysPower, IPanelCallback callback) {
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("SysPower", SysPower);
        setProperties(propDataMap, callback);
    }

    /**
     * 设置语音音量
     */
    public void setVoiceVolume(int VoiceVolume, IPanelCallback callback) {
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("VoiceVolume", VoiceVolume);
        setProperties(propDataMap, callback);
    }

    /**
     * 第一步:立即烹饪
     * 设置模式
     * 设置定时时长
     * 设置目标温度
     */
    public void startCookingImmediatelyStep1(int StOvMode, int StOvSetTemp, int StOvSetTimer, IPanelCallback callback) {
        // Sends mode, custom MultiMode 2, timer and temperature in one request; for example, (35,
        // 200, 60) sends items StOvMode 35, MultiMode 2, StOvSetTimer 60 and StOvSetTemp 200.
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("StOvMode", StOvMode);
        propDataMap.put("MultiMode", 2);
        propDataMap.put("StOvSetTimer", StOvSetTimer);
        propDataMap.put("StOvSetTemp", StOvSetTemp);
        setProperties(propDataMap, callback);
    }

    public void startCookingStep1(int StOvMode, int StOvSetTemp, int StOvSetTimer, IPanelCallback callback) {
        // Same fields as startCookingImmediatelyStep1, except that MultiMode is 0.
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("StOvMode", StOvMode);
        propDataMap.put("MultiMode", 0);
        propDataMap.put("StOvSetTimer", StOvSetTimer);
        propDataMap.put("StOvSetTemp", StOvSetTemp);
        setProperties(propDataMap, callback);
    }

    /**
     * 设置烹饪 预约时间
     */
    public void startCookingStepAppointmentTime(int time, IPanelCallback callback) {
        Map<String, Object> propDataMap = new HashMap<>();
        // Sends only StOvOrderTimer, with no mode or operation.
        propDataMap.put("StOvOrderTimer", time);
        setProperties(propDataMap, callback);
    }

    public void startMultiStepCooking(ArrayList<MultiStageContentProp> multiStageContentList, IPanelCallback callback) {
        // Starts multi-stage cooking in a single request that holds operation 0, custom mode 2 and
        // the whole stage list.
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("StOvOperation", 0);//0继续烹饪 1暂停 2停止 3结束烹饪
        propDataMap.put("MultiMode", 2);//设置模式  1食谱 2自定义
        propDataMap.put("MultiStageContent", multiStageContentList);
        setProperties(propDataMap, callback);
    }

    public void startSmartCookCooking(int cookBookID, String cookBookName, List<CookbookParam> cookbookParam, IPanelCallback callback) {
        // A cookbook start also sets SysPower to the ON value within the same request.
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("CookbookID", cookBookID);
        propDataMap.put("CookbookName", cookBookName);
        propDataMap.put("StOvOperation", 0);//0继续烹饪 1暂停 2停止 3结束烹饪
        propDataMap.put("MultiMode", 1);//设置模式  1食谱 2自定义
        propDataMap.put("CookbookParam", cookbookParam);
        propDataMap.put("SysPower", SwitchEnum.ON.getValue());
        setProperties(propDataMap, callback);
    }

    /**
     * 停止烹饪
     */
    public void stopCooking(IPanelCallback callback) {
        Map<String, Object> propDataMap = new HashMap<>();
        propDataMap.put("StOvOperation", 2);
        setProperties(propDataMap, callback);
    }

    @Override
    public void subAllEvents(IPanelEventCallback callback) {
        // Events go to callback, while the second lambda only logs the subscription result; like
        // invokeService, this call skips the isValid check.
        panelDevice.subAllEvents(callback, (s, o) -> {
            Log.d(TAG, s + "subAllEvents==" + o);
        });
    }

    public void unInit() {
        try {
            if (panelDevice != null) {
                // Clears the SDK access-token cache only when a panel exists and swallows any
                // exception; panelDevice itself is kept, so isValid does not change.
                DeviceManager.getInstance().clearAccessTokenCache();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Receives the final init result. It is read when the asynchronous init completes, so a value
     * that reInit sets later still applies.
     */
    private IPanelCallback panelCallback;

    @Override
    public void reInit(Context context, IPanelCallback panelCallback) {
        // Stored before init starts, so this attempt's result reaches the new callback.
        this.panelCallback = panelCallback;
        X6DeviceInit(context, iotId, true);
    }

    public X6Device(Context context, String iotId, IPanelCallback callback) {
        this.iotId = iotId;
        setProductKey("<PRODUCT_KEY>");
        // Set before init, unlike in the two-argument constructor, so both success and failure
        // reach callback.
        panelCallback = callback;
        X6DeviceInit(context, iotId, true);
    }
}
