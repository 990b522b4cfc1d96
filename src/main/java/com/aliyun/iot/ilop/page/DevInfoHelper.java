/*
 * Tracks one device, chosen by the static iotId and productKey, and turns mobile-channel
 * downstream messages for it into EventBus events. init registers the downstream and connect
 * listeners, and the downstream listener routes each message by topic to the status, property,
 * event or notify handler. Those handlers parse the JSON with Gson and filter most posts to the
 * tracked iotId. They post update, current-info, state or unbind events carrying the last known
 * devStatus. Parsed fault events pass through the Handler before they are posted. setIotId and
 * setProductKey must be called before messages arrive, because productKey picks the parse type and
 * iotId filters the posts.
 */
package com.aliyun.iot.ilop.page;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.ilop.page.devadd.activity.SmartConfigActivity;
import com.aliyun.iot.ilop.page.devadd.bean.StatusBean;
import com.aliyun.iot.ilop.page.devadd.bean.UnbindEventBean;
import com.aliyun.iot.ilop.page.devadd.event.CurrentDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UnBindDeviceEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackErrorBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.ErrorValue;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.X5ErrorValue;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.template.CommonDevInfoEvent;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.tortelin.mylibrary.logger.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DevInfoHelper {
    /**
     * The device whose messages are forwarded; each handler compares the incoming iotId with this.
     * It is public, so other code can read or replace it directly.
     */
    public static String iotId = null;
    public static AApplication mAApplication = null;
    /**
     * Holds the last parsed event bean. It is overwritten by every event or fault payload parsed
     * in getDevEvent or getDevProps, even one for another device, because the assignment happens
     * before the iotId filter runs.
     */
    private static EventCallbackErrorBean eventBean = null;
    /**
     * Selects which bean type property and event payloads are parsed into. A null or unknown key
     * matches no product branch.
     */
    private static String productKey = null;
    public static Gson gson = new Gson();
    /**
     * Last status value reported for the tracked device. It starts at 1 until a /thing/status
     * message for that device arrives, and it is attached to every update and current-info event.
     */
    private static int devStatus = 1;

    private static final String TAG = "DevInfoHelper";

    /**
     * shouldHandle accepts every topic, so all downstream traffic reaches onCommand, which
     * dispatches on an exact topic match. /ota/device/forward and unmatched topics are received
     * but dropped.
     */
    private static IMobileDownstreamListener mobileDownstreamListener = new IMobileDownstreamListener() {

        @Override
        public boolean shouldHandle(String topic) {
            return true;
        }

        @Override
        public void onCommand(String topic, String cmd) {
            Log.d(TAG, "DevInfoHelper接收到Topic = " + topic + ", data=" + cmd);
            if (DevUtil.isEqual(topic, "/thing/status")){
                getDevStatus(cmd);
            } else if (DevUtil.isEqual(topic,"/thing/properties")){
                Logger.t("down_properties").d("devinfo接收到飞燕下发状态");
                handleDevProps(cmd);
            } else if (DevUtil.isEqual(topic, "/thing/event") || DevUtil.isEqual(topic,"/thing/events")){

                handleDevEvent(cmd);
            } else if (DevUtil.isEqual(topic,"/ota/device/forward")){

            } else  if (DevUtil.isEqual(topic,"/_thing/event/notify")){
                getDevNotify(cmd);
            }

        }
    };

    public static String getTag() {
        return TAG;
    }

    /**
     * Public entry point that sends a property payload through the same parsing path the channel
     * listener uses.
     */
    public static void handleDevProps(String cmd) {
         getDevProps(cmd);
    }
    /**
     * Public entry point that sends an event payload through the same parsing path the channel
     * listener uses.
     */
    public static void handleDevEvent(String cmd) {
        getDevEvent(cmd);

    }


    /**
     * Only logs channel state changes.
     */
    public static IMobileConnectListener mobileConnectListener = new IMobileConnectListener() {

        @Override
        public void onConnectStateChange(MobileConnectState state) {
            Log.d(TAG, "接收到通道状态变化，state = " + state);
            if (MobileConnectState.CONNECTED == state) {

            }
        }
    };

    public static String getCurrentProductKey(){
        return productKey;
    }

    public static EventCallbackErrorBean getEventBean(){
        return  eventBean;
    }

    public static int getDevStatusValue(){
        return devStatus;
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that initialises this class. getDevEvent and getDevProps send parsed beans here instead of
     * posting them directly.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Message 113 carries a parsed EventCallbackErrorBean. It becomes an
                // UpdateDevInfoEvent only when the tracked product key is a1n3oZED0Y8 and the
                // identifier is SteamerWorkOver or OvenWorkOver. For example, a bean with any
                // other identifier, or any event while productKey is a1wJ5yI6O37, is dropped here.
                case 113:
                    EventCallbackErrorBean msgBean = (EventCallbackErrorBean) msg.obj;
                    if (DevUtil.isEqual("a1n3oZED0Y8", DevInfoHelper.getCurrentProductKey())){
                        if ("SteamerWorkOver".equals(msgBean.getIdentifier()) ||
                                "OvenWorkOver".equals(msgBean.getIdentifier())) {
                            // iotId, product key and devStatus are read when the message is
                            // handled, not when it is sent, so a setIotId call in between changes
                            // what is attached.
                            EventBus.getDefault().post(new UpdateDevInfoEvent<>(iotId, getCurrentProductKey(), getDevStatusValue(), msgBean));
                        }
                    }

                    break;
                // Message 114 carries the exception from a failed event parse; nothing is posted
                // for it.
                case 114:
                    Exception e = (Exception) msg.obj;
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Copies fields one at a time into the existing eventBean, so eventBean must already be
     * non-null. org.json get throws JSONException for a missing key, and each cast throws
     * ClassCastException when the value has another type.
     */
    private static void setEventBean(JSONObject object) throws JSONException {
        eventBean.setIdentifier((String) object.get("identifier"));
        eventBean.setGroupIdList((List) object.get("groupIdList"));
        eventBean.setGroupId((String) object.get("groupId"));
        eventBean.setCategoryKey((String) object.get("categoryKey"));
        eventBean.setBatchId((String) object.get("batchId"));
        eventBean.setGmtCreate((Integer) object.get("gmtCreate"));
        eventBean.setProductKey((String) object.get("productKey"));
        eventBean.setType((String) object.get("type"));
        eventBean.setDeviceName((String) object.get("deviceName"));
        eventBean.setIotId((String) object.get("iotId"));
        eventBean.setNamespace((String) object.get("namespace"));
        eventBean.setTenantId((String) object.get("tenantId"));
        eventBean.setName((String) object.get("name"));
        eventBean.setThingType((String) object.get("thingType"));
        eventBean.setTime((Long) object.get("time"));

    }

    /**
     * Parses an event payload with the type getEventType returns for the current product key; for
     * a key it does not know, the payload is ignored. A matching iotId forwards the bean as
     * message 113. Any parse failure prints its stack trace and is sent as message 114.
     */
    private static void getDevEvent(String cmd) {
        Type type = null;
        try {
            type = getEventType();
            if (type != null) {
                eventBean = gson.fromJson(cmd, type);
                if (DevUtil.isEqual(eventBean.getIotId(), iotId)) {

                    Message msg = new Message();
                    msg.what = 113;
                    msg.obj = eventBean;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter writer = new StringWriter();
            PrintWriter myError = new PrintWriter(writer);
            e.fillInStackTrace().printStackTrace(myError);
            System.out.println("Json解析错误");
            System.out.println(writer);

            Message msg = new Message();
            msg.what = 114;
            msg.obj = e;
            handler.sendMessage(msg);

        }
    }

    /**
     * Clears the pending previewDevInfo only when an Unbind names the same device. The three
     * status-3 events are posted only for an Unbind of the tracked iotId. If parsing throws, or if
     * value, operation or deviceName is null, the exception is swallowed and the posts are skipped.
     */
    public static void getDevNotify(String cmd){
        try {
            UnbindEventBean unbindEventBean = gson.fromJson(cmd, UnbindEventBean.class);
            if (unbindEventBean!=null && unbindEventBean.getValue() != null){
                if (unbindEventBean.getValue().getOperation().equals("Unbind") && SmartConfigActivity.previewDevInfo!=null){
                    if (unbindEventBean.getValue().getDeviceName().equals(SmartConfigActivity.previewDevInfo.deviceName)){
                        SmartConfigActivity.previewDevInfo = null;
                    }
                }
            }
            if (unbindEventBean.getValue().getOperation().equals("Unbind") && DevUtil.isEqual(unbindEventBean.getValue().getIotId(), iotId)) {
                // All three posts carry status 3 and null data, and devStatus itself is not
                // changed here, so getDevStatusValue still returns the previous value.
                EventBus.getDefault().post(new UnBindDeviceEvent<Object>(iotId, productKey, 3, null));
                EventBus.getDefault().post(new UpdateDevInfoEvent<Object>(iotId, productKey, 3, null));
                EventBus.getDefault().post(new CurrentDevInfoEvent<Object>(iotId, productKey, 3, null));
            }
        }catch (Exception e){

        }
    }

    /**
     * Handles property payloads in one of two ways. A payload containing 故障上报 is parsed as a fault
     * event and sent as message 113. Any other payload is parsed into the bean type for productKey
     * and posted for the tracked iotId, and then a CommonDevInfoEvent is posted for whatever iotId
     * the payload names. All exceptions are logged and swallowed.
     */
    private static void getDevProps(String cmd) {

        Type type = null;
        try {
            // String.valueOf turns a null cmd into the text "null", so this contains check does
            // not throw.
            if (String.valueOf(cmd).contains("故障上报")){
                type = getEventType();
                eventBean = gson.fromJson(String.valueOf(cmd), type);
                if (DevUtil.isEqual(eventBean.getIotId(), iotId)) {
                    Message msg = new Message();
                    msg.what = 113;
                    msg.obj = eventBean;
                    handler.sendMessage(msg);
                }
            }else {
                // Each product branch follows one pattern. It parses into EventCallbackbean of
                // that product's bean, and if the iotId matches the tracked one it always posts
                // UpdateDevInfoEvent. It posts CurrentDevInfoEvent only when the items serialize
                // to more than 100 characters, so items whose JSON is 80 characters long yield
                // only the update event.
                if (DevUtil.isEqual("a1wJ5yI6O37", productKey)){
                    Type e5ZResponsePropDataBean = new TypeToken<EventCallbackbean<E5ZResponsePropDataBean>>() {}.getType();
                    EventCallbackbean<E5ZResponsePropDataBean> EventCallbackbean = gson.fromJson(cmd, e5ZResponsePropDataBean);
                    // A payload without iotId makes this call throw. Control then jumps to the
                    // catch, which also skips the CommonDevInfoEvent post below.
                    if (EventCallbackbean.getIotId().equals(iotId)) {
                        Log.d(TAG, "e5ZResponsePropDataBeanEventCallbackbean.getIotId() = " + iotId);
                        EventBus.getDefault().post(new UpdateDevInfoEvent<EventCallbackbean<E5ZResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));

                        String devPropsStr = gson.toJson(EventCallbackbean.getItems());
                        if (devPropsStr.length() > 100){
                            EventBus.getDefault().post(new CurrentDevInfoEvent<EventCallbackbean<E5ZResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));
                        }
                    }
                } else if (DevUtil.isEqual("a17JZbZVctc", productKey)) {
                    Type q6ResponsePropDataBean = new TypeToken<EventCallbackbean<Q6ResponsePropDataBean>>() {}.getType();
                    EventCallbackbean<Q6ResponsePropDataBean> EventCallbackbean = gson.fromJson(cmd, q6ResponsePropDataBean);
                    if (EventCallbackbean.getIotId().equals(iotId)) {
                        Log.d(TAG, "EventCallbackbean.getIotId() = " + iotId);
                        EventBus.getDefault().post(new UpdateDevInfoEvent<EventCallbackbean<Q6ResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));

                        String devPropsStr = gson.toJson(EventCallbackbean.getItems());
                        if (devPropsStr.length() > 100){
                            EventBus.getDefault().post(new CurrentDevInfoEvent<EventCallbackbean<Q6ResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));
                        }
                    }
                } else if (DevUtil.isEqual("a1n3oZED0Y8", productKey)) {
                    Type x5ResponsePropDataBean = new TypeToken<EventCallbackbean<X5ResponsePropDataBean>>() {}.getType();
                    EventCallbackbean<X5ResponsePropDataBean> EventCallbackbean = gson.fromJson(cmd, x5ResponsePropDataBean);
                    if (EventCallbackbean.getIotId().equals(iotId)) {
                        Log.d(TAG, "x5EventCallbackbean.getIotId() = " + iotId);
                        EventBus.getDefault().post(new UpdateDevInfoEvent<EventCallbackbean<X5ResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));

                        String devPropsStr = gson.toJson(EventCallbackbean.getItems());
                        if (devPropsStr.length() > 100){
                            EventBus.getDefault().post(new CurrentDevInfoEvent<EventCallbackbean<X5ResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));
                        }

                    }
                }else if (DevUtil.isEqual("a1q40KxDOZm", productKey)) {
                    Type x6ResponsePropDataBean = new TypeToken<EventCallbackbean<X6ResponsePropDataBean>>() {}.getType();

                    // fastjson reads UartFrame first, and only payloads without a non-empty
                    // UartFrame are parsed and posted for this product. Payloads that do carry
                    // UartFrame still reach the common event below.
                    String uartFrame = JSON.parseObject(cmd).getString("UartFrame");
                    if (TextUtils.isEmpty(uartFrame)){
                        EventCallbackbean<X6ResponsePropDataBean> EventCallbackbean = gson.fromJson(cmd, x6ResponsePropDataBean);
                        if (EventCallbackbean.getIotId().equals(iotId)) {
                            Log.d(TAG, "x6EventCallbackbean.getIotId() = " + iotId);
                            EventBus.getDefault().post(new UpdateDevInfoEvent<EventCallbackbean<X6ResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));

                            String devPropsStr = gson.toJson(EventCallbackbean.getItems());
                            if (devPropsStr.length() > 100){
                                EventBus.getDefault().post(new CurrentDevInfoEvent<EventCallbackbean<X6ResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));
                            }
                        }
                    }

                } else if (DevUtil.isEqual("a1JJavuosYo", productKey)) {
                    Type x7ResponsePropDataBean = new TypeToken<EventCallbackbean<X7ResponsePropDataBean>>() {}.getType();
                    EventCallbackbean<X7ResponsePropDataBean> EventCallbackbean = gson.fromJson(cmd, x7ResponsePropDataBean);
                    if (EventCallbackbean.getIotId().equals(iotId)) {
                        Log.d(TAG, "x7EventCallbackbean.getIotId() = " + iotId);
                        EventBus.getDefault().post(new UpdateDevInfoEvent<EventCallbackbean<X7ResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));
                        String devPropsStr = gson.toJson(EventCallbackbean.getItems());
                        Log.d(TAG, "x7EventCallbackbean.str = " + devPropsStr);
                        if (devPropsStr.length() > 100){
                            EventBus.getDefault().post(new CurrentDevInfoEvent<EventCallbackbean<X7ResponsePropDataBean>>(iotId, productKey, devStatus, EventCallbackbean));
                        }
                    }
                }

                // Runs after the product branch for every non-fault payload, whatever productKey
                // is, unknown keys included.
                JsonElement element = new JsonParser().parse(cmd);
                if (element instanceof JsonObject) {
                    JsonObject returnData= element.getAsJsonObject();

                    // This local iotId hides the static field, so the common event carries the
                    // payload's own device id and is not filtered to the tracked device. It is
                    // posted with an empty product key, status 1 and the raw items object. A
                    // missing iotId field throws here and is logged below.
                    String iotId = returnData.get("iotId").getAsString();
                    JsonObject items = returnData.getAsJsonObject("items");
                    EventBus.getDefault().post(new CommonDevInfoEvent(iotId,"",1,items));
                }


            }
        } catch (Exception e) {
            Log.d(TAG, "ignore = " + e);
        }

    }

    /**
     * Only a status message for the tracked iotId updates devStatus, and each such message posts
     * UpdateDevStateEvent. A value of 3 also posts update and current-info events with null data.
     * Parse errors are ignored without logging and leave devStatus unchanged.
     */
    public static void getDevStatus(String cmd) {
        try {
            StatusBean statusBean = gson.fromJson(cmd, StatusBean.class);

            if (DevUtil.isEqual(statusBean.getIotId(), iotId)) {
                devStatus = statusBean.getStatus().getValue();
                EventBus.getDefault().post(new UpdateDevStateEvent(devStatus));

                if (devStatus == 3){
                    EventBus.getDefault().post(new UpdateDevInfoEvent<Object>(iotId, productKey, devStatus, null));
                    EventBus.getDefault().post(new CurrentDevInfoEvent<Object>(iotId, productKey, devStatus, null));
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Maps the product key to a fault-event type: a1wJ5yI6O37 gives ErrorValue, a1n3oZED0Y8 gives
     * X5ErrorValue, and any other key gives null.
     */
    private static Type getEventType() {
        if (DevUtil.isEqual("a1wJ5yI6O37", productKey)){
            return new TypeToken<EventCallbackErrorBean<ErrorValue>>() {}.getType();
        }else if (DevUtil.isEqual("a1n3oZED0Y8", productKey)) {
            return new TypeToken<EventCallbackErrorBean<X5ErrorValue>>() {}.getType();
        }
        return null;
    }

    public static String getIotId() {
        return iotId;
    }


    public static String getProductKey() {
        return productKey;
    }

    /**
     * A null application returns before any listener is registered and leaves mAApplication
     * unchanged.
     */
    public static void init(AApplication aApplication) {
        if (aApplication == null) {
            return;
        }
        mAApplication = aApplication;
        requestDevInfo();

    }

    /**
     * Registers both listeners on the MobileChannel singleton. Messages that arrive before
     * setIotId and setProductKey are compared against whatever those fields hold at that moment.
     */
    public static void requestDevInfo() {

        Log.d(TAG, "registerDownstreamListener sdk init");
        MobileChannel.getInstance().registerDownstreamListener(true,mobileDownstreamListener);
        MobileChannel.getInstance().registerConnectListener(true,mobileConnectListener);
    }

    /**
     * Takes effect for the next message handled, while devStatus and eventBean keep the values
     * left by the previous device.
     */
    public static void setIotId(String iotId) {
        DevInfoHelper.iotId = iotId;
    }


    /**
     * Also switches the bean types that later payloads are parsed into, and the fault-event type.
     */
    public static void setProductKey(String productKey) {
        DevInfoHelper.productKey = productKey;
    }

}
