/*
 * Starts cookbook recipes on connected cooking devices with one key, and answers device queries
 * for those recipes, through one shared instance. A product key picks a device-specific
 * IOneKeyStart implementation. A start request stores the recipe, menu id and callback in fields,
 * then asks the device for its status on the main thread, and a shared panel callback checks the
 * returned properties before cooking starts. Device lists come from the account's bound devices
 * through DeviceInfoBusiness, optionally filtered by a cookbook criterion, and reach listeners as
 * results or failure messages. Because the callbacks read the fields, they always act on the
 * request that was stored last.
 */
package com.aliyun.iot.ilop.page.devadd.service.onekeystart;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness;
import com.aliyun.iot.ilop.page.devadd.service.DeviceStateHelper;
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl.E70BC01;
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl.E70BCZ01;
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl.Q6;
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl.X502BCZ;
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl.X50BCZ;
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl.X6BC;
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl.X7BC;
import com.aliyun.iot.ilop.page.devadd.service.onekeystart.impl.X8BC01;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.CookBookDeleteCollectInfo;
import com.tortelin.mylibrary.dev.CookBookInfo;
import com.tortelin.mylibrary.dev.CookBookInfoNew;
import com.tortelin.mylibrary.dev.CookbookParam;
import com.tortelin.mylibrary.dev.CookbookParamNew;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService;
import com.tortelin.mylibrary.dev.OnDefaultDevResultListener;
import com.tortelin.mylibrary.dev.OnGetCurrentDevListener;
import com.tortelin.mylibrary.dev.OnSetCollectDevResultListener;
import com.tortelin.mylibrary.dev.OneKeyStartCallback;
import com.tortelin.mylibrary.main.App;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

@Deprecated
public class OneKeyStartServiceManager implements IOneKeyStartModuleService {
    private String TAG = OneKeyStartServiceManager.class.getSimpleName();
    /**
     * Implementation chosen by the latest setOneKeyStartRequest; getEqPropsCallBack validates and
     * starts cooking through it, and isRelatedDevRuning uses its iotId to prefer that device.
     */
    public IOneKeyStart panelDeviceNew;
    /**
     * Menu id of the latest start request, passed to startSmartCooking once the property check
     * passes; stays 0 until a request arrives.
     */
    public int mMenuId=0;
    /**
     * Recipe of the latest start request; a CookBookInfoNew request stores its converted
     * CookBookInfo here.
     */
    public CookBookInfo mRequestbean;
    /**
     * Status callback of the start flow, built once in the constructor and reused by every start
     * request.
     */
    private IPanelCallback getEqPropsCallBack;
    /**
     * Status callback of the running-device check, built once and reused by every
     * isRelatedDevRuning call.
     */
    private IPanelCallback getEqPropsCallBack2;
    /**
     * Implementation picked by isRelatedDevRuning; getEqPropsCallBack2 calls checkLogicValid on
     * it.
     */
    public IOneKeyStart currentDevice;
    /**
     * Callback of the latest start request, handed to returnResult when the status query fails.
     */
    public OneKeyStartCallback mCommonCallback;
    /**
     * Menu passed to the most recent collectDevMenu call.
     */
    public CookBookCollection collectCBBean;
    /**
     * Listener of the latest isRelatedDevRuning call; getEqPropsCallBack2 reports its boolean
     * result here and checks it for null first.
     */
    public OnDefaultDevResultListener onDefaultDevResultListener;
    /**
     * Recipe name given to the latest isRelatedDevRuning call.
     */
    public  String cookName;
    /**
     * Holder idiom: INSTANCE is built when the holder class is first initialized, which the JVM
     * does once and thread-safely on the first get() call.
     */
    public static final class InstanceHolder {
        private static final OneKeyStartServiceManager INSTANCE = new OneKeyStartServiceManager();

        private InstanceHolder() {}

        public static OneKeyStartServiceManager get() {
            return INSTANCE;
        }
    }

    /**
     * Every caller shares this one instance and its request fields; the public constructor can
     * still create separate instances with their own state.
     */
    public static OneKeyStartServiceManager getInstance() {
        return OneKeyStartServiceManager.InstanceHolder.get();
    }

