/*
 * Base screen for a single appliance panel. On create it reads the device id from the launching
 * intent, looks up the X7Device and asks for its online status. The status callback stores
 * devStatus and sends a message to handler. Depending on that status, the handler either fetches
 * properties and switches to the online UI, or switches to the offline UI and blanks the cached
 * properties. The property callback parses the JSON reply into responsePropertiesBean and
 * broadcasts it through EventBus as an UpdateDevInfoEvent. Subclasses supply the layout, data,
 * views and click handling through the abstract hooks, which onCreate calls after inflating the
 * layout.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.DevInfoHelper;
import com.aliyun.iot.ilop.page.devadd.activity.AABaseActivity;
import com.aliyun.iot.ilop.page.devadd.bean.OldStatusBean;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.service.bean.DevPropBean;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDeviceManager;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.x7.device.X7Device;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ComHWVersion;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ComSWVersion;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookIntro;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookName;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.CookbookParam;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ElcHWVersion;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ElcSWVersion;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ErrorCode;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodOffLeftTime;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodOffTimer;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.HoodStoveLink;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiMode;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContent;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.NfcStatus;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvDoorState;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvMode;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvOperation;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvOrderTimer;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvOrderTimerLeft;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvRealTemp;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTemp;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTimer;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvSetTimerLeft;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.StOvState;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.WifiMac;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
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

/**
 * Concrete screens extend this class and get device lookup, status and property polling, door
 * checks and toasts. Their own work goes in the four abstract hooks.
 */
public abstract class X7DevBaseActivity extends AABaseActivity implements View.OnClickListener {

    /**
     * Null until initDevice runs, which happens only when the intent carries an iotId. It is also
     * replaceable through setPanelDevice.
     */
    public X7Device panelDevice;
    /**
     * Latest accepted property reply. Each reply that passes the checks in getEqPropsCallBack
     * replaces it, and clearResponseProp blanks its fields in place when the device goes offline.
     */
    public DevResponsePropertiesBean<X7ResponsePropDataBean> responsePropertiesBean;
    /**
     * At most one door dialog is kept. A new one replaces the old after dismissing it, and a
     * closed-door reading dismisses it.
     */
    private MarsEnsureDialog ensureDoorStateDialog;

    public final String TAG = X7DevBaseActivity.class.getSimpleName();
    private String iotId;
    private String devMac;
    /**
     * Starts at 1, so property replies that arrive before the first status reply are still
     * accepted. After that it mirrors the status value reported by the device.
     */
    public int devStatus = 1;
    /**
     * Root view inflated in onCreate. Dialogs use it as their anchor, so it is null before
     * onCreate runs.
     */
    private View mContextView;

    /**
     * 检查 Activity 是否活动
     *
     * @return
     */
    public boolean checkIfActivityAlive() {

        // The device callbacks check this first, so a reply that arrives after the screen is
        // finishing or destroyed is ignored.
        return !isDestroyed() && !isFinishing();
    }

    /**
     * 检查蒸烤一体机的门是否关闭
     *
     * @param tslProp
     * @return
     */
    public boolean checkIfDoorClosed(X7ResponsePropDataBean tslProp, boolean isNeedDialog) {

        // A missing reply counts as "not closed", and no dialog is shown.
        if (tslProp == null)
            return false;
        StOvDoorState stOvDoorState = tslProp.getStOvDoorState();
        // A reply without a door-state property also yields false without a dialog.
        return stOvDoorState != null ? checkIfDevDoorClosed(stOvDoorState.getValue(), isNeedDialog) : false;
    }

    /**
     * Example: value 0 dismisses any door dialog and returns true. Value 1 with isNeedDialog true
     * shows the dialog and returns false. Value 1 with false just returns false.
     */
    private boolean checkIfDevDoorClosed(int stDoorState, boolean isNeedDialog) {
        if (stDoorState == 0) { // 门关闭
            if (ensureDoorStateDialog != null)
                ensureDoorStateDialog.dismiss();
            return true;
        } else if (stDoorState == 1) { // 门打开
            if (isNeedDialog)
                showEnsureDoorStateDialog();
            return false;
        }
        // Any other value returns false, shows no dialog and leaves an open dialog as it is.
        return false;
    }

