/*
 * Wraps a panel device for one device id and turns oven and hood commands into property writes.
 * The constructors and reInit create a PanelDevice on the cloud-only channel strategy and
 * initialise it. A failed first completion triggers one more attempt, and the stored panelCallback
 * hears of success or of the second failure. Every command method builds a map from property name
 * to value and passes it to setProperties. setProperties wraps the map with the iotId as JSON and
 * sends it only when isValid reports the panel as initialised. getStatus and getProperties use the
 * same check, while invokeService and subAllEvents call panelDevice directly.
 */
package com.aliyun.iot.ilop.page.devop.x7.device;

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
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp;
import com.tortelin.mylibrary.dev.CookbookParam;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class X7Device extends MarsDevice {
    private String TAG = X7Device.class.getSimpleName();
    /**
     * A new instance is assigned on each init attempt. If the PanelDevice constructor throws, the
     * previous value, possibly null, is kept.
     */
    private PanelDevice panelDevice;
    private String iotId = "";
    /**
     * Receives init results. It is set by the three-argument constructor or by reInit with a
     * callback, and otherwise stays null, so results are dropped.
     */
    private IPanelCallback panelCallback;

    public X7Device(Context context, String iotId) {
        this.iotId = iotId;
        setProductKey("YOUR_PRODUCT_KEY");


        X7DeviceInit(context, iotId,true);

    }
    public X7Device(Context context, String iotId,IPanelCallback panelCallback) {
        this.iotId = iotId;
        setProductKey("YOUR_PRODUCT_KEY");
        this.panelCallback = panelCallback;

        X7DeviceInit(context, iotId,true);

    }

    /**
     * With reTry true, a failed completion starts one more attempt with reTry false, so one call
     * makes at most two attempts. The result callback is read through getPanelCallback when the
     * attempt completes, so a callback set later by reInit still gets a pending result.
     */
    private void X7DeviceInit(Context context, String iotId,boolean reTry) {
        try{
            // Each attempt builds a fresh PanelDevice, so a retry does not reuse the instance
            // whose init failed.
            panelDevice = new PanelDevice(iotId, new PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY));
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object o) {
                    if(!success){
                        if(reTry){
                            // first failure: retry once without further retries
                            initPanel(X7Device.this,context,iotId,false);

                        }else{
                            if(getPanelCallback(X7Device.this) != null){
                                getPanelCallback(X7Device.this).onComplete(success, o);
                            }
                        }
                    }else{
                        if(getPanelCallback(X7Device.this) != null){
                            getPanelCallback(X7Device.this).onComplete(success, o);
                        }
                    }
                }
            });
        }catch (Exception e){
            // Exceptions are logged and reported to the callback as a failure. panelDevice may
            // then be absent or uninitialised, and isValid reports false.
            Log.e(TAG, "init error     e:" + e.toString());
            Log.e(TAG, "init error     TmpSdk.getCloudProxy:" + TmpSdk.getCloudProxy());
            if (panelCallback != null) {
                panelCallback.onComplete(false, e.toString());
            }
        }

    }

    /**
     * Static accessor that the anonymous init callback uses to read the field at completion time,
     * not at the time the attempt started.
     */
    public static IPanelCallback getPanelCallback(X7Device device) {
        return device.panelCallback;
    }


    @Override
    public String getIotId() {
        return this.iotId;
    }

    /**
     * Gate for setProperties, getStatus and getProperties. While it is false those calls fail at
     * once with the message init is wrong, without contacting the device.
     */
    @Override
    public boolean isValid() {
        return this.panelDevice != null && this.panelDevice.isInit();
    }

    @Override
    public void reInit(Context context) {
        // Keeps whatever panelCallback is already stored.
        X7DeviceInit(context, iotId,true);
    }
    @Override
    public void reInit(Context context,IPanelCallback panelCallback) {
        // The callback is replaced before init starts, so results of this attempt and of any
        // attempt still pending go to the new callback.
        this.panelCallback = panelCallback;
        X7DeviceInit(context, iotId,true);
    }

    /**
     * Static entry used by the init callback to start the single retry.
     */
    public static void initPanel(X7Device x7Device,Context context,String iotId,boolean reTry) {
        x7Device.X7DeviceInit(context,iotId,reTry);
    }

    @Override
    public void setProperties(Map<String, Object> items, IPanelCallback iCallback) {
        // Null items fail at once with request is invalid, even before the isValid check.
        if (items == null) {
            if (iCallback != null) {
                iCallback.onComplete(false, "request is invalid");
            }
            return;
        }
        if (isValid()) {
            // The request sent has the shape {"iotId": id, "items": {...}}. For example,
            // pauseCooking sends items {"StOvOperation": 1}.
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("iotId", iotId);
            request.put("items", items);
            // Gson serialises nested values such as the stage list or the cookbook parameters by
            // their fields.
            Gson gson = new GsonBuilder().create();
            panelDevice.setProperties(gson.toJson(request), iCallback);
        } else {
            if (iCallback != null) {
                iCallback.onComplete(false, "init is wrong");
            }
        }
    }





    @Override
    public void getStatus(IPanelCallback iPanelCallback) {
        // Forwards to the panel when it is initialised; otherwise the callback, if any, gets false
        // with init is wrong.
        if (isValid()) {
            panelDevice.getStatus(iPanelCallback);
        } else {
            if (iPanelCallback != null) {
                iPanelCallback.onComplete(false, "init is wrong");
            }
        }
    }


    @Override
    public void getProperties(IPanelCallback iPanelCallback) {
        // Same gate and failure message as getStatus.
        if (isValid()) {
            panelDevice.getProperties(iPanelCallback);
        } else {
            if (iPanelCallback != null) {
                iPanelCallback.onComplete(false, "init is wrong");
            }
        }
    }

    @Override
    public void invokeService(String methodName, IPanelCallback iPanelCallback) {
        // There is no isValid gate here, so the caller must ensure init has created panelDevice; a
        // null field throws.
        panelDevice.invokeService(methodName, iPanelCallback);

    }

    @Override
    public PanelDevice getPanelDevice() {
        return this.panelDevice;
    }

    @Override
    public void subAllEvents(IPanelEventCallback iPanelEventCallback) {
        // Subscribes without the isValid gate. The subscription result is only logged and never
        // reaches the caller.
        panelDevice.subAllEvents(iPanelEventCallback, new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object result) {
                Log.d(TAG, isSuccess + "subAllEvents==" + result);

            }
        });

    }



    /**
     * 普通烤模式开始烹饪
     *
     * @param mode
     * @param temp
     * @param hours
     * @param minute
     * @param iPanelCallback
     */
    public void startCookingStep1(int mode, int temp, int hours, int minute, IPanelCallback iPanelCallback) {
        // Differs from startCookingImmediately only in MultiMode 0 instead of 2, and in
        // StOvOrderTimer taking the minute argument instead of 0. All values are sent unchecked.
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("StOvMode", mode);
        items.put("MultiMode", 0);
        items.put("StOvOrderTimer", minute);
        items.put("StOvSetTimer", hours);
        items.put("StOvSetTemp", temp);

        setProperties(items, iPanelCallback);
    }

    /**
     * 立即开始烹饪
     *
     * @param mode
     * @param temp
     * @param hours
     * @param iPanelCallback
     */
    public void startCookingImmediately(int mode, int temp, int hours, IPanelCallback iPanelCallback) {
        // StOvOrderTimer is fixed at 0 and MultiMode is 2; the other keys match startCookingStep1.
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("StOvMode", mode);
        items.put("MultiMode", 2);
        items.put("StOvOrderTimer", 0);
        items.put("StOvSetTimer", hours);
        items.put("StOvSetTemp", temp);

        setProperties(items, iPanelCallback);
    }

    /**
     * 多段模式烤箱烹饪
     *
     * @param multiStageContentProp
     * @param iPanelCallback
     */
    public void startMultiStepCooking(ArrayList<MultiStageContentSimpleProp> multiStageContentProp, IPanelCallback iPanelCallback) {
        // Sends StOvOperation 0, MultiMode 2 and the whole stage list in one write, instead of one
        // write per stage.
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("StOvOperation", 0);
        items.put("MultiMode", 2);
        items.put("MultiStageContent", multiStageContentProp);
        setProperties(items, iPanelCallback);
    }

    /**
     * 智能菜谱
     *
     * @param cookbookID
     * @param cookbookName
     * @param params
     * @param iPanelCallback
     */
    public void startSmartCookCooking(int cookbookID, String cookbookName, List<CookbookParam> params, IPanelCallback iPanelCallback) {
        // MultiMode is 1 here, and SysPower is set to SwitchEnum.ON in the same request, which no
        // other start method does.
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("CookbookID", cookbookID);
        items.put("CookbookName", cookbookName);
        items.put("StOvOperation", 0);
        items.put("MultiMode", 1);
        items.put("CookbookParam", params);
        items.put("SysPower", SwitchEnum.ON.getValue());
        setProperties(items, iPanelCallback);
    }
    /**
     * 恢复
     *
     * @param iPanelCallback
     */
    public void continueCooking(IPanelCallback iPanelCallback) {
        // continueCooking, pauseCooking, stopCooking and finishCooking each send only
        // StOvOperation, with 0, 1, 2 and 3 in turn. setStOvOperation sends any value the same
        // way.
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("StOvOperation", 0);
        setProperties(items, iPanelCallback);
    }

    /**
     * 暂停
     *
     * @param iPanelCallback
     */
    public void pauseCooking(IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("StOvOperation", 1);
        setProperties(items, iPanelCallback);
    }

    /**
     * 终止
     *
     * @param iPanelCallback
     */
    public void stopCooking(IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("StOvOperation", 2);
        setProperties(items, iPanelCallback);
    }

    /**
     * 结束
     *
     * @param iPanelCallback
     */
    public void finishCooking(IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("StOvOperation", 3);
        setProperties(items, iPanelCallback);
    }


    public void setSysPower(int value, IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        // The value is sent as given. startSmartCookCooking uses SwitchEnum.ON.getValue() for the
        // on state.
        items.put("SysPower", value);
        setProperties(items, iPanelCallback);
    }

    public void setStOvOperation(int value, IPanelCallback iPanelCallback) {
        //0 继续 1暂停 2 停止 3 结束
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("StOvOperation", value);
        setProperties(items, iPanelCallback);
    }


    //hood


    //停机时间
    public void setHoodOffTimer(int value, IPanelCallback iPanelCallback) {
        // This and each hood or volume setter below writes one property with the raw int and no
        // range check. Like every command, it fails with init is wrong while the panel is not
        // initialised.
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("HoodOffTimer", value);
        setProperties(items, iPanelCallback);
    }

    //挡位
    public void setHoodSpeed(int value, IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("HoodSpeed", value);
        setProperties(items, iPanelCallback);
    }


    //NFC解锁状态
    public void setNfcStatus(int value, IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("NfcStatus", value);
        setProperties(items, iPanelCallback);
    }

    //联动关联
    public void setHoodLightLink(int value, IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("HoodLightLink", value);
        setProperties(items, iPanelCallback);
    }

    //联动关联
    public void setHoodStoveLink(int value, IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("HoodStoveLink", value);
        setProperties(items, iPanelCallback);
    }

    //照明灯
    public void setHoodLight(int value, IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("HoodLight", value);
        setProperties(items, iPanelCallback);
    }


    //语音音量
    public void setVoiceVolume(int value, IPanelCallback iPanelCallback) {
        Map<String, Object> items = new HashMap<String, Object>();
        items.put("VoiceVolume", value);
        setProperties(items, iPanelCallback);
    }


    /**
     * Clears the access token cache of the DeviceManager singleton, which is not tied to this
     * device, and only when a panel object exists. panelDevice itself is kept, so isValid can
     * still report true afterwards, and any exception is swallowed.
     */
    public void unInit(){
        try {
            if(panelDevice != null){
                DeviceManager.getInstance().clearAccessTokenCache();
            }
        }catch (Exception e){

        }

    }

}
