/*
 * Wraps one cloud-connected appliance panel, identified by its iotId, behind command methods that
 * each build a small property map and pass it to setProperties. setProperties wraps that map as
 * iotId plus items, serializes it with Gson and hands the JSON string to the PanelDevice, so every
 * property write goes through one path and one isValid gate. Construction or reInit runs panel
 * initialization, which retries once on failure and reports the final outcome to the stored
 * panelCallback. Property reads, status queries and writes answer "init is wrong" until the
 * current PanelDevice has finished initializing.
 */
package com.aliyun.iot.ilop.page.devop.q6.device;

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
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookUpdate;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookUpdateProp;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.UpdateDevMenuProp;
import com.tortelin.mylibrary.dev.CollectCbParams;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.CookBookInfo;
import com.tortelin.mylibrary.dev.CookbookIntro;
import com.tortelin.mylibrary.dev.CookbookParam;
import com.tortelin.mylibrary.dev.diy.DiyParamData;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Q6Device extends MarsDevice {
    private String TAG = Q6Device.class.getSimpleName();
    /**
     * Replaced on every initialization call; isValid and all delegating methods use whichever
     * instance was created last.
     */
    private PanelDevice panelDevice;
    /**
     * Starts empty, but both constructors overwrite it before init runs; getIotId, reInit and
     * setProperties all read it.
     */
    private String iotId = "";
    /**
     * Receives the final init result. It is set by the second constructor or by reInit with a
     * callback, and it stays null after the two-argument constructor unless reInit later supplies
     * one.
     */
    private IPanelCallback panelCallback;

    public Q6Device(Context context, String iotId) {
        this.iotId = iotId;
        setProductKey("YOUR_PRODUCT_KEY");
        // No panelCallback is stored on this path, so the init outcome is reported to no listener
        // and callers learn of success only through isValid.
        Q6DeviceInit(context, iotId, true);
    }

    public Q6Device(Context context, String iotId, IPanelCallback panelCallback){
        this.iotId = iotId;
        setProductKey("YOUR_PRODUCT_KEY");
        // Stored before initialization starts so the init callback can reach it, even when init
        // completes quickly.
        this.panelCallback = panelCallback;
        Q6DeviceInit(context, iotId,true);
    }


    /**
     * 初始化蒸汽蒸箱设备
     */
    private void Q6DeviceInit(Context context, String deviceIotId, boolean isNeedRetry) {
        try {
            PanelMethodExtraData extraData = new PanelMethodExtraData(TmpEnum.ChannelStrategy.CLOUD_CHANNEL_ONLY);
            // A new PanelDevice is built on each call, so a retry or reInit drops the previous
            // instance.
            panelDevice = new PanelDevice(deviceIotId, extraData);
            panelDevice.init(context, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object object) {
                    if (!isSuccess) {
//                      如果需要重试（构造方法和reInit中传true，重试时传false），则发起重试
                        if (isNeedRetry) {
                            // The retry passes false, so each init makes at most two attempts: if
                            // the first attempt fails and the retry fails too, only then does the
                            // callback see false. A failed first attempt is never reported on its
                            // own.
                            initPanel(Q6Device.this, context, deviceIotId, false);
                        } else if (getPanelCallback() != null) {
                            getPanelCallback().onComplete(isSuccess, object);
                        }
                    } else if (getPanelCallback() != null) {
                        getPanelCallback().onComplete(isSuccess, object);
                    }
                }
            });
        } catch (Exception e) {
            // Only an exception thrown synchronously during setup lands here; it is reported at
            // once through the callback without a retry.
            Log.e(TAG, "init error     e:" + e.toString());
            Log.e(TAG, "init error     TmpSdk.getCloudProxy:" + TmpSdk.getCloudProxy());
            if (getPanelCallback() != null) {
                getPanelCallback().onComplete(false, e.toString());
            }
        }
    }

    private void initPanel(Q6Device device, Context context, String deviceIotId, boolean isNeedRetry) {
        device.Q6DeviceInit(context, deviceIotId, isNeedRetry);
    }

    private IPanelCallback getPanelCallback(){
        return panelCallback;
    }

    /**
     * Converts each collection step into a CookbookParam by copying nine fields one-for-one. A
     * null entry still yields a default CookbookParam, so the output keeps the input's length and
     * order. The list itself must not be null.
     */
    private List<CookbookParam> getCookbookParam(List<CollectCbParams> cbParamsList) {
        List<CookbookParam> cookbookParams = new ArrayList<>();
        for (int i = 0; i < cbParamsList.size(); i++) {
            CollectCbParams cbParams = cbParamsList.get(i);
            CookbookParam param = new CookbookParam();
            if (cbParams != null) {
                param.setFanTime(cbParams.getFanTime());
                param.setMode(cbParams.getMode());
                param.setPaused(cbParams.getPaused());
                param.setRemindText(cbParams.getRemindText());
                param.setTemp(cbParams.getTemp());
                param.setSteamTime(cbParams.getSteamTime());
                param.setTimer(cbParams.getTimer());
                param.setValid(cbParams.getValid());
                param.setWaterTime(cbParams.getWaterTime());
            }
            cookbookParams.add(param);
        }
        return cookbookParams;
    }

    /**
     * Maps each update entry's cbId, version and type onto an UpdateDevMenuProp in input order;
     * updateMenu uses the result as CookbookUpdateIDList.
     */
    public List<UpdateDevMenuProp> getCookbookUpdateIDList(List<CookbookUpdateProp> idList) {
        List<UpdateDevMenuProp> updateDevMenus = new ArrayList<>();
        for (CookbookUpdateProp prop : idList) {
            UpdateDevMenuProp menuProp = new UpdateDevMenuProp();
            menuProp.setCBID(prop.getCbId());
            menuProp.setVersion(prop.getVersion());
            menuProp.setType(prop.getType());
            updateDevMenus.add(menuProp);
        }
        return updateDevMenus;
    }

    /**
     * 清空油盒
     */
    public void clearOilBox(IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("OilBoxState", 0);
        setProperties(map, mCallback);
    }

    /**
     * 继续烹饪
     */
    public void continueCooking(IPanelCallback mCallback) {
        Map map = new HashMap();
        // StOvOperation 0 is the continue code listed on setStOvOperation; pauseCooking,
        // stopCooking and finishCooking send 1, 2 and 3 through the same property.
        map.put("StOvOperation", 0);
        setProperties(map, mCallback);
    }

    /**
     * 删除云端保存的菜谱
     *
     * @param collectCBNO 菜单编号
     */
    public void deleteDevMenu(int collectCBNO, IPanelCallback mCallback) {
        Map map = new HashMap();
        // Only CollectCBNO is written, whereas saveDevMenu sends the ID, name and parameters
        // together with the same slot number.
        map.put("CollectCBNO", collectCBNO);
        setProperties(map, mCallback);
    }

    /**
     * 结束烹饪
     */
    public void finishCooking(IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("StOvOperation", 3);
        setProperties(map, mCallback);
    }

    @Override
    public String getIotId() {
        return iotId;
    }

    @Override
    public PanelDevice getPanelDevice() {
        return panelDevice;
    }

    /**
     * 获取属性
     */
    @Override
    public void getProperties(IPanelCallback iPaneCallback) {
        // Fails fast through the callback rather than calling an uninitialized PanelDevice; with a
        // null callback the request is dropped without any signal.
        if (isValid()) {
            panelDevice.getProperties(iPaneCallback);
        } else if (iPaneCallback != null) {
            iPaneCallback.onComplete(false, "init is wrong");
        }
    }

    /**
     * 获取其他状态
     */
    @Override
    public void getStatus(IPanelCallback iPanelCallback) {
        if (isValid()) {
            panelDevice.getStatus(iPanelCallback);
        } else if (iPanelCallback != null) {
            iPanelCallback.onComplete(false, "init is wrong");
        }
    }

    @Override
    public void invokeService(String serviceCmd, IPanelCallback iPanelCallback) {
        // The command string goes to the panel exactly as given, so callers must build the
        // complete service request themselves.
        panelDevice.invokeService(serviceCmd, iPanelCallback);
    }


    @Override
    public boolean isValid() {
        // True only once init has completed on the current PanelDevice; getProperties, getStatus
        // and setProperties all gate on it.
        return null != panelDevice && panelDevice.isInit();
    }

    /**
     * 暂停烹饪
     */
    public void pauseCooking(IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("StOvOperation", 1);
        setProperties(map, mCallback);
    }

    @Override
    public void reInit(Context context) {
        // Keeps whatever panelCallback is already stored, so an earlier listener also receives
        // this init result.
        Q6DeviceInit(context, iotId, true);
    }

    @Override
    public void reInit(Context context, IPanelCallback mCallback){
        // Replacing the callback before init starts routes this attempt's result, and the result
        // of its retry, to the new listener.
        panelCallback = mCallback;
        Q6DeviceInit(context, iotId,true);
    }

    /**
     * 保存云端菜谱
     */
    public void saveDevMenu(CookBookCollection cookBookCollection, IPanelCallback mCallback){
        Map map = new HashMap();
        map.put("CollectCBID", cookBookCollection.getCbid());
        map.put("CollectCBNO", cookBookCollection.getCollectCbNo());
        map.put("CollectCBName", cookBookCollection.getCollectCbName());
        List<CollectCbParams> cbParams = cookBookCollection.getCollectCbParams();
        // The collection's steps pass through getCookbookParam. Gson's UPPER_CAMEL_CASE policy
        // then capitalizes their field names in the JSON (for example fanTime becomes FanTime),
        // unless those classes set their own serialized names.
        List<CookbookParam> params = getCookbookParam(cbParams);
        map.put("CollectCBParam", params);
        setProperties(map, mCallback);
    }

    /**
     * 进入二级菜单
     */
    public void setCookStep2(int multiMode, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("MultiMode", multiMode);
        // The sub-mode and the continue code 0 go in one request, so selecting the second-level
        // menu also resumes operation.
        map.put("StOvOperation", 0);
        setProperties(map, mCallback);
    }

    /**
     * 壁灯
     */
    public void setHoodLight(int hoodLight, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("HoodLight", hoodLight);
        setProperties(map, mCallback);

    }

    /**
     * 蒸烤定时关机
     */
    public void setHoodOffTimerStOv(int hoodOffTimerStOv, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("HoodOffTimerStOv", hoodOffTimerStOv);
        setProperties(map, mCallback);
    }

    /***
     * 油烟定时关机
     */
    public void setHoodOffTimerStove(int hoodOffTimerStove, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("HoodOffTimerStove", hoodOffTimerStove);
        setProperties(map, mCallback);
    }

    /**
     * 油烟机
     */
    public void setHoodSpeed(int hoodSpeed, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("HoodSpeed", hoodSpeed);
        setProperties(map, mCallback);

    }

    @Override
    public void setProperties(Map<String, Object> map, IPanelCallback mCallback) {
        if (map==null && mCallback!=null){
            mCallback.onComplete(false, "request is invalid");
        }

        if (isValid()) {
            // Gson writes Map keys as they are, so iotId, items and property names such as
            // HoodSpeed keep their case; the naming policy only changes the fields of nested
            // objects such as CookbookParam.
            Map mapItems = new HashMap();
            mapItems.put("iotId", iotId);
            mapItems.put("items", map);
            Gson mGson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                    .create();

            // For example, setHoodSpeed(2, cb) produces a JSON object holding "iotId" with this
            // device's id and "items":{"HoodSpeed":2}, with the two top-level keys in HashMap
            // order.
            String request = mGson.toJson(mapItems);
            panelDevice.setProperties(request, mCallback);
        } else if (mCallback != null) {
            mCallback.onComplete(false, "init is wrong");
        }
    }


    /**
     * 设置 RStoveTimingOpera 和 RStoveTimingSet
     */
    public void setRStoveTimingSet(int opera, int timingSet, IPanelCallback mCallback) {
        Map map = new HashMap();
        // The operation and the timing value are written together, so the device receives both in
        // the same request.
        map.put("RStoveTimingOpera", opera);
        map.put("RStoveTimingSet", timingSet);
        setProperties(map, mCallback);
    }

    /**
     * 0 继续 1 暂停 2 停止 3 结束
     */
    public void setStOvOperation(int stOvOperation, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("StOvOperation", stOvOperation);
        setProperties(map, mCallback);
    }

    /**
     * 系统电源
     */
    public void setSysPower(int sysPower, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("SysPower", sysPower);
        setProperties(map, mCallback);
    }


    /**
     * 定时设置
     */
    public void setTimingSet(int timingOpera, int timingSet, IPanelCallback mCallback) {
        Map map = new HashMap();
        // As with the range-hood timer, the operation code and its value travel together rather
        // than as two separate writes.
        map.put("TimingOpera", timingOpera);
        map.put("TimingSet", timingSet);
        setProperties(map, mCallback);
    }


    /**
     * 语音交互次数
     */
    public void setVoiceCount(int voiceCount, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("VoiceCount", voiceCount);
        setProperties(map, mCallback);
    }


    /**
     * 语音交互打开模式
     */
    public void setVoiceMode(int voiceMode, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("VoiceMode", voiceMode);
        setProperties(map, mCallback);

    }

    /**
     * 语音音量
     */
    public void setVoiceVolume(int voiceVolume, IPanelCallback mCallback) {
        Map map = new HashMap();
        map.put("VoiceVolume", voiceVolume);
        setProperties(map, mCallback);
    }


    /**
     * 开始/启动 菜谱
     */
    public void startCookMenu(CookBookInfo cookBookInfo, IPanelCallback iPanelCallback) {
        Map map = new HashMap();
        // Intro and parameters are sent as the cookbook already holds them, and SysPower ON is
        // added so the appliance is switched on in the same request. The collection and DIY
        // overloads do not send SysPower.
        map.put("CookbookName", cookBookInfo.getCookbookName());
        map.put("CookbookIntro", cookBookInfo.getCookbookIntro());
        map.put("CookbookParam", cookBookInfo.getCookbookParam());
        map.put("SysPower", SwitchEnum.ON.getValue());
        setProperties(map, iPanelCallback);

    }

    /**
     * 开始/启动 收藏菜谱
     */
    public void startCookMenu(CookBookCollection cookBookCollection, IPanelCallback iPanelCallback) {
        Map map = new HashMap();
        map.put("CookbookName", cookBookCollection.getCollectCbName());
        // A collection carries no intro text, so an intro whose intro, materials and steps are
        // empty strings is sent to keep CookbookIntro present in the request.
        CookbookIntro cookbookIntro = new CookbookIntro();
        //这些不需要管
        cookbookIntro.setIntro("");
        cookbookIntro.setMaterials("");
        cookbookIntro.setSteps("");
        map.put("CookbookIntro", cookbookIntro);
        List<CollectCbParams> cbParams = cookBookCollection.getCollectCbParams();
        List<CookbookParam> params = getCookbookParam(cbParams);
        map.put("CookbookParam", params);
        setProperties(map, iPanelCallback);
    }

    /**
     * 开始/启动 diy
     */
    public void startCookMenu(DiyParamData diyParamData, IPanelCallback iPanelCallback) {
        Map map = new HashMap();
        // The request has the same shape as the collection overload, with the DIY name and DIY
        // steps in place of the collection's.
        map.put("CookbookName", diyParamData.getDiyName());
        CookbookIntro cookbookIntro = new CookbookIntro();
        //这些不需要管
        cookbookIntro.setIntro("");
        cookbookIntro.setMaterials("");
        cookbookIntro.setSteps("");
        map.put("CookbookIntro", cookbookIntro);
        List<CollectCbParams> cbParams = diyParamData.getDiyParams();
        List<CookbookParam> params = getCookbookParam(cbParams);
        map.put("CookbookParam", params);
        setProperties(map, iPanelCallback);
    }


    /**
     * 启动
     */
    public void startCooking(int mode, int cookTemperature, int cookTimer, int orderTimer, IPanelCallback iPanelCallback) {
        // A full start request that resets MultiMode to 0 and passes the caller's orderTimer
        // through; startCookingImmediately sends the same keys with the order timer fixed at 0.
        Map map = new HashMap();
        map.put("StOvOperation", 0);
        map.put("StOvMode", mode);
        map.put("MultiMode", 0);
        map.put("StOvOrderTimer", orderTimer);
        map.put("StOvSetTimer", cookTimer);
        map.put("StOvSetTemp", cookTemperature);
        setProperties(map, iPanelCallback);
    }

    /**
     * 启动后 继续开始运行
     */
    public void startCookingContinue(int mode, int cookTemp, int cookTime, IPanelCallback iPanelCallback) {
        // MultiMode and StOvOrderTimer are omitted, so only mode, time and temperature change
        // along with the continue code 0, and the device keeps its other settings.
        Map map = new HashMap();
        map.put("StOvOperation", 0);
        map.put("StOvMode", mode);
        map.put("StOvSetTimer", cookTime);
        map.put("StOvSetTemp", cookTemp);
        setProperties(map, iPanelCallback);
    }


    /**
     * 立即工作
     */
    public void startCookingImmediately(int mode, int temp, int time, IPanelCallback iPanelCallback) {
        Map map = new HashMap();
        map.put("StOvOperation", 0);
        map.put("StOvMode", mode);
        map.put("MultiMode", 0);
        map.put("StOvOrderTimer", 0);
        map.put("StOvSetTimer", time);
        map.put("StOvSetTemp", temp);
        setProperties(map, iPanelCallback);
    }

    /**
     * 停止烹饪
     */
    public void stopCooking(IPanelCallback iPanelCallback) {
        Map map = new HashMap();
        map.put("StOvOperation", 2);
        setProperties(map, iPanelCallback);
    }

    @Override
    public void subAllEvents(IPanelEventCallback iPanelEventCallback) {
        // The subscription result is only logged. Events arrive on iPanelEventCallback, and the
        // caller gets no success or failure signal for the subscription itself.
        panelDevice.subAllEvents(iPanelEventCallback, new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object o) {
                Log.d(TAG, isSuccess + "subAllEvents==" + o);
            }
        });
    }

    /**
     * 反初始化,释放资源
     */
    public void unInit() {
        try {
            if (null != panelDevice) {
                // Only the manager's access-token cache is cleared, and only when a panel device
                // was created; panelDevice itself is kept, and any exception is ignored.
                DeviceManager.getInstance().clearAccessTokenCache();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 更新菜谱
     */
    public void updateMenu(String version, CookbookUpdate menuProps, IPanelCallback mCallback) {
        Map map = new HashMap();
        // CookbookUpdateState 1 is written in the same request as the version and the converted ID
        // list.
        map.put("CookbookUpdateState", 1);
        map.put("CookbookUpdateVersion", version);
        map.put("CookbookUpdateIDList", getCookbookUpdateIDList(menuProps.getCookbookUpdateIdList()));
        // The count is taken from menuProps as supplied; it is not recomputed from the size of the
        // converted list.
        map.put("CookbookUpdateIDListCnt", menuProps.getCookbookUpdateIdListCnt());
        setProperties(map, mCallback);

    }
}
