/*
 * Backs a device control page: it reads iotId from the launch extras, looks up the device and asks
 * for its online status, then keeps a parsed property snapshot that it broadcasts on EventBus. The
 * status reply drives the flow: status 1 posts GET_PROPS to handler, which requests properties and
 * marks the page online, and status 3 posts DEV_OFFLINESTATE, which marks it offline and zeroes
 * the snapshot. Property replies are parsed only while the last status was 1, and every resume
 * requests them again. Subclasses supply the layout, data, views and click handling, and gate user
 * actions through the checkIf methods, which read mIsOnline and the snapshot.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileConnectListener;
import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileConnectState;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.DevInfoHelper;
import com.aliyun.iot.ilop.page.devadd.activity.AABaseActivity;
import com.aliyun.iot.ilop.page.devadd.bean.OldStatusBean;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDeviceManager;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackErrorBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.E5ZDevice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevOfflineStateBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.AppointmentRemainingTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.AppointmentTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.CountDown;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.CountDownList;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.DoorState;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.ErrorCode;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodLight;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodoffTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LStoveStatus;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.LocalTimer;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime2;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.NotificationTime3;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.RStoveStatus;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteameTemperatureSet;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerCurrentTemperature;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerMode;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerTimeRemainingMinute;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SteamerTimeSetMinute;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.StreamPower;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.StreamStatus;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SysPower;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.SysVoice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.Value;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceChoice;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceLevel;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.VoiceVolume;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToastUtil;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.commen.AppManager;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class E5ZDevBaseActivity extends AABaseActivity implements View.OnClickListener {
    //panel控制类
    private E5ZDevice panelDevice;

    //是否需要沉浸式状态栏
    private boolean isSetStatusBar = false;
    //是否允许屏幕旋转
    private boolean isAllowScreenRoate = false;

    /**
     * Built from this base class, not the subclass, so every subclass logs under the same tag.
     */
    public final String logTag = E5ZDevBaseActivity.class.getSimpleName();

    //更新的view
    private View mContextView;
    private String iotId;


    /**
     * Null until the first usable property reply arrives. Each later reply replaces it, while
     * clearResponseProp changes its data in place.
     */
    private DevResponsePropertiesBean<E5ZResponsePropDataBean> responsePropertiesBean;
    private EventCallbackErrorBean errorBean;
    /**
     * Created in onCreate before initDevice, because the status reply requested there is parsed
     * with it.
     */
    private Gson gson;
    /**
     * Starts at 1 so property replies that arrive before any status reply are still parsed. The
     * status callback only acts on 1 and 3; any other value is stored but starts nothing.
     */
    private int devStatus = 1;
    private DevOfflineStateBean devOfflineStateBean;

    /**
     * Sets every property to zero, or to an empty Value or list, then broadcasts the cleared
     * snapshot so listeners drop stale readings. If no snapshot has been parsed yet, nothing is
     * reset and no event is posted.
     */
    private void clearResponseProp() {
        if (responsePropertiesBean == null || responsePropertiesBean.getData() == null) return;
        responsePropertiesBean.getData().setCountDown(new CountDown((new Value())));
        responsePropertiesBean.getData().setCountDownList(new CountDownList(new Value()));
        responsePropertiesBean.getData().setLocalTimer(new LocalTimer(new ArrayList<>()));
        responsePropertiesBean.getData().setHoodLight(new HoodLight(0));
        responsePropertiesBean.getData().setSysPower(new SysPower(0));
        responsePropertiesBean.getData().setHoodSpeed(new HoodSpeed(0));
        responsePropertiesBean.getData().setAppointmentRemainingTime(new AppointmentRemainingTime(0));
        responsePropertiesBean.getData().setHoodoffTime(new HoodoffTime(0));
        responsePropertiesBean.getData().setAppointmentTime(new AppointmentTime(0));
        responsePropertiesBean.getData().setDoorState(new DoorState(0));
        responsePropertiesBean.getData().setLStoveStatus(new LStoveStatus(0));
        responsePropertiesBean.getData().setRStoveStatus(new RStoveStatus(0));
        responsePropertiesBean.getData().setNotificationTime(new NotificationTime(0));
        responsePropertiesBean.getData().setNotificationTime2(new NotificationTime2(0));
        responsePropertiesBean.getData().setNotificationTime3(new NotificationTime3(0));
        responsePropertiesBean.getData().setSteamerMode(new SteamerMode(0));
        responsePropertiesBean.getData().setSteamerTimeSetMinute(new SteamerTimeSetMinute(0));
        responsePropertiesBean.getData().setSteameTemperatureSet(new SteameTemperatureSet(0));
        responsePropertiesBean.getData().setStreamStatus(new StreamStatus(0));
        responsePropertiesBean.getData().setVoiceChoice(new VoiceChoice(0));
        responsePropertiesBean.getData().setVoiceLevel(new VoiceLevel(0));
        responsePropertiesBean.getData().setVoiceTime(new VoiceTime(0));
        responsePropertiesBean.getData().setVoiceVolume(new VoiceVolume(0));
        responsePropertiesBean.getData().setSysVoice(new SysVoice(0));
        responsePropertiesBean.getData().setStreamPower(new StreamPower(0));
        responsePropertiesBean.getData().setSteamerTimeRemainingMinute(new SteamerTimeRemainingMinute(0));
        responsePropertiesBean.getData().setSteamerCurrentTemperature(new SteamerCurrentTemperature(0));
        responsePropertiesBean.getData().setErrorCode(new ErrorCode(0));
        // When reached from the status callback, devStatus is 3 here, so listeners get the offline
        // status along with the cleared data.
        EventBus.getDefault().post(new UpdateDevInfoEvent<>(iotId, "a1wJ5yI6O37", devStatus, responsePropertiesBean));
    }

    private IMobileConnectListener mobileConnectListener;
    private IMobileDownstreamListener mobileDownstreamListener;

    /**
     * Starts true, so actions are allowed before any status is known. Only refreshUIToDevOnline(1)
     * and refreshUIToDevOffline(1) change it.
     */
    private boolean mIsOnline = true;

    //设备初始化
    private void initDevice() {
        panelDevice = (E5ZDevice) MarsDeviceManager.getInstance().getDevice(iotId, "a1wJ5yI6O37");
        // The reply lands in getStatusCallBack, which decides between the online and offline
        // paths.
        panelDevice.getStatus(getStatusCallBack);
        mobileConnectListener = new IMobileConnectListener() {
            @Override
            public void onConnectStateChange(MobileConnectState state) {
                Log.d(logTag, "接收到通道状态变化，state = " + state);
            }
        };
        // Kept in a field so onDestroy can unregister the same instance; the listener itself only
        // logs.
        MobileChannel.getInstance().registerConnectListener(true, mobileConnectListener);
    }

    //沉浸式状态栏
    private void steepStatusBar() {
        // FLAG_TRANSLUCENT_STATUS was added in API 19 (KITKAT), so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Checks run in this order: online, operation allowed for the current snapshot, then the
     * device error check for the given divID and property. The first check that fails shows its
     * own toast and returns false, so the user sees at most one message.
     */
    public boolean checkIfFunctionEnable(int divID, int property) {
        if (!checkIfFunctionEnable()) {
            return false;
        } else if (!Utils.checkIfOperationEnable(getPanelDevice(), responsePropertiesBean)) {
            showToast(R.string.err_operate_failed_time_out);
            return false;
        } else if (!DevUtil.checkIfDevErrorEnable("a1wJ5yI6O37", divID, property)) {
            showToast(R.string.hint_error_warning);
            return false;
        }
        return true;
    }
    /**
     * Runs only the device error check, without the online or operation checks.
     */
    public boolean checkIfErrorEnable(int divID, int property) {
        if (!DevUtil.checkIfDevErrorEnable("a1wJ5yI6O37", divID, property)) {
            showToast(R.string.hint_error_warning);
            return false;
        }
        return true;
    }
    /**
     * Shows the offline toast and returns false while the page is marked offline.
     */
    public boolean checkIfFunctionEnable() {
        if (!mIsOnline) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        return true;
    }

    /**
     * Message codes for handler; they only need to be distinct from each other.
     */
    private final int JSON_PARSE_ERROR = 114;
    private final int GET_PROPS = 115;
    private final int DEV_OFFLINESTATE = 116;
    private final int TIME_OUT = 304;
    //    接口回调处理
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JSON_PARSE_ERROR:
                    Exception e = (Exception) msg.obj;
                    showToast(R.string.error_json_parse);
                    break;
                case GET_PROPS:
                    // Asks for fresh properties, then refreshes the online UI and sets mIsOnline.
                    getProperties();
                    refreshUIToDevOnline(1);
                    break;
                case TIME_OUT:
                    showToast(R.string.err_operate_failed_time_out);
                    break;
                case DEV_OFFLINESTATE:
                    // Shows the offline UI, sets mIsOnline to false, shows the offline toast and
                    // clears the snapshot.
                    refreshUIToDevOffline(1);
                    break;
            }
        }
    };

    //    设备属性回调
    private IPanelCallback getEqPropsCallBack = (isSuccess, object) -> {
        // Replies can arrive after the page is finishing or destroyed, and those replies are
        // dropped.
        if (!checkIfActivityAlive()) return;
        Log.d(logTag, "getEqPropsCallBack" + object);
        // After a status reply of 3, later property replies are ignored, so they cannot overwrite
        // the cleared snapshot.
        if (devStatus == 1) {
            try {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson fills data
                // as E5ZResponsePropDataBean instead of a map.
                Type eqPropsDataBeanType = new TypeToken<DevResponsePropertiesBean<E5ZResponsePropDataBean>>() {
                }.getType();
                responsePropertiesBean = gson.fromJson(String.valueOf(object), eqPropsDataBeanType);
                // HoodLight is the only property checked before use. If any property read in the
                // log line below is missing, that throws after the update event has been posted,
                // and the catch logs it.
                if (responsePropertiesBean == null || responsePropertiesBean.getData() == null ||
                        responsePropertiesBean.getData().getHoodLight() == null) return;
                // The iotId is set from the activity on the parsed bean before it is broadcast.
                responsePropertiesBean.setIotId(iotId);
                EventBus.getDefault().post(new UpdateDevInfoEvent<>(iotId, "a1wJ5yI6O37", devStatus, responsePropertiesBean));
                String msg = "getEqPropsCallBack toast : " + "SteamerTimeSetMinute = "+ responsePropertiesBean.getData().getSteamerTimeSetMinute().getValue() +
                        "  SteamerTimeRemainingMinute = " + responsePropertiesBean.getData().getSteamerTimeRemainingMinute().getValue() +
                        " passedTime = null" +
                        " NotificationTime = " + responsePropertiesBean.getData().getNotificationTime().getValue() +
                        " NotificationTime2 = " + responsePropertiesBean.getData().getNotificationTime2().getValue() +
                        " NotificationTime3 = " + responsePropertiesBean.getData().getNotificationTime3().getValue();
                Log.d(logTag, msg);
            } catch (Exception e) {
                Log.d(logTag, "e = " + e.toString());
            }
        }
    };
    //    设备在离线 回调
    private IPanelCallback getStatusCallBack = (isSuccess, object) -> {
        if (!checkIfActivityAlive()) return;
        Log.d(logTag, "getStatusCallBack" + object);
        try {
            // A reply without data throws when getData() is called, and the catch below only logs
            // it.
            OldStatusBean dataBean = gson.fromJson(String.valueOf(object), OldStatusBean.class);
            // Stored before dispatching, so later property replies see the new value. For example,
            // a reply with status 3 sets devStatus to 3, posts DEV_OFFLINESTATE, and later
            // property replies are skipped until a status of 1 arrives.
            devStatus = dataBean.getData().getStatus();
            if (devStatus == 1) {
                Message msg = new Message();
                msg.what = GET_PROPS;
                handler.sendMessage(msg);
            } else if (devStatus == 3) {
                Message msg = new Message();
                msg.what = DEV_OFFLINESTATE;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Log.d(logTag, "e = " + e.toString());
        }

    };

    /**
     * Layout resource id that onCreate inflates (with no parent) and sets as the content view.
     */
    public abstract int bindLayout();

    /**
     * Receives the inflated root after initData has run.
     */
    public abstract void initView(final View contextView);

    /**
     * Every click that reaches onClick is forwarded here, for views that use this activity as
     * their listener.
     */
    public abstract void widgetClick(View v);

    public abstract void initData();

    /**
     * Empty hook that runs on every onResume, before properties are requested.
     */
    @Override
    public void initNetWork() {

    }

    public void setScreenRoate(boolean flag) {
        isAllowScreenRoate = flag;
    }

    /**
     * Read once in onCreate, after super.onCreate and before initData. It must be set before that
     * point, for example before calling super.onCreate in an override.
     */
    public void setSteepStatusBar(boolean bool) {
        isSetStatusBar = bool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        AppManager.getAppManager().addActivity(this);
        gson = new Gson();
        Bundle bundle = getIntent().getExtras();
        // Without an iotId there is no device, no EventBus registration and no status request.
        // panelDevice stays null, so getProperties does nothing, but initData and initView still
        // run.
        if (null != bundle && bundle.getString("iotId") != null) {
            iotId = bundle.getString("iotId");
            Log.d(logTag, "iotId = " + iotId);
            initDevice();
            DevInfoHelper.setIotId(iotId);
            DevInfoHelper.setProductKey("a1wJ5yI6O37");
            EventBus.getDefault().register(this);
        }
        if (isSetStatusBar) {
            steepStatusBar();
        }
        // initData runs before initView, so views can use data prepared there.
        initData();
        initView(mContextView);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the activity's current resources rather than newConfig, and only logs the
        // orientation constant.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }

    public View getContextView() {
        return mContextView;
    }

    /**
     * Generic wrapper, so callers get the view type from the assignment target without a cast.
     */
    public <T extends View> T findTypedView(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        widgetClick(view);
    }

    @Override
    public void onDestroy() {
        // Unregisters the listener from initDevice and removes the page from AppManager before the
        // normal teardown.
        MobileChannel.getInstance().unRegisterConnectListener(mobileConnectListener);
        AppManager.getAppManager().finishActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        MobclickAgent.onPause(this);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        initNetWork();
        // Every resume asks for a fresh snapshot. The reply is parsed only while devStatus is 1.
        getProperties();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * Does nothing until initDevice has set the device. Replies go to getEqPropsCallBack.
     */
    public void getProperties() {
        if (panelDevice != null) {
            panelDevice.getProperties(getEqPropsCallBack);
        }
    }

    /**
     * Both 1 and 2 refresh the online UI, but only 1 sets mIsOnline. Any other value does nothing.
     */
    public void refreshUIToDevOnline(int deviceStateBean) {
        if (deviceStateBean == 2) {
            refreshUIToOnline();
        } else if (deviceStateBean == 1) {
            refreshUIToOnline();
            mIsOnline = true;
        }
    }

    /**
     * A value of 2 only switches the UI to offline mode. A value of 1 also sets mIsOnline to
     * false, shows the offline toast and clears the snapshot. Any other value does nothing.
     */
    public void refreshUIToDevOffline(int deviceStateBean) {
        if (deviceStateBean == 2) {
            refreshUIToOfflineMode(2);
        } else if (deviceStateBean == 1) {
            refreshUIToOfflineMode(1);
            mIsOnline = false;
            //清空属性
            showToast(R.string.hint_dev_offline);
            clearResponseProp();
        }
    }

    public E5ZDevice getPanelDevice() {
        return panelDevice;
    }

    public void setPanelDevice(E5ZDevice panelDevice) {
        this.panelDevice = panelDevice;
    }

    @Override
    public void showToast(String message) {
        // Posted through MainTaskHandler, so callers on any thread can show a toast.
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(E5ZDevBaseActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void showToast(int resid) {
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                // The string is resolved when the posted task runs, not when showToast is called.
                ToastUtil.refreshToast(E5ZDevBaseActivity.this, getResources().getString(resid), Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Turns false once the page is finishing or destroyed. Both device callbacks check it first.
     */
    public boolean checkIfActivityAlive() {
        return !isDestroyed() && !isFinishing();
    }
}