    public void showEnsureDoorStateDialog() {
        // Dismissing the previous dialog first keeps repeated calls from stacking dialogs.
        if (ensureDoorStateDialog != null)
            ensureDoorStateDialog.dismiss();
        // The dialog needs getContextView, so this only works after onCreate has inflated the
        // layout. The OK listener is empty, and nothing here calls show on the dialog.
        ensureDoorStateDialog = new MarsEnsureDialog(this, getContextView(), getResources().getString(R.string.hint_check_if_steam_oven_door_closed), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {
            }
        });

    }

    /**
     * 获取控制面板回调
     */
    private IPanelCallback getEqPropsCallBack = (success, respData) -> {
        if (!checkIfActivityAlive()) {
            return;
        }
        Log.d(TAG, "getEqPropsCallBack" + respData);
        // Replies are processed only while the last known status is 1. Any other status drops
        // them, so an offline screen keeps its blanked values.
        if (devStatus != 1)
            return;


        try {
            // A TypeToken is needed because the generic bean type is erased at runtime. A plain
            // class argument would lose X7ResponsePropDataBean.
            Type type = new TypeToken<DevResponsePropertiesBean<X7ResponsePropDataBean>>() {
            }.getType();
            responsePropertiesBean = this.gson.fromJson(String.valueOf(respData), type);

            // A reply whose data lacks the hood light property is treated as incomplete and
            // ignored, leaving the previous bean's event unsent.
            if (responsePropertiesBean == null || responsePropertiesBean.getData() == null || responsePropertiesBean.getData().getHoodLight() == null) {
                return;
            }

            // Whenever Utils.isFastClick2 returns true, this reply is parsed but not broadcast.
            if (Utils.isFastClick2()) {
                return;
            }

            // The reply does not carry the id, so it is stamped with this screen's iotId before
            // listeners see it.
            responsePropertiesBean.setIotId(iotId);

            DevPropBean devPropBean = new DevPropBean();
            String eqProp = DevUtil.getSerializeProp("a1JJavuosYo", responsePropertiesBean.getData());
            devPropBean.setDevProp(eqProp);
            devPropBean.setIotId(iotId);
            devPropBean.setProductKey("a1JJavuosYo");
            devPropBean.setStatus(devStatus);

            Log.d(TAG, "eventpost iotId = " + iotId);
            // Listeners get the id, the product key, the current status and the parsed bean. This
            // is how other screens receive fresh properties.
            EventBus.getDefault().post(new UpdateDevInfoEvent(iotId, "a1JJavuosYo", devStatus, responsePropertiesBean));
        } catch (Exception e) {
            Log.d(TAG, "e = " + e.getMessage());
        }

    };

    /**
     * 获取设备在线状态
     */
    private IPanelCallback getStatusCallBack = (success, respData) -> {
        if (!checkIfActivityAlive()) {
            return;
        }
        Log.d(TAG, "getStatusCallBack" + respData);
        try {
            OldStatusBean statusBean = this.gson.fromJson(String.valueOf(respData), OldStatusBean.class);
            // A reply without data throws here. The catch turns that into message 114, which shows
            // the parse-error toast.
            devStatus = statusBean.getData().getStatus();
            // Example: status 1 sends 115, which fetches properties and shows the online UI.
            // Status 3 sends 116, which shows the offline UI. Any other value is stored in
            // devStatus, sends nothing, and makes later property replies be ignored.
            if (devStatus == 1) {
                Message message = new Message();
                message.what = 115;
                this.handler.sendMessage(message);
            } else if (devStatus == 3) {
                Message message = new Message();
                message.what = 116;
                this.handler.sendMessage(message);
            }
        } catch (Exception e) {
            Log.d(TAG, "e = " + e.getMessage());
            Message message = new Message();
            message.what = 114;
            message.obj = e;
            this.handler.sendMessage(message);
        }
    };

    /**
     * Created with the no-argument constructor when the activity is constructed, so it runs on
     * that thread's looper. The callbacks hand UI work to it instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 116:
                    refreshUIToDevOffline(1);
                    break;
                case 115:
                    // Properties are requested before the online UI is shown. The reply then
                    // arrives asynchronously through getEqPropsCallBack.
                    panelDevice.getProperties(getEqPropsCallBack);
                    refreshUIToDevOnline(1);
                    break;
                case 114:
                    Exception e = (Exception) msg.obj;
                    // The exception carried in msg.obj is not shown to the user; only a generic
                    // parse-error toast appears.
                    showToast(R.string.error_json_parse);
                    break;
                case 304:
                    showToast(R.string.err_operate_failed_time_out);
                    break;
            }
        }
    };

    private boolean mIsOnline = false;

    //将界面改为离线状态的UI
    public void refreshUIToDevOffline(int type) {
        // Type 2 only switches the UI. Type 1, which the status handler uses, also toasts and
        // blanks the cached properties.
        mIsOnline = false;
        if (type == 2) {
            refreshUIToOfflineMode(2);
        } else if (type == 1) {
            refreshUIToOfflineMode(1);
            showToast(R.string.hint_dev_offline);
            clearResponseProp();
        }
    }

    //将界面改为在线状态的UI
    public void refreshUIToDevOnline(int type) {
        if (type == 2) {
            refreshUIToOnline();
        } else if (type == 1) {
            refreshUIToOnline();
        }
    }

    /**
     * 清除设备数据
     */
    private void clearResponseProp() {
        // Nothing has been cached yet, so there is nothing to blank or rebroadcast.
        if (responsePropertiesBean == null || responsePropertiesBean.getData() == null) {
            return;
        }
        // Each property is reset to 0, an empty string, an empty list or a null payload. The bean
        // object itself is kept, so holders of the reference see the blanked values.
        responsePropertiesBean.getData().setErrorCode(new ErrorCode(0));
        responsePropertiesBean.getData().setStOvSetTimer(new StOvSetTimer(0));
        responsePropertiesBean.getData().setMultiStageContent(new MultiStageContent(new ArrayList<>()));
        responsePropertiesBean.getData().setStOvRealTemp(new StOvRealTemp(0));
        responsePropertiesBean.getData().setElcHWVersion(new ElcHWVersion(""));
        responsePropertiesBean.getData().setComHWVersion(new ComHWVersion(""));
        responsePropertiesBean.getData().setHoodOffLeftTime(new HoodOffLeftTime(0));
        responsePropertiesBean.getData().setStOvOrderTimer(new StOvOrderTimer(0));
        responsePropertiesBean.getData().setHoodOffTimer(new HoodOffTimer(0));
        responsePropertiesBean.getData().setComSWVersion(new ComSWVersion(""));
        responsePropertiesBean.getData().setWifiMac(new WifiMac(""));
        responsePropertiesBean.getData().setStOvSetTemp(new StOvSetTemp(0));
        responsePropertiesBean.getData().setStOvOperation(new StOvOperation(0));
        responsePropertiesBean.getData().setElcSWVersion(new ElcSWVersion(""));
        responsePropertiesBean.getData().setStOvSetTimerLeft(new StOvSetTimerLeft(0));
        responsePropertiesBean.getData().setHoodSpeed(new HoodSpeed(0));
        responsePropertiesBean.getData().setStOvOrderTimerLeft(new StOvOrderTimerLeft(0));
        responsePropertiesBean.getData().setMultiMode(new MultiMode(0));
        responsePropertiesBean.getData().setStOvState(new StOvState(0));
        responsePropertiesBean.getData().setStOvMode(new StOvMode(0));
        responsePropertiesBean.getData().setHoodStoveLink(new HoodStoveLink(0));
        responsePropertiesBean.getData().setCookbookIntro(new CookbookIntro(null));
        responsePropertiesBean.getData().setCookbookName(new CookbookName(""));
        responsePropertiesBean.getData().setCookbookParam(new CookbookParam(null));
        responsePropertiesBean.getData().setNfcStatus(new NfcStatus(0));

        // Rebroadcasting lets other listeners drop their stale values too. It carries the status
        // that was just stored, for example 3.
        EventBus.getDefault().post(new UpdateDevInfoEvent(iotId, "a1JJavuosYo", devStatus, responsePropertiesBean));
    }

    /**
     * 初始化设备
     */
    private void initDevice() {

        // The manager must return an X7Device for this id and product key. The cast and the
        // getStatus call both need a non-null instance of that type.
        panelDevice = (X7Device) MarsDeviceManager.getInstance().getDevice(iotId, "a1JJavuosYo");
        // Everything else starts from this status reply: the online or offline UI and the first
        // property fetch.
        panelDevice.getStatus(getStatusCallBack);
    }

    /**
     * 初始化数据(必须重写的)
     */
    public abstract void initData();

    /**
     * 初始化View(必须重写的)
     *
     * @param view
     */
    public abstract void initView(View view);

    /**
     * 绑定布局(必须重写的)
     *
     * @return
     */
    public abstract int bindLayout();

    /**
     * 点击事件(必须重写的)
     *
     * @param view
     */
    public abstract void widgetClick(View view);

    /**
     * 根据 id 查找 View
     *
     * @param id
     * @param <T>
     * @return
     */
    public <T extends View> T findViewTyped(@IdRes int id) {

        // The generic return type lets callers assign to a specific view type without a cast.
        return super.findViewById(id);
    }

    public View getContextView() {

        return mContextView;
    }

    public X7Device getPanelDevice() {
        return panelDevice;
    }

    public void setPanelDevice(X7Device panelDevice) {
        this.panelDevice = panelDevice;
    }

    @Override
    public void onClick(View view) {
        // Every view that uses this activity as its listener ends up in the subclass's
        // widgetClick.
        widgetClick(view);
    }

    /**
     * 展示 Toast
     *
     * @param msg
     */
    @Override
    public void showToast(final String msg) {

        // The toast is posted as a Runnable through MainTaskHandler instead of being shown
        // directly, so callers need not be on the view thread.
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(X7DevBaseActivity.this, msg, 0);
            }
        });
    }

    public void showToastLong(@StringRes final int resId) {

        // Differs from showToast(int) only in passing 1 instead of 0 as the last argument to
        // refreshToast.
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(X7DevBaseActivity.this, getResources().getString(resId), 1);
            }
        });
    }

    @Override
    public void showToast(@StringRes final int resId) {

        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(X7DevBaseActivity.this, getResources().getString(resId), 0);
            }
        });

    }

    /**
     * 监听横竖屏
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation. The layout is not rebuilt, and super runs last so the
        // default handling still happens.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // port
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }

        super.onConfigurationChanged(newConfig);
    }

    // 友盟统计
    @Override
    public void onPause() {
        // The trace begin and end calls bracket super.onPause so the trace covers the framework's
        // own pause work.
        PageManger.onTracePageBegin(this, "onPause", true);
        MobclickAgent.onPause(this);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);

        super.onStop();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);

        super.onResume();
        // Network setup runs before the refetch. Properties are requested again on every resume,
        // but only if a device was found in onCreate.
        initNetWork();

        // 查询设备属性
        if (panelDevice != null)
            panelDevice.getProperties(getEqPropsCallBack);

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
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    public X7DevBaseActivity() {
        // mIsOnline starts false. Nothing in this class sets it true.
        this.mIsOnline = false;
    }

    /**
     * Created in onCreate before initDevice, because both device callbacks parse with it. A
     * callback firing earlier would find it null.
     */
    private Gson gson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Inflated with no parent and kept in mContextView, so subclasses and dialogs can reach
        // the root view.
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        AppManager.getAppManager().addActivity(this);

        gson = new Gson();

        //接收iot
        Bundle extras = getIntent().getExtras();

        // Without an iotId extra, no device is looked up, panelDevice stays null, nothing
        // registers with EventBus, and onResume skips the property fetch.
        if (extras != null && extras.getString("iotId") != null) {
            iotId = extras.getString("iotId");
            devMac = extras.getString("mac");
            Log.d(TAG, "iotId = " + iotId + "  mac = " + devMac);
            //设置全局iotId和productKey
            DevInfoHelper.setIotId(iotId);
            DevInfoHelper.setProductKey("a1JJavuosYo");
            initDevice();

            // Registration happens only in this branch. onDestroy unregisters unconditionally.
            EventBus.getDefault().register(X7DevBaseActivity.this);
        }

        if (iotId != null && !iotId.equals("")) {
            Log.d(TAG, "onCreate iotId = " + iotId);
        } else {
            Log.d(TAG, "onCreate iotId = null");
        }

        // initData runs before initView, and both run after the content view is set and the device
        // lookup has started.
        initData();
        initView(mContextView);

        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onDestroy() {
        // Removes this screen from the app-wide activity list that onCreate added it to, before
        // the EventBus unregister and super.onDestroy.
        AppManager.getAppManager().finishActivity(this);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

}
