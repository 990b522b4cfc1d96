/*
 * Wraps one cloud-connected appliance, identified by iotId, in a PanelDevice that talks only over
 * the cloud channel. Construction starts initialisation at once. Every command method builds a map
 * of property names to values and passes it to setProperties, which wraps the map with the iotId
 * and sends it as JSON. setProperties, getProperties and getStatus first check isValid, and until
 * initialisation has finished they report "init is wrong" to the callback instead of sending
 * anything. Chamber ids select between St-prefixed and Ov-prefixed property names.
 */
package com.aliyun.iot.ilop.page.devop.x5.device;

import android.content.Context;
import android.util.Log;

import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.DeviceManager;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelEventCallback;
import com.aliyun.alink.linksdk.tmp.utils.TmpEnum;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDevice;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CookParamStageProp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class X5Device extends MarsDevice {
    private String TAG = X5Device.class.getSimpleName();
    private String iotId = "";
    /**
     * Replaced by a fresh instance on every initialisation attempt, so isValid always reflects the
     * latest attempt.
     */
    private PanelDevice panelDevice;
    /**
     * Receives only the final initialisation result; may be null, in which case the result is
     * dropped.
     */
    private IPanelCallback panelCallback; 

    /**
     * Starts initialisation with the retry enabled but without a callback, so success or failure
     * is not reported anywhere.
     */
    public X5Device(Context context, String iotId) {
        this.iotId = iotId;
        setProductKey("YOUR_PRODUCT_KEY");
        X5DeviceInit(context, iotId, true);
    }

    public X5Device(Context context, String iotId, IPanelCallback panelCallback) {
        this.iotId = iotId;
        setProductKey("YOUR_PRODUCT_KEY");
        // Stored before initialisation starts so that the init result can reach this callback.
        this.panelCallback = panelCallback;
        X5DeviceInit(context, iotId, true);
    }


    /**
     * isShowDialog works as a retry flag. A first failure reinitialises once with false, so there
     * are at most two attempts, and only the last result reaches panelCallback. An exception
     * thrown during setup is logged and reported to panelCallback as a failure.
     */
    private void X5DeviceInit(Context context, String iotId, boolean isShowDialog) {
        try {
            // 初始化透传设备，首次失败时再重试一次
            panelDevice = new PanelDevice(iotId, new PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY));
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object o) {
                    if (!success && isShowDialog) {
                        // Retries with the flag false, so a second failure falls through to the
                        // else branch and is reported rather than retried again.
                        X5DeviceInit(context, iotId, false);
                    } else {
                        if (panelCallback != null) panelCallback.onComplete(success, o);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "init error     e:" + e.toString());
            // Also logs the SDK cloud proxy to help tell an SDK setup problem apart from a device
            // problem.
            Log.e(TAG, "init error     TmpSdk.getCloudProxy:" + TmpSdk.getCloudProxy());
            if (panelCallback != null) panelCallback.onComplete(false, e.toString());
        }
    }

    /**
     * 重新初始化设备
     */
    @Override
    public void reInit(Context context) {
        // Keeps the previously stored callback, which may be null.
        X5DeviceInit(context, iotId, true);
    }

    /**
     * 重新初始化设备，重新设置回调
     */
    @Override
    public void reInit(Context context, IPanelCallback panelCallback) {
        // Must replace the callback before initialising so the new one gets the result.
        this.panelCallback = panelCallback;
        X5DeviceInit(context, iotId, true);
    }

    /**
     * 清除访问token缓存
     */
    public void unInit() {
        // Clears the shared DeviceManager token cache only if a PanelDevice was ever created. Any
        // exception is ignored, and panelDevice is kept, so isValid is unchanged.
        try {
            if (null != panelDevice) {
                DeviceManager.getInstance().clearAccessTokenCache();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public PanelDevice getPanelDevice() {
        return panelDevice;
    }

    @Override
    public void subAllEvents(IPanelEventCallback eventCallback) {
        //订阅透传数据接口
        panelDevice.subAllEvents(eventCallback, new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object result) {
                Log.d(TAG, isSuccess + "subAllEvents==" + result);
            }
        });
    }


    public void stopCooking(int chamberId, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        // Chamber 0 writes StStatus = 0 and chamber 1 writes OvStatus = 0. Any other id sends an
        // empty items map, which still passes setProperties' null check.
        if (chamberId == 0) {
            map.put("StStatus", 0);
        } else if (chamberId == 1) {
            map.put("OvStatus", 0);
        }
        setProperties(map, panelCallback);
    }

    public void pauseCooking(int chamberId, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        // Same chamber mapping as stopCooking, writing the value 3.
        if (chamberId == 0) {
            map.put("StStatus", 3);
        } else if (chamberId == 1) {
            map.put("OvStatus", 3);
        }
        setProperties(map, panelCallback);
    }

    public void continueCooking(int chamberId, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        // Same chamber mapping as stopCooking, writing the value 4.
        if (chamberId == 0) {
            map.put("StStatus", 4);
        } else if (chamberId == 1) {
            map.put("OvStatus", 4);
        }
        setProperties(map, panelCallback);
    }


    public void startCooking(int chamberId, int apTime, int mode, ArrayList<CookParamStageProp> cookParamStage,
                             IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        // Accepts ids 0 or 2 for the St properties and 1 or 3 for the Ov properties, unlike the
        // stop, pause and continue methods, which take only 0 or 1. The stage count is derived
        // from the list, so a list of 3 stages sends StCookParamStageCnt = 3 together with the
        // list itself. cookParamStage must be non-null when the chamber matches.
        if (chamberId == 0 || chamberId == 2) {
            map.put("StCookParamStageCnt", cookParamStage.size());
            map.put("StApTime", apTime);
            map.put("StMode", mode);
            map.put("StCookParamStage", cookParamStage);
        } else if (chamberId == 1 || chamberId == 3) {
            map.put("OvCookParamStageCnt", cookParamStage.size());
            map.put("OvApTime", apTime);
            map.put("OvMode", mode);
            map.put("OvCookParamStage", cookParamStage);
        }
        setProperties(map, panelCallback);
    }


    /**
     * 开关机
     */
    public void setSysPower(int status, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("SysPower", status);
        setProperties(map, panelCallback);
    }


    /**
     * 台灶开关
     */
    public void setDvlStove(int status, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("DvlStove", status);
        setProperties(map, panelCallback);
    }

    /**
     * 抽油烟机-风速
     */
    public void setHoodSpeed(int status, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("HoodSpeed", status);
        setProperties(map, panelCallback);
    }


    /**
     * 设置档位
     */
    public void setLvlStove(int lvlStove, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("LvlStove", lvlStove);
        setProperties(map, panelCallback);
    }

    public void setLightDefault(int status, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("LightDefault", status);
        setProperties(map, panelCallback);
    }

    /**
     * 油烟机 照明灯
     */
    public void setHoodLight(int status, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("HoodLight", status);
        setProperties(map, panelCallback);
    }

    /**
     * 油烟机 炉头联动控制
     */
    public void setHoodOffTimerStove(int status, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("HoodOffTimerStove", status);
        setProperties(map, panelCallback);
    }

    /**
     * 油烟机 蒸箱联动控制
     */
    public void setHoodOffTimerStOv(int status, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("HoodOffTimerStOv", status);
        setProperties(map, panelCallback);
    }

    /**
     * 抽油烟机-定时器
     */
    public void setTimingSet(int status, int time, IPanelCallback panelCallback) {
        Map<String, Object> map = new HashMap<>();
        // Both keys travel in one request, so the timer operation and its time are applied
        // together.
        map.put("TimingOpera", status);
        map.put("TimingSet", time);
        setProperties(map, panelCallback);
    }

    @Override
    public void setProperties(Map<String, Object> properties,
                              IPanelCallback panelCallback) {
        // A null map is reported as failure; an empty map is still sent.
        if (properties == null) {
            if (panelCallback != null) {
                panelCallback.onComplete(false, "request is invalid");
            }
            return;
        }
        if (isValid()) {
            //构造属性设置请求参数
            Map<String, Object> request = new HashMap<String, Object>();
            // Produces JSON of the form {"iotId":"<id>","items":{"StStatus":0}}. Gson serialises
            // nested stage lists and maps inside items.
            request.put("iotId", iotId);
            request.put("items", properties);

            //发起属性设置请求
            Gson gson = new GsonBuilder().create();
            panelDevice.setProperties(gson.toJson(request), panelCallback);
        } else {
            if (panelCallback != null) {
                panelCallback.onComplete(false, "init is wrong");
            }
        }
    }


    @Override
    public void getProperties(IPanelCallback panelCallback) {
        if (isValid()) {
            //发起属性查询请求
            panelDevice.getProperties(panelCallback);
        } else {
            if (panelCallback != null) {
                panelCallback.onComplete(false, "init is wrong");
            }
        }
    }


    @Override
    public void getStatus(IPanelCallback panelCallback) {
        if (isValid()) {
            //发起状态查询请求
            panelDevice.getStatus(panelCallback);
        } else {
            if (panelCallback != null) {
                panelCallback.onComplete(false, "init is wrong");
            }
        }
    }

    @Override
    public void invokeService(String method,
                              IPanelCallback panelCallback) {
        //发起服务调用请求
        panelDevice.invokeService(method, panelCallback);
    }


    @Override
    public String getIotId() {
        return iotId;
    }

    @Override
    public boolean isValid() {
        // Both conditions are needed: panelDevice exists as soon as an attempt starts, but isInit
        // only turns true once that attempt has succeeded.
        return panelDevice != null && panelDevice.isInit();
    }
}