    public OneKeyStartServiceManager() {
        // Only when the status query succeeds and checkIfPropsValid accepts the stringified result
        // against the stored recipe does smart cooking start with the stored menu id; a rejected
        // check sends nothing from this callback.
        getEqPropsCallBack = new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object result) {
                if(success) {
                    try {
                        Log.d("OneKeyStartService",String.valueOf(result));
                        if(panelDeviceNew.checkIfPropsValid(String.valueOf(result), mRequestbean)) {
                            panelDeviceNew.startSmartCooking(mMenuId, mRequestbean);

                        }
                    }catch (Exception e) {
                        // Exceptions from the check or the start are only logged, so the start
                        // callback hears nothing from this path.
                        Log.d("OneKeyStartService","getEqPropsCallBack e = "+e.getMessage());
                    }
                }else {
                    // A failed status query is reported through the implementation's returnResult,
                    // using the stored callback and a fixed user-facing message.
                    panelDeviceNew.returnResult(mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态");

                }
            }
        };

        // Turns the device status into one boolean for the stored listener: checkLogicValid
        // decides on success, and a failed query or any exception gives false.
        getEqPropsCallBack2 = new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object result) {
                if(success) {
                    try {
                        Log.d("OneKeyStartService",String.valueOf(result));
                        // A null result makes toString throw; the catch below then reports false.
                        if(onDefaultDevResultListener != null)
                            onDefaultDevResultListener.OnDefaultDevResult(currentDevice.checkLogicValid(result.toString()));
                    }catch (Exception e) {
                        if(onDefaultDevResultListener != null)
                            onDefaultDevResultListener.OnDefaultDevResult(false);
                        Log.d("OneKeyStartService","getEqPropsCallBack e = "+e.getMessage());
                    }
                }else {
                    if(onDefaultDevResultListener != null)
                        onDefaultDevResultListener.OnDefaultDevResult(false);
                }
            }
        };
    }

    /**
     * Compares the product key against eight fixed DeviceInfoEnum keys in order and returns a new
     * implementation bound to the app context and iotId for the first match. An unknown key
     * returns null. productKey must be non-null because equals is called on it.
     */
    private IOneKeyStart getOneKeyStartImpl(String iotId, String productKey) {
        if (productKey.equals(DeviceInfoEnum.Q6BC.getProductKey())) {
            return new Q6(App.getContext(),iotId);
        }else if (productKey.equals(DeviceInfoEnum.X6BC.getProductKey())){
            return new X6BC(App.getContext(),iotId);
        }else if (productKey.equals(DeviceInfoEnum.X7BC.getProductKey())) {
            return new X7BC(App.getContext(),iotId);
        }else if (productKey.equals(DeviceInfoEnum.X50BCZ.getProductKey())) {
            return new X50BCZ(App.getContext(),iotId);
        }else if (productKey.equals(DeviceInfoEnum.X5BCZ02.getProductKey())) {
            return new X502BCZ(App.getContext(),iotId);
        }else if (productKey.equals(DeviceInfoEnum.X8BC01.getProductKey())) {
            return new X8BC01(App.getContext(),iotId);
        }else if (productKey.equals(DeviceInfoEnum.E70BC01.getProductKey())) {
            return new E70BC01(App.getContext(),iotId);
        }else if (productKey.equals(DeviceInfoEnum.E70BCZ01.getProductKey())) {
            return new E70BCZ01(App.getContext(),iotId);
        }
        return null;
    }

    @Override
    public void init(Context context) {

    }
    /**
     * Returns null, so callers must handle a missing list.
     */
    @Override
    public ArrayList<String> getBindDevTypeList() {
        return null;
    }

    /**
     * Stores the request in the shared fields, then looks up the implementation and queries its
     * status on the main thread, so the lookup and the query never run on the caller's thread.
     */
    @Override
    public void setOneKeyStartRequest(String iotId, String productKey, int menuId, CookBookInfo requestBean, OneKeyStartCallback callback) {
        // The fields are written before the post so getEqPropsCallBack can read them when the
        // status arrives.
        mRequestbean = requestBean;
        mCommonCallback = callback;
        mMenuId = menuId;
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                panelDeviceNew = getOneKeyStartImpl(iotId,productKey);
                if (panelDeviceNew != null) {
                    panelDeviceNew.getStatus(getEqPropsCallBack);
                }else {
                    // An unsupported product key fails at once through the passed callback, and no
                    // status query is made.
                    callback.onOneKeyStartFailed("该设备暂不支持");
                }
            }
        });
    }

    /**
     * A null listener means nothing is sent. Otherwise delivery is posted to the main thread, so
     * the listener runs there whatever thread the response arrives on.
     */
    private void returnDevInfo(boolean b, List<DeviceInfoBean> list, String desc, OnGetCurrentDevListener onGetCurrentDevListener) {
        if (onGetCurrentDevListener == null)
            return;
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onGetCurrentDevListener.onGetCurrentDev(b,list,desc);
            }
        });
    }

    /**
     * Converts the new recipe format into CookBookInfo and then follows the same flow as the other
     * overload.
     */
    @Override
    public void setOneKeyStartRequest(String iotId, String productKey, int menuId, CookBookInfoNew cbin, OneKeyStartCallback callback) {
        CookBookInfo cbi = new CookBookInfo();
        // Copies id, intro and name, then unwraps each CookbookParamNew into its inner
        // CookbookParam in order; for example, three new params become a list of three
        // CookbookParam.
        cbi.setCookbookID(cbin.getCookbookID());
        cbi.setCookbookIntro(cbin.getCookbookIntro());
        cbi.setCookbookName(cbin.getCookbookName());
        List<CookbookParam> cpilist = new ArrayList<>();
        for(CookbookParamNew cpn : cbin.getCookbookParam()) {
            cpilist.add(cpn.getCookParam());
        }
        cbi.setCookbookParam(cpilist);
        mRequestbean = cbi;
        mCommonCallback = callback;
        mMenuId = menuId;
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                panelDeviceNew = getOneKeyStartImpl(iotId,productKey);
                if (panelDeviceNew != null) {
                    panelDeviceNew.getStatus(getEqPropsCallBack);
                }else {
                    callback.onOneKeyStartFailed("该设备暂不支持");
                }
            }
        });
    }

    /**
     * Adds the menu to every selected device, then removes the deleted collections, and reports
     * one combined boolean through the listener after the last callback.
     */
    @Override
    public void collectDevMenu(ArrayList<String> deviceList, CookBookCollection collectCBBean,List<CookBookDeleteCollectInfo> list,OnSetCollectDevResultListener listener) {
        this.collectCBBean = collectCBBean;
        // Each iotId is served by the Q6BC implementation, whatever the device model is.
        List<String> iotIds = DeviceStateHelper.getInstance().getIotIdList(deviceList);
        if(iotIds != null && iotIds.size() > 0) {
            // Counts outstanding add callbacks; with three devices the count goes 3, 2, 1, 0, and
            // only the third callback to arrive goes on. Atomic types keep the count right on
            // whatever thread callbacks arrive.
            final AtomicInteger pending = new AtomicInteger(iotIds.size());
            // Starts true, and any failed add clears it; nothing sets it back to true.
            final AtomicBoolean allAdded = new AtomicBoolean(true);
            for (int i = 0;i < iotIds.size();i++) {
                // Index is captured so the callback can log the iotId it belongs to.
                final int index = i;
                    getOneKeyStartImpl(iotIds.get(i),DeviceInfoEnum.Q6BC.getProductKey()).collectDevMenu(collectCBBean, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean result, @Nullable Object e) {
                            // Per-device results are logged. A failed add makes the listener
                            // receive false.
                            Log.d("collectDevMenu","selectediotIds = " + iotIds.get(index) + "result = "+ String.valueOf(result)+ e);
                            // Completion waits for every callback to arrive. Deletions run only
                            // after that, so adds always come before removals.
                            if(!result) {
                                allAdded.set(false);
                            }
                            if(pending.decrementAndGet() == 0) {
                                if(list != null && list.size() > 0) {
                                    unSelectCollection(list,allAdded.get(),listener);
                                }else {
                                    if(listener != null) {
                                        listener.OnSetCollectDevResult(allAdded.get());
                                    }
                                }
                            }
                        }
                    });
            }
        }else if(list != null && list.size() > 0) {
            // No devices to add to but entries to delete: removal starts with the add result taken
            // as true.
            unSelectCollection(list,true,listener);
        }else {
            if(listener != null) {
                // Nothing to add or remove counts as success.
                listener.OnSetCollectDevResult(true);
            }
        }

    }

    /**
     * Removes collected menus device by device, looking up each iotId from its MAC. The listener
     * gets true only when the adds before succeeded and every removal succeeds, after all have
     * completed.
     */
    private void unSelectCollection(List<CookBookDeleteCollectInfo> list,boolean allAdded,OnSetCollectDevResultListener listener) {
        if(list != null && list.size() > 0) {
            final AtomicInteger pending = new AtomicInteger(list.size());
            // Seeded with the add result so that an earlier failure carries through; if adds
            // failed and every removal succeeds, the listener still gets false.
            final AtomicBoolean allRemoved = new AtomicBoolean(allAdded);
            for (int i = 0; i < list.size();i++) {
                final int index = i;
                // Each entry's iotId is looked up from its MAC, and its pid names the collection
                // to remove; the Q6BC implementation is used for every entry.
                getOneKeyStartImpl(DeviceStateHelper.getInstance().getIotId(list.get(i).getDeviceMac()),DeviceInfoEnum.Q6BC.getProductKey()).unSelectCollection(list.get(i).getPid(),new IPanelCallback() {
                    @Override
                    public void onComplete(boolean result, @Nullable Object e) {
                        if(!result) {
                            allRemoved.set(false);
                        }
                        // The last removal callback to arrive is the only one that reports.
                        if(pending.decrementAndGet() == 0) {
                            if(listener != null) {
                                listener.OnSetCollectDevResult(allRemoved.get());
                            }
                        }
                    }
                });
            }
        }else {
            if(listener != null) {
                listener.OnSetCollectDevResult(true);
            }
        }
    }

    /**
     * Loads the account's bound devices and delivers them, filtered by cookMenuContain unless that
     * is empty, through returnDevInfo. cookMenuContain must be non-null because equals is called
     * on it.
     */
    @Override
    public void getCurrentDevInfo( final String cookMenuContain, final OnGetCurrentDevListener listener) {
                DeviceInfoBusiness.listByAccount(new IoTCallback() {
                    @Override
                    public void onFailure(IoTRequest ioTRequest, Exception e) {
                        returnDevInfo(false,null,"网络连接错误",listener);
                    }

                    @Override
                    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                        int code = ioTResponse.getCode();
                        String desc = ioTResponse.getLocalizedMsg();
                        // Only an HTTP 200 response whose data is a JSONObject gets parsed; any
                        // other response falls through to the generic network error at the end.
                        if (code == HttpURLConnection.HTTP_OK) {
                            Object data = ioTResponse.getData();
                            if (data != null && data instanceof JSONObject) {
                                try {
                                    // The device list must sit in a "data" array; if it is
                                    // missing, JSONException is thrown and the catch reports the
                                    // network error.
                                    String deviceListStr = ((JSONObject) data).getJSONArray("data").toString();
                                    List<DeviceInfoBean> devList = JSON.parseArray(deviceListStr, DeviceInfoBean.class);
                                        if (devList != null && devList.size() != 0) {
                                            List<DeviceInfoBean> validDevList = null;
                                            // An empty criterion returns every bound device, and a
                                            // non-empty one keeps only the devices
                                            // Utils.filterValidDevList accepts.
                                            if (!cookMenuContain.equals("")) {
                                                validDevList = Utils.filterValidDevList(cookMenuContain, devList);
                                            }else {
                                                validDevList = devList;
                                            }
                                            if(validDevList != null && validDevList.size() > 0) {
                                                returnDevInfo(true,validDevList,"",listener);
                                            }else {
                                                // Devices are bound but none of them passes the
                                                // filter, so an unsupported-recipe message is
                                                // returned.
                                                returnDevInfo(false,null,"您绑定的设备不支持该菜谱一键启动",listener);
                                            }
                                        } else {
                                            // The account has no bound devices, so the user is
                                            // asked to bind one.
                                            returnDevInfo(false,null,"您还未绑定设备，请绑定后重试",listener);
                                            return;
                                        }

                                } catch (Exception e) {
                                    returnDevInfo(false,null,"网络连接错误",listener);
                                    e.printStackTrace();
                                }
                                // Returning here stops the generic error below from being sent a
                                // second time.
                                return;
                            }
                        }
                        returnDevInfo(false,null,"网络连接错误",listener);
                    }
                });
    }

    /**
     * Picks one bound device that supports the recipe and reports through the listener whether it
     * passes checkLogicValid. Unlike getCurrentDevInfo, an empty criterion gives false at once,
     * and results here are not posted to the main thread.
     */
    @Override
    public void isRelatedDevRuning(final String cookMenuContain, String cooBookName,OnDefaultDevResultListener listener) {
        // Stored in fields because getEqPropsCallBack2 reports to the listener after the status
        // query completes.
        onDefaultDevResultListener = listener;
        cookName = cooBookName;
                    DeviceInfoBusiness.listByAccount(new IoTCallback() {
                        @Override
                        public void onFailure(IoTRequest ioTRequest, Exception e) {

                             onDefaultDevResultListener.OnDefaultDevResult(false);

                        }

                        @Override
                        public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                            int code = ioTResponse.getCode();
                            String desc = ioTResponse.getLocalizedMsg();
                            // Only an HTTP 200 response with JSONObject data is examined; every
                            // other response ends in false.
                            if (code == HttpURLConnection.HTTP_OK) {
                                Object data = ioTResponse.getData();
                                if (data != null && data instanceof JSONObject) {
                                    try {
                                        String deviceListStr = ((JSONObject) data).getJSONArray("data").toString();
                                        List<DeviceInfoBean> devList = JSON.parseArray(deviceListStr, DeviceInfoBean.class);
                                        if(devList != null && devList.size() != 0) {
                                            List<DeviceInfoBean> validDevList = null;
                                            // Only a non-empty criterion can select a device; an
                                            // empty one reports false before any status query.
                                            if(!cookMenuContain.equals("")){
                                               validDevList = Utils.filterValidDevList(cookMenuContain, devList);
                                            }else {
                                                onDefaultDevResultListener.OnDefaultDevResult(false);
                                                return;
                                            }
                                            if(validDevList != null && validDevList.size() > 0) {
                                                // Prefers the device from the last one-key start. If
                                                // that iotId is not among the valid devices, false
                                                // is reported.
                                                if(panelDeviceNew != null && panelDeviceNew.getIotId() != null) {
                                                    // The loop does not break, so every valid entry with
                                                    // that iotId starts its own status query.
                                                    boolean matched = false;
                                                    for(DeviceInfoBean db : validDevList) {
                                                        if(db.getIotId().equals(panelDeviceNew.getIotId())) {
                                                            matched = true;
                                                            currentDevice = getOneKeyStartImpl(db.getIotId(), db.getProductKey());
                                                            currentDevice.getStatusForRelatedDevRuning(getEqPropsCallBack2);
                                                        }
                                                    }
                                                    if(!matched) {
                                                        onDefaultDevResultListener.OnDefaultDevResult(false);
                                                    }
                                                }else{
                                                    //会优先默认进入最后一个支持该菜谱的设备
                                                    DeviceInfoBean defaultDev = validDevList.get(validDevList.size() - 1);
                                                    // With three valid devices, index 2 is chosen: the
                                                    // last one in the filtered list.
                                                    currentDevice = getOneKeyStartImpl(defaultDev.getIotId(), defaultDev.getProductKey());
                                                    currentDevice.getStatusForRelatedDevRuning(getEqPropsCallBack2);
                                                }

                                                    //返回检测结果
                                            }else{
                                                    //返回false
                                                    onDefaultDevResultListener.OnDefaultDevResult(false);
                                                }
                                        }else{
                                            //返回false
                                            onDefaultDevResultListener.OnDefaultDevResult(false);
                                            }
                                    } catch (Exception e) {
                                        // Parse and lookup exceptions report false through the
                                        // listener argument, the same object stored in the field.
                                        listener.OnDefaultDevResult(false);
                                        e.printStackTrace();
                                    }
                                    // Returning here keeps the fallback false below from being
                                    // reported as well.
                                    return;
                                }
                            }
                            //返回false
                            onDefaultDevResultListener.OnDefaultDevResult(false);
                        }
                    });
    }

}
