/*
 * Wraps one cloud-connected appliance identified by an iotId. Construction builds a PanelDevice
 * limited to the cloud channel and starts its asynchronous init, retrying once on failure, and
 * reports the outcome to an optional IPanelCallback. Every property setter builds a small
 * key/value map and passes it to setProperties. setProperties wraps the map with the iotId as JSON
 * and sends it only while isValid holds; otherwise the callback gets a failure string. The cooking
 * commands put several properties in one request, and each of them writes StreamPower; reInit
 * repeats initialisation and subAllEvents forwards device events.
 */
package com.aliyun.iot.ilop.page.devop.e5z.device;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.DeviceManager;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class E5ZDevice extends MarsDevice {
    private String TAG = E5ZDevice.class.getSimpleName();
    /**
     * Replaced on every initialisation attempt, including the retry and reInit, and every device
     * call uses whichever instance is current.
     */
    private PanelDevice panelDevice;

    /**
     * Set by both constructors and reused by reInit and by every request body.
     */
    private String iotId = "";
    /**
     * Receives initialisation results only. The two-argument constructor never sets it, so that
     * path reports nothing unless reInit(Context, IPanelCallback) later stores one.
     */
    private IPanelCallback panelCallback;

    /**
     * Calls setProductKey before initialisation starts; no callback is stored, so the init outcome
     * goes nowhere.
     */
    public E5ZDevice(Context context, String iotId) {
        this.iotId = iotId;
        setProductKey("a1wJ5yI6O37");
        E5ZDeviceInit(context, iotId, true);

    }

    /**
     * The callback must be stored before init starts, because the init listener reads
     * panelCallback when it fires.
     */
    public E5ZDevice(Context context, String iotId, IPanelCallback callback) {
        this.iotId = iotId;
        setProductKey("a1wJ5yI6O37");
        this.panelCallback = callback;
        E5ZDeviceInit(context, iotId, true);
    }

    /**
     * Creates a new PanelDevice and starts its init. With firstInit true, a failure triggers one
     * more attempt with firstInit false, and only a failure of that second attempt reaches
     * panelCallback; success on either attempt is reported. For example, fail then succeed gives
     * one onComplete(true, result), and fail twice gives one onComplete(false, result).
     */
    private void E5ZDeviceInit(Context context, String iotId, boolean firstInit) {

            /*
                 初始化接口，该接口无需传入productKey和deviceName
                 首次初始化失败时再重试一次
             */

        try {

            panelDevice = new PanelDevice(iotId, new PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY));
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object result) {
                    if (!isSuccess) {
                        if (firstInit) {
                            // The retry passes firstInit false, so this branch recurses at most
                            // once per call chain.
                            E5ZDeviceInit(context, iotId, false);
                        } else if(panelCallback != null) {
                            panelCallback.onComplete(isSuccess, result);

                        }
                    } else {
                        if(panelCallback != null) {
                            panelCallback.onComplete(isSuccess, result);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous exception skips the retry: it is logged together with the SDK cloud
            // proxy and reported at once as a failure carrying the exception text.
            Log.e(TAG, "init error     e:" + e.toString());
            Log.e(TAG, "init error     TmpSdk.getCloudProxy:" + TmpSdk.getCloudProxy());
            if (panelCallback != null) {
                panelCallback.onComplete(false, e.toString());
            }
        }


    }

    /**
     * 继续烹饪
     *
     * @param callback
     */
    public void continueCooking(IPanelCallback callback) {
        // Sends StreamPower 3, the same value that startCooking and startCookingTotal send when
        // they begin cooking.
        Map<String, Object> request = new HashMap<>();
        request.put("StreamPower", 3);
        this.setProperties(request, callback);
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
        // Reads and writes are gated on isValid. Before init completes, or after it fails, the
        // callback gets false with the message "init is wrong" and the device is not called.
        if (isValid()) {
            panelDevice.getProperties(callback);
        } else {
            if (callback != null) {
                callback.onComplete(false, "init is wrong");
            }
        }
    }

    @Override
    public void getStatus(IPanelCallback callback) {
        if (isValid()) {
            panelDevice.getStatus(callback);
        } else {
            if (callback != null) {
                callback.onComplete(false, "init is wrong");
            }
        }
    }

    @Override
    public void invokeService(String identifier, IPanelCallback callback) {
        panelDevice.invokeService(identifier, callback);
    }

    @Override
    public boolean isValid() {
        // True only when a PanelDevice exists and reports itself initialised.
        return panelDevice != null && panelDevice.isInit();
    }

    /**
     * 暂停烹饪
     *
     * @param callback
     */
    public void pauseCooking(IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        // Sends StreamPower 0, while stopCooking sends 5 and the start and continue commands send
        // 3. These commands differ only in this value.
        request.put("StreamPower", 0);
        this.setProperties(request, callback);
    }

    @Override
    public void reInit(Context context) {
        // Restarts initialisation with a fresh retry allowance and keeps whatever panelCallback is
        // already stored.
        E5ZDeviceInit(context, iotId, true);
    }

    /**
     * 提前预约时间
     */
    public void setAppointmentTime(int time, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        // The value is sent as given, zero included; startCooking writes the same key only when it
        // is non-zero.
        request.put("AppointmentTime", time);
        this.setProperties(request, callback);
    }

    public void setHoodLight(int HoodLight, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("HoodLight", HoodLight);
        this.setProperties(request, callback);
    }

    public void setHoodSpeed(int HoodSpeed, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("HoodSpeed", HoodSpeed);
        this.setProperties(request, callback);
    }

    @Override
    public void setProperties(Map<String, Object> params, IPanelCallback callback) {
        if (params == null) {
            if (callback != null) {
                callback.onComplete(false, "request is invalid");
            }
        }
        if (isValid()) {
            // The body has two keys, iotId and items, and is serialised with fastjson. For
            // example, setHoodLight(1, cb) sends items {"HoodLight":1} under this device's iotId.
            Map<String, Object> requestData = new HashMap<>();
            requestData.put("iotId", iotId);
            requestData.put("items", params);
            panelDevice.setProperties(JSON.toJSONString(requestData), callback);
        } else {
            if (callback != null) {
                callback.onComplete(false, "init is wrong");
            }
        }
    }

    public void setSteameTemperatureSet(int SteameTemperatureSet, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("SteameTemperatureSet", SteameTemperatureSet);
        this.setProperties(request, callback);
    }

    public void setSteamerMode(int SteamMoudle, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("SteamerMode", SteamMoudle);
        this.setProperties(request, callback);
    }

    /**
     * 烹饪时间 剩余
     */
    public void setSteamerTimeRemainingMinute(int TimeSet, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("SteamerTimeRemainingMinute", TimeSet);
        this.setProperties(request, callback);
    }

    public void setSteamerTimeSetMinute(int TimeSet, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("SteamerTimeSetMinute", TimeSet);
        this.setProperties(request, callback);
    }

    /**
     * The parameter name differs from the key: the value goes to StreamPower, the property the
     * cooking commands also set.
     */
    public void setStreamPower(int StoveRightPower, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("StreamPower", StoveRightPower);
        this.setProperties(request, callback);
    }

    /**
     * The parameter name differs from the key: the value goes to StreamStatus.
     */
    public void setStreamStatus(int StoveLeftPower, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("StreamStatus", StoveLeftPower);
        this.setProperties(request, callback);
    }

    public void setSysPower(int SysPower, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("SysPower", SysPower);
        this.setProperties(request, callback);
    }

    public void setSysVoice(int SysVoice, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("SysVoice", SysVoice);
        this.setProperties(request, callback);
    }


    /**
     * 控制 提醒时间，跳过为0的时间，其余按升序发送
     *
     * @param time1
     * @param time2
     * @param time3
     * @param callback
     */
    public void setTotalNotificationTime(int time1, int time2, int time3, IPanelCallback callback) {
        // Zero marks an unused slot. Non-zero times are collected, sorted ascending and written to
        // NotificationTime, NotificationTime2 and NotificationTime3, and unused slots are sent as
        // 0. For example, (30, 0, 10) sends 10, 30, 0, and (0, 0, 0) sends 0, 0, 0; negative
        // values are kept and sort first.
        Map<String, Object> request = new HashMap<>();
        List<Integer> list = new ArrayList<>();
        if (time1 != 0) {
            list.add(time1);
        }
        if (time2 != 0) {
            list.add(time2);
        }
        if (time3 != 0) {
            list.add(time3);
        }
        if (list.size() > 0) {
            Collections.sort(list);
        }

        request.put("NotificationTime", list.size() > 0 ? list.get(0) : 0);
        request.put("NotificationTime2", list.size() > 1 ? list.get(1) : 0);
        request.put("NotificationTime3", list.size() > 2 ? list.get(2) : 0);
        this.setProperties(request, callback);
    }

    public void setVoiceChoice(int VoiceChoice, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("VoiceChoice", VoiceChoice);
        this.setProperties(request, callback);
    }

    public void setVoiceLevel(int VoiceLevel, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("VoiceLevel", VoiceLevel);
        this.setProperties(request, callback);
    }

    public void setVoiceTime(int VoiceTime, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("VoiceTime", VoiceTime);
        this.setProperties(request, callback);
    }

    public void setVoiceVolume(int VoiceVolume, IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("VoiceVolume", VoiceVolume);
        this.setProperties(request, callback);
    }

    /**
     * 开始烹饪
     *
     * @param SteamerMode
     * @param temperature
     * @param minute      烹饪时间
     * @param callback
     */
    public void startCooking(int SteamerMode, int temperature, int minute, long appointmentTime, IPanelCallback callback) {
        // Mode, temperature, duration and StreamPower 3 go out in a single setProperties call, so
        // the device receives them together. AppointmentTime is added only when non-zero and is
        // sent as a long.
        Map<String, Object> request = new HashMap<>();
        request.put("SteamerMode", SteamerMode);
        request.put("SteameTemperatureSet", temperature);
        request.put("SteamerTimeSetMinute", minute);
        if (appointmentTime != 0)
            request.put("AppointmentTime", appointmentTime);
        request.put("StreamPower", 3);
        this.setProperties(request, callback);
    }

    public void startCookingTotal(int SteamerMode, int temperature, int minute, long appointmentTime, int time1, int time2, int time3, IPanelCallback callback) {
        // Builds the same request as startCooking plus the three notification slots. The slots are
        // filled with the skip-zero-then-sort rule of setTotalNotificationTime, and everything is
        // still sent in one setProperties call.
        Map<String, Object> request = new HashMap<>();
        request.put("SteamerMode", SteamerMode);
        request.put("SteameTemperatureSet", temperature);
        request.put("SteamerTimeSetMinute", minute);
        if (appointmentTime != 0)
            request.put("AppointmentTime", appointmentTime);
        List<Integer> list = new ArrayList<>();
        if (time1 != 0) {
            list.add(time1);
        }
        if (time2 != 0) {
            list.add(time2);
        }
        if (time3 != 0) {
            list.add(time3);
        }
        if (list.size() > 0) {
            Collections.sort(list);
        }

        request.put("NotificationTime", list.size() > 0 ? list.get(0) : 0);
        request.put("NotificationTime2", list.size() > 1 ? list.get(1) : 0);
        request.put("NotificationTime3", list.size() > 2 ? list.get(2) : 0);
        request.put("StreamPower", 3);
        this.setProperties(request, callback);
    }

    /**
     * 停止烹饪
     *
     * @param callback
     */

    public void stopCooking(IPanelCallback callback) {
        Map<String, Object> request = new HashMap<>();
        request.put("StreamPower", 5);
        this.setProperties(request, callback);
    }

    @Override
    public void subAllEvents(IPanelEventCallback callback) {
        // The second listener only logs the subscription result. Events go to callback, and a
        // failed subscription is not reported to the caller.
        panelDevice.subAllEvents(callback, (success, data) -> {
            Log.d(TAG, success + "subAllEvents==" + data);
        });
    }

    public void unInit() {
        try {
            if (panelDevice != null) {
                // Only clears DeviceManager's shared access-token cache, and only when a
                // PanelDevice was created; the surrounding catch swallows any exception, so this
                // method does not throw.
                DeviceManager.getInstance().clearAccessTokenCache();
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void reInit(Context context, IPanelCallback callback) {
        // Replaces the stored callback before restarting init, so this init result, and the
        // results of later reInit(Context) calls, go to the new callback.
        this.panelCallback = callback;
        E5ZDeviceInit(context, iotId, true);
    }
}
