/*
 * Runs a recipe's one-key start on a device, and also lists devices and collects recipes. A start
 * is a chain: setOneKeyStartRequest stores the recipe and callback in static fields and reads the
 * device status. For an online device it reads the properties, checks them and sends the first
 * cooking step; on MSG_STEP1 it sends the second step and reports the result. Handler messages
 * link the status and step replies. collectDevMenu saves a recipe on selected devices, then
 * deletes entries from unselected ones, and merges all answers into one boolean. getCurrentDevice
 * lists the account's bound devices, filtered by type.
 */
package com.aliyun.iot.ilop.page.devadd.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.ilop.page.devadd.bean.OldStatusBean;
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDevice;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDeviceManager;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.q6.device.Q6Device;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.CookBookDeleteCollectInfo;
import com.tortelin.mylibrary.dev.CookBookInfo;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.OnGetCurrentDevListener;
import com.tortelin.mylibrary.dev.OnSetCollectDevResultListener;
import com.tortelin.mylibrary.dev.OneKeyStartCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every field is static and shared, so the service holds one start request at a time, and a new
 * request overwrites the recipe, callback and device of the one before.
 */
public class OneKeyStartService {
    /**
     * The handler treats this code as "first cooking step accepted"; the status path uses the
     * literal codes 115 and 116 instead.
     */
    public final static int MSG_STEP1 = 848;
    public final static int MSG_SELECTED = 849;
    /**
     * Set by setOneKeyStartRequest and read later by the handler and the property callback, so it
     * must be assigned before any of their messages or replies arrive.
     */
    public static MarsDevice panelDevice = null;
    public static CookBookInfo mRequestbean = null;
    public static OneKeyStartCallback mCommonCallback = null;
    public static List<MarsDevice> panelDevList = null;
    /**
     * Recipe stored by collectDevMenu and saved to each selected device.
     */
    public static CookBookCollection collectCBBean = null;
    private String TAG = OneKeyStartService.class.getSimpleName();

