/*
 * An abstract base screen for one cooking-appliance panel that subclasses fill in through
 * bindLayout, initView, initData and widgetClick. onCreate reads iotId and mac from the intent
 * extras, looks up the device and asks for its status. The status answer sets devStatus and sends
 * a message to the handler: status 1 fetches properties and shows the online UI, and status 3
 * shows the offline UI and zeroes the cached properties. The property answer is parsed into
 * responsePropertiesBean and broadcast as an UpdateDevInfoEvent over EventBus. Lifecycle methods
 * add page tracing, door-state checks can raise a reminder dialog, and toasts are posted to the
 * main thread.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.DevInfoHelper;
import com.aliyun.iot.ilop.page.devadd.activity.AABaseActivity;
import com.aliyun.iot.ilop.page.devadd.bean.OldStatusBean;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.service.bean.DevPropBean;
import com.aliyun.iot.ilop.page.devop.devbase.MarsDeviceManager;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.x6.device.X6Device;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ComHWVersion;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ComSWVersion;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ElcHWVersion;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ElcSWVersion;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.ErrorCode;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodOffLeftTime;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodOffTimer;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.HoodStoveLink;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiMode;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageContent;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvDoorState;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvMode;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvOperation;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvOrderTimer;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvOrderTimerLeft;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvRealTemp;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvSetTemp;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvSetTimer;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvSetTimerLeft;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.StOvState;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.WifiMac;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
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

public abstract class X6DevBaseActivity extends AABaseActivity implements View.OnClickListener {
    public final String TAG = X6DevBaseActivity.class.getSimpleName();
    /**
     * Stays null when the intent carries no iotId, which is why onResume checks it before fetching
     * properties.
     */
    public X6Device panelDevice;

    /**
     * Holds the latest parsed property snapshot. Each successful Gson parse replaces it, and
     * clearResponseProp zeroes it in place when the device goes offline.
     */
    public DevResponsePropertiesBean<X6ResponsePropDataBean> responsePropertiesBean;
    /**
     * Starts at 1, so property answers that arrive before any status answer are still processed.
     * getStatusCallBack overwrites it with whatever status the device reports.
     */
    public int devStatus = 1;//设备状态
    private View mContextView;
    private String iotId;
    private String devMac;
    /**
     * Kept as a field so a later door-closed reading can dismiss the same dialog instance.
     */
    private MarsEnsureDialog ensureDoorStateDialog;
    private Gson gson = new Gson();

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, normally
     * the main thread. SDK callbacks post here so UI work leaves their threads.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 114 means the status JSON failed to parse, 115 means online, 116 means offline, and
            // 304 shows a timeout toast.
            switch (msg.what) {
                case 114:
                    Exception e = (Exception) msg.obj;
                    showToast(R.string.error_json_parse);
                    break;
                case 115:
                    // Going online re-reads properties before the UI switch, so the screen refills
                    // after the cleared offline state.
                    panelDevice.getProperties(getEqPropsCallBack);
                    refreshUIToDevOnline(1);
                    break;
                case 116:
                    refreshUIToDevOffline(1);
                    break;
                case 304:
                    showToast(R.string.err_operate_failed_time_out);
                    break;
            }
        }
    };

    /**
     * onCreate calls this before initView and initData, with the inflated root passed to
     * setContentView.
     */
    public abstract int bindLayout();//内容布局

    public abstract void initView(View contextView);

    public abstract void initData();//初始化

    public abstract void widgetClick(View v);

    private boolean mIsOnline;

    //刷新ui为离线
    public void refreshUIToDevOffline(int type) {
        mIsOnline = false;
        if (type == 2) {
            refreshUIToOfflineMode(2);
        } else if (type == 1) {
            refreshUIToOfflineMode(1);
            showToast(R.string.hint_dev_offline);
            clearResponseProp();
        }
    }

    //刷新ui为在线
    public void refreshUIToDevOnline(int type) {
        // Both accepted types lead to the same refreshUIToOnline call; any other value does
        // nothing.
        if (type == 2) {
            refreshUIToOnline();
        } else if (type == 1) {
            refreshUIToOnline();
        }
    }

    private IPanelCallback getEqPropsCallBack = (code, data) -> {

        // SDK answers can arrive after the screen has closed, so they are dropped then.
        if (!checkIfActivityAlive()) {
            return;
        }
        Log.d(TAG, "getEqPropsCallBack" + data);
        //获取属性
        if (devStatus != 1) return;

        try {
            JSONObject jsonObject = JSON.parseObject(String.valueOf(data));
            //含有UartFrame时不处理
            String vacuumerStatus = jsonObject.getString("UartFrame");
            if (!TextUtils.isEmpty(vacuumerStatus)) return;
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds the data
            // as X6ResponsePropDataBean instead of a plain map.
            Type type = new TypeToken<DevResponsePropertiesBean<X6ResponsePropDataBean>>() {
            }.getType();

            //解析获取属性
            responsePropertiesBean = gson.fromJson(String.valueOf(data), type);

            // When isFastClick2 reports true, the new snapshot is already stored in
            // responsePropertiesBean, but no event is posted for it.
            if (Utils.isFastClick2())
                return;

            responsePropertiesBean.setIotId(iotId);
            DevPropBean devPropBean = new DevPropBean();
            String devProp = DevUtil.getSerializeProp("a1q40KxDOZm", responsePropertiesBean.getData());
            devPropBean.setDevProp(devProp);
            devPropBean.setIotId(iotId);
            devPropBean.setProductKey("a1q40KxDOZm");
            devPropBean.setStatus(devStatus);

            Log.d(TAG, "eventpost" + " iotId = " + iotId);
            // Subscribers receive the whole parsed bean together with the iotId, the fixed product
            // key and devStatus.
            EventBus.getDefault().post(new UpdateDevInfoEvent(iotId, "a1q40KxDOZm", devStatus, responsePropertiesBean));
        } catch (Exception e) {
            // Failures are only logged. If the failure comes after the Gson parse,
            // responsePropertiesBean already holds the new value.
            Log.d(TAG, "e = " + e.getMessage());
        }

    };


    /**
     * Only status 1 and 3 trigger UI work, and that work goes through the handler. Other values
     * update devStatus silently. If parsing fails, devStatus keeps its previous value and a parse
     * error toast is shown.
     */
    private IPanelCallback getStatusCallBack = (code, data) -> {

        if (!checkIfActivityAlive()) {
            return;
        }
        Log.d(TAG, "getStatusCallBack" + data);

        try {

            // A payload without a data object makes getData() return null. The resulting exception
            // is caught and takes the 114 toast path.
            OldStatusBean statusBean = gson.fromJson(String.valueOf(data), OldStatusBean.class);
            devStatus = statusBean.getData().getStatus();

            if (devStatus == 1) {
                Message message = new Message();
                message.what = 115;
                handler.sendMessage(message);
            } else if (devStatus == 3) {
                Message message = new Message();
                message.what = 116;
                handler.sendMessage(message);
            }

        } catch (Exception e) {
            Message message = new Message();
            message.what = 114;
            message.obj = e;
            handler.sendMessage(message);
        }

    };//获取状态


    /**
     * 获取设备属性的回调
     */
    public static IPanelCallback getEqPropsCallBack(X6DevBaseActivity activity) {
        return activity.getEqPropsCallBack;
    }

    /**
     * Activity是否未销毁且未结束
     */
    public boolean checkIfActivityAlive() {
        // Both checks are needed: isFinishing turns true once finish() is called, and isDestroyed
        // only turns true after onDestroy.
        return !isDestroyed() && !isFinishing();
    }

    /**
     * 判断门是否关闭，门开且showNotice为true时显示提示Dialog
     */
    public boolean checkIfDoorClosed(X6ResponsePropDataBean stOvDoorState, boolean showNotice) {
        // A null bean and a missing door property both count as "not closed", but neither shows
        // the dialog.
        if (stOvDoorState == null) {
            return false;
        }
        StOvDoorState closed = stOvDoorState.getStOvDoorState();
        if (closed != null) {
            return checkIfDevDoorClosed(closed.getValue(), showNotice);
        }
        return false;
    }

    /**
     * 0为关门，关门时关闭提示Dialog；1为开门，showNotice为true时显示提示Dialog
     */
    private boolean checkIfDevDoorClosed(int stOvDoorState, boolean showNotice) {
        // Values other than 0 and 1 return false and show nothing. For example, 1 with showNotice
        // false also returns false silently.
        if (stOvDoorState == 0) {
            if (ensureDoorStateDialog != null) {
                ensureDoorStateDialog.dismiss();
            }
            return true;
        } else if (stOvDoorState == 1 && showNotice) {
            showEnsureDoorStateDialog();
        }
        return false;
    }

    public void showEnsureDoorStateDialog() {
        // A dialog still open is dismissed first, so a later close dismisses the one shown. The
        // OK button does nothing.
        if (ensureDoorStateDialog != null) {
            ensureDoorStateDialog.dismiss();
        }
        ensureDoorStateDialog = new MarsEnsureDialog(this, getContextView(), getResources().getString(R.string.hint_check_if_steam_oven_door_closed), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {
            }
        });
    }

    /**
     * The return type is inferred from the caller's assignment, so a wrong target type fails only
     * when the value is used.
     */
    public <T extends View> T findView(int id) {
        return super.findViewById(id);
    }

    public X6Device getPanelDevice() {
        return panelDevice;
    }

    public void setPanelDevice(X6Device panelDevice) {
        this.panelDevice = panelDevice;
    }

    public View getContextView() {
        return mContextView;
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs the new orientation. Subclasses overriding this must still call super because
        // of @CallSuper.
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));

        } else if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and ends at the bottom of this method, so the
        // timing covers inflation and subclass setup.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        //初始化内容布局
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);

        //将此activity加入activityStack
        AppManager.getAppManager().addActivity(this);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Only when an iotId extra exists does the screen bind a device, publish the id and
            // product key to DevInfoHelper, request status and register for EventBus events.
            if (bundle.getString("iotId") != null) {
                this.iotId = bundle.getString("iotId");
                this.devMac = bundle.getString("mac");
                Log.d(TAG, "iotId = " + iotId + "  mac = " + devMac);
                DevInfoHelper.setIotId(iotId);
                DevInfoHelper.setProductKey("a1q40KxDOZm");
                initDevice();
                EventBus.getDefault().register(this);
            }
        }

        if (iotId != null && !iotId.equals("")) {
            Log.d(TAG, "onCreate" + " iotId = " + iotId);
        } else {
            Log.d(TAG, "onCreate" + " iotId = " + null);
        }
        //初始化数据
        initData();
        //初始化控件及监听
        initView(mContextView);
        // Replaces the Gson created at field initialisation. Callbacks fired before this line use
        // the earlier instance.
        gson = new Gson();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * 拿到设备对象，并请求设备状态
     */
    private void initDevice() {

        // The status answer arrives in getStatusCallBack, which drives the first online or offline
        // switch. The cast relies on the manager returning this device type for the product key.
        panelDevice = (X6Device) MarsDeviceManager.getInstance().getDevice(iotId, "a1q40KxDOZm");
        panelDevice.getStatus(getStatusCallBack);
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        widgetClick(v);
    }


    @Override
    public void onDestroy() {
        // The activity leaves the app stack and EventBus before the base class tears down.
        AppManager.getAppManager().finishActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Properties are re-requested on every resume, so returning to the screen refreshes state
        // even without a status change.
        initNetWork();
        //获取属性
        if (panelDevice != null)
            panelDevice.getProperties(getEqPropsCallBack);
        //埋点统计页面
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        MobclickAgent.onPause(this);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    //将属性重置为0并通知
    private void clearResponseProp() {
        // Nothing happens if no snapshot was ever parsed. Otherwise each listed property becomes
        // zero, an empty string or an empty stage list (StOvSetTemp becomes 0, WifiMac becomes
        // ""), and the blanked bean is broadcast so listeners show empty values.
        if (responsePropertiesBean != null && responsePropertiesBean.getData() != null) {
            responsePropertiesBean.getData().setErrorCode(new ErrorCode(0));
            responsePropertiesBean.getData().setStOvSetTimer(new StOvSetTimer(0));
            responsePropertiesBean.getData().setMultiStageContent(new MultiStageContent(new ArrayList<>()));
            responsePropertiesBean.getData().setStOvRealTemp(new StOvRealTemp(0));
            responsePropertiesBean.getData().setElcHWVersion(new ElcHWVersion(""));
            responsePropertiesBean.getData().setHoodOffTimer(new HoodOffTimer(0));
            responsePropertiesBean.getData().setComHWVersion(new ComHWVersion(""));
            responsePropertiesBean.getData().setHoodOffLeftTime(new HoodOffLeftTime(0));
            responsePropertiesBean.getData().setStOvOrderTimer(new StOvOrderTimer(0));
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
            EventBus.getDefault().post(new UpdateDevInfoEvent(iotId, "a1q40KxDOZm", devStatus, responsePropertiesBean));
        }
    }

    public void showToastLong(int res) {
        // Posted through MainTaskHandler so callers on SDK callback threads can use it. The text
        // is resolved only when the runnable runs.
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(X6DevBaseActivity.this, getResources().getString(res), Toast.LENGTH_LONG);
            }
        });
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

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }


    @Override
    public void showToast(String res) {
        // Same main-thread posting as the other toast helpers; refreshToast receives the activity
        // and the string as given.
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(X6DevBaseActivity.this, res, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void showToast(int res) {
        // Resolves the resource id inside the posted runnable and shows it with the short toast
        // duration.
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(X6DevBaseActivity.this, getResources().getString(res), Toast.LENGTH_SHORT);
            }
        });
    }

}