    /**
     * Device saves run side by side. An AtomicInteger counts the answers still outstanding, so
     * only the last answer moves on to deletions or to the listener, which gets one combined
     * boolean.
     */
    public static void collectDevMenu(ArrayList<String> selectediotIds, CookBookCollection bean, List<CookBookDeleteCollectInfo> noSelectediotIds, OnSetCollectDevResultListener listener) {
        collectCBBean = bean;
        // Selected ids are mapped to iotIds through DeviceStateHelper. A null or empty result
        // skips saving and goes straight to the deletions.
        List <String> iotIds = DeviceStateHelper.getInstance().getIotIdList(selectediotIds);
        if (iotIds != null && iotIds.size() > 0) {
            // Example: three devices and the second save fails. pending goes 3, 2, 1, 0, and
            // allAdded is false when the third answers, so the final result is false even if every
            // later delete succeeds.
            final AtomicInteger pending = new AtomicInteger(iotIds.size());
            final AtomicBoolean allAdded = new AtomicBoolean(true);
            for (int i = 0; i < iotIds.size(); i++) {
                final int index = i;
                // The device is fetched as type "Q6" and cast, so every mapped id must resolve to
                // a Q6Device here.
                Q6Device q6Device = (Q6Device) MarsDeviceManager.getInstance().getDevice(iotIds.get(i),"Q6");
                q6Device.saveDevMenu(collectCBBean,new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object result) {
                        Log.d("collectDevMenu","selectediotIds = " + iotIds.get(index)+ "result = " + String.valueOf(success) + result);
                        // The next step runs once every device has answered; a failed save makes
                        // the listener receive false.
                        if (!success) {
                            allAdded.set(false);
                        }
                        if (pending.decrementAndGet() == 0) {
                            if (noSelectediotIds != null && noSelectediotIds.size() > 0) {
                                unSelectCollection(noSelectediotIds,allAdded.get(),listener);
                            }else{
                                if (listener != null) {
                                    listener.OnSetCollectDevResult(allAdded.get());
                                }
                            }
                        }
                    }
                });
            }
        }else{
            // Having nothing to save counts as success, so the result then depends only on the
            // deletions.
            if (noSelectediotIds != null && noSelectediotIds.size() > 0) {
                unSelectCollection(noSelectediotIds,true,listener);
            }else{
                if (listener != null) {
                    listener.OnSetCollectDevResult(true);
                }
            }

        }

    }

    /**
     * Deletes the entry named by its pid from each unselected device. allAdded seeds allRemoved,
     * so a failed save still yields false after successful deletes.
     */
    private static void unSelectCollection(List<CookBookDeleteCollectInfo> noSelectediotIds, boolean allAdded, OnSetCollectDevResultListener listener) {
        if (noSelectediotIds != null && noSelectediotIds.size() > 0) {
            final AtomicInteger pending = new AtomicInteger(noSelectediotIds.size());
            final AtomicBoolean allRemoved = new AtomicBoolean(allAdded);
            for (int i = 0;i < noSelectediotIds.size();i++) {
                final int index = i;
                // The device is found from the entry's MAC through DeviceStateHelper, not from an
                // id passed in.
                String iotId = DeviceStateHelper.getInstance().getIotId(noSelectediotIds.get(i).getDeviceMac());
                Q6Device q6Device = (Q6Device) MarsDeviceManager.getInstance().getDevice(iotId,"Q6");
                q6Device.deleteDevMenu(noSelectediotIds.get(i).getPid(),new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object result) {

                        // The listener is told once every delete has answered, true only when all
                        // saves and deletes succeeded.
                        if (!success) {
                            allRemoved.set(false);
                        }
                        if (pending.decrementAndGet() == 0) {
                            if (listener != null) {
                                listener.OnSetCollectDevResult(allRemoved.get());
                            }
                        }
                    }
                });
            }
        }else{
           // This branch reports true without looking at allAdded. collectDevMenu only calls this
           // method with a non-empty list, so it never reaches this branch from there.
           if (listener != null) {
               listener.OnSetCollectDevResult(true);
            }

        }
    }

    /**
     * Each outcome goes through returnDevInfo, so the listener is called at most once, on the main
     * thread. It gets either a non-empty device list or a failure message.
     */
    public static void getCurrentDevice(String devType, OnGetCurrentDevListener listener) {
        DeviceInfoBusiness.listByAccount(new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // Transport failures, non-200 codes, bad bodies and parse exceptions all share the
                // network-error message.
                returnDevInfo(false,null,"网络连接错误",listener);

            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                int tmpCode = 0;
                String tmpLocalizedMsg = null;
                tmpCode = ioTResponse.getCode();
                tmpLocalizedMsg = ioTResponse.getLocalizedMsg();
                // Only code 200 with a JSONObject body counts as a usable answer.
                if (tmpCode != 200) {
                    returnDevInfo(false,null,"网络连接错误",listener);
                    return;
                }
                Object tmpData = ioTResponse.getData();
                if(tmpData == null || !(tmpData instanceof JSONObject)){
                    returnDevInfo(false,null,"网络连接错误",listener);
                    return;
                }
                try{
                    // The device array sits under the body's "data" key. A missing key makes
                    // getJSONArray throw, which ends in the catch below.
                    JSONArray array = ((JSONObject)tmpData).getJSONArray("data");
                    List<DeviceInfoBean> devList = JSON.parseArray(array.toString(), DeviceInfoBean.class);
                    if (devList == null || devList.size() == 0) {
                        returnDevInfo(false,null,"您还未绑定设备，请绑定后重试",listener);
                        return;
                    }
                    // An empty devType skips filtering, so "" returns every bound device. Any
                    // other type keeps only the devices Utils.filterValidDevList accepts, and an
                    // empty result gets the not-supported message.
                    if (!devType.equals("")) {
                        devList = Utils.filterValidDevList(devType,devList);
                    }
                    if (devList != null && devList.size() > 0) {
                       returnDevInfo(true,devList,"",listener);
                        return;
                    }else{
                        returnDevInfo(false,null,"您绑定的设备不支持该菜谱一键启动",listener);
                        return;
                    }
                } catch (Exception e){
                    returnDevInfo(false,null,"网络连接错误",listener);
                    e.printStackTrace();
                    return;
                }
            }
        });
    }



    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class.
     * The device lookup, the property read and the second cooking step are started there.
     */
    @SuppressLint("HandlerLeak")
    public static Handler mOneKeyStartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_STEP1) {
                // The second step, sent with value 2, is issued only when panelDevice has type
                // "Q6".
                if (panelDevice.getDevType() != null && panelDevice.getDevType().equals("Q6")) {
                    //设置第二步，
                    ((Q6Device)panelDevice).setCookStep2(2, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, @Nullable Object result) {
                            // A failed second step is reported as a start failure.
                            if (success) {
                                //返回一键启动成功码
                                returnResult(mCommonCallback,true,"");
                            } else {
                                returnResult(mCommonCallback,false,"当前无法启动设备，请确保设备处于正常状态");
                            }

                        }
                    });
                }

            }
            // 115: device online, read its properties
            else if (msg.what == 115) {
                panelDevice.getProperties(getEqPropsCallBack);
            // 116: device offline
            }else if (msg.what == 116) {
               returnResult(mCommonCallback,false,"设备已离线，请联网后重试");
            }
        }
    };
    /**
     * Receives the status requested in setOneKeyStartRequest and turns it into handler messages,
     * so the next call starts on the handler's thread.
     */
    public static IPanelCallback getStatusCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object result) {
            if (success) {
                try{
                    // The raw result is turned into a string and parsed with Gson. A missing data
                    // object throws here and is reported as a failure.
                    OldStatusBean statusBean = GsonUtils.fromJson(String.valueOf(result),OldStatusBean.class);
                    int status = statusBean.getData().getStatus();
                    // Statuses 1 and 3 have their own step; any other value, or an exception
                    // while parsing, is reported as a failure.
                    switch (status) {
                        case 3:
                            Message msg = new Message();
                            msg.what = 116;
                            mOneKeyStartHandler.sendMessage(msg);
                            break;
                        case 1:
                            Message msgProperty = new Message();
                            msgProperty.what = 115;
                            mOneKeyStartHandler.sendMessage(msgProperty);
                            break;
                        default:
                            returnResult(mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态");
                            break;
                    }
                }catch(Exception e) {
                    returnResult(mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态");
                }
            }else{
                returnResult(mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态");
            }
        }
    };
    /**
     * Checks the properties in a fixed order before starting: required fields present, door not
     * open, no blocking error, oven idle. The first failed check reports its message and stops;
     * the first cooking step is sent only after every check passes.
     */
    public static IPanelCallback getEqPropsCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object result) {
            if (success) {
                try{
                    Log.d("OneKeyStartService",String.valueOf(result));
                    // The anonymous TypeToken keeps the generic argument, so Gson can fill
                    // Q6ResponsePropDataBean inside the wrapper.
                    Type type = new TypeToken<DevResponsePropertiesBean<Q6ResponsePropDataBean>>() {}.getType();
                    DevResponsePropertiesBean<Q6ResponsePropDataBean> propDataBean = GsonUtils.fromJson(String.valueOf(result),type);

                    if (propDataBean == null || propDataBean.getData() == null || propDataBean.getData().getHoodLight() == null || propDataBean.getData().getStOvState() == null) {
                        returnResult(mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态");
                        return;
                    }
                    // A door state of 1 blocks the start with the close-the-door message; a
                    // missing door state does not block it.
                    if (propDataBean.getData().getStOvDoorState() != null && propDataBean.getData().getStOvDoorState().getValue() == 1) {
                        returnResult(mCommonCallback,false,"请先关闭蒸箱门");
                        return;
                    }
                    // Error codes taken from the properties are checked by DevUtil against the
                    // device type derived from a fixed product key. A false answer is a failure.
                    ArrayList<Integer> errBeanList = Q6DevUtil.getErrorCode(propDataBean.getData());
                    if (!DevUtil.checkIfDevErrorEnable(DevUtil.getDevTypeFromProductKey("a17JZbZVctc"),123, errBeanList)) {
                        //返回错误
                        returnResult(mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态");
                        return;
                    }
                    // Any oven state other than 0 means the device is busy; for example, 1 gives
                    // the device-running message.
                    if (propDataBean.getData().getStOvState().getValue() != 0) {
                        //返回设备正在运行中
                        returnResult(mCommonCallback,false,"设备正在运行，请停止后重试");
                        return;
                    }
                   //第一步，开启菜谱
                    if (panelDevice.getDevType() != null && panelDevice.getDevType().equals("Q6")) {
                        ((Q6Device)panelDevice).startCookMenu(mRequestbean, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean success, @Nullable Object result) {
                                if (success) {
                                    // Success only queues MSG_STEP1. The second step is sent from
                                    // the handler, not from this callback.
                                    Message msg = Message.obtain();
                                    msg.what = MSG_STEP1;
                                    mOneKeyStartHandler.sendMessage(msg);
                                } else {
                                    returnResult(mCommonCallback,false,"当前无法启动设备，请确保设备处于正常状态");
                                }
                            }
                        });
                    }
                }catch(Exception e) {
                    Log.d("OneKeyStartService","getEqPropsCallBack e = " + e.getMessage());
                    returnResult(mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态");
                }
            }else {
                returnResult(mCommonCallback,false,"启动失败，请确保APP和设备处于正常状态");
            }
        }
    };


    /**
     * Starts a one-key start. It saves the recipe and callback for the later callbacks, then on
     * the handler looks up the device and asks for its status, beginning the chain of status,
     * properties, first step and second step.
     */
    public static void setOneKeyStartRequest(String iotId, String devType, CookBookInfo bean, OneKeyStartCallback callback) {
        mRequestbean = bean;
        mCommonCallback = callback;
        mOneKeyStartHandler.post(new Runnable() {
            @Override
            public void run() {
                // The looked-up device is kept in panelDevice, which the later steps read without
                // fetching it again.
                panelDevice = MarsDeviceManager.getInstance().getDevice(iotId,devType);
                panelDevice.getStatus(getStatusCallBack);
            }
        });
    }

    /**
     * Posts the outcome to the main thread, and a null listener drops it. The list argument
     * carries the devices on success and null on failure.
     */
    private static void returnDevInfo(boolean success, List<DeviceInfoBean> reason, String message, OnGetCurrentDevListener listener){
        if (listener == null) {
            return;
        }
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                listener.onGetCurrentDev(success,reason,message);
            }
        });
    }

    /**
     * Unlike returnDevInfo, this calls the callback directly on the current thread. On success the
     * message is not used.
     */
    private static void returnResult(OneKeyStartCallback listener, boolean success, String message) {
        if (listener != null) {
            if (success) {
                listener.onOneKeyStartSuccess();
            }else{
                listener.onOneKeyStartFailed(message);
            }
        }
    }

}
