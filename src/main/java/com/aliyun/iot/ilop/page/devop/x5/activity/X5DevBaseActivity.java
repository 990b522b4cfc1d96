/*
 * A base Activity for the panel screens of one device product, keyed by the "iotId" intent extra,
 * which keeps the device's online status and a parsed property snapshot in shared fields. onCreate
 * looks the device up through MarsDeviceManager and requests its status. getStatusCallBack parses
 * that status and posts message 115 or 116 to handler. On 115 the handler requests properties.
 * getEqPropsCallBack parses them into responsePropertiesBean and broadcasts an UpdateDevInfoEvent
 * on EventBus, while going offline zeroes the snapshot and broadcasts it again. Subclasses supply
 * the layout, view setup and click handling, and reuse the door checks, the cook-status lookup and
 * the toast helpers.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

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
import com.aliyun.iot.ilop.page.devop.x5.device.X5Device;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ComHWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ComSWVersion;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.ErrorCode;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodLight;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.HoodStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LStoveStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LightDefault;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlOven;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlSteamer;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.LvlStove;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OilBoxState;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.OvDoorStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.RStoveStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StCookParamStage;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StDoorStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StWaterStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.StWaterTankStatus;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.SysPower;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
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
 * onCreate calls the subclass hooks in a fixed order: bindLayout, then initData, then initView
 * with the inflated root.
 */
public abstract class X5DevBaseActivity extends AABaseActivity implements View.OnClickListener {
    public final String TAG = X5DevBaseActivity.class.getSimpleName();
    private Gson gson = new Gson();
    private View mContextView;
    // 1 = online, 3 = offline
    public int devStatus = 1;
    /**
     * Holds the latest property snapshot, which getEqPropsCallBack replaces on each parse and
     * clearResponseProp zeroes; subclasses read it directly.
     */
    public DevResponsePropertiesBean<X5ResponsePropDataBean> responsePropertiesBean;
    private String iotId;
    private String devMac;
    private boolean mIsOnline = false;
    /**
     * Only the most recently created door dialog is tracked, so the dismiss helper can reach only
     * that one.
     */
    private MarsEnsureDialog ensureDoorStateDialog;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 115: // device online
                    // The property result comes back through getEqPropsCallBack, which does its
                    // work only while devStatus is 1.
                    panelDevice.getProperties(getEqPropsCallBack);
                    refreshUIToDevOnline(1);
                    break;
                case 116: // device offline
                    // Channel 1 is the status-callback path, so it also shows the offline toast
                    // and zeroes the snapshot.
                    refreshUIToDevOffline(1);
                    break;

                case 304: // request timed out
                    showToast(R.string.err_operate_failed_time_out);
                    break;
                case 114: // JSON parse error
                    Exception e = (Exception) msg.obj;
                    showToast(R.string.error_json_parse);
                    break;
            }
        }
    };

    /**
     * Results that arrive after the activity starts finishing are dropped, so they are not parsed
     * against a dying screen.
     */
    private IPanelCallback getEqPropsCallBack = (success, result) -> {
        if (!checkIfActivityAlive())
            return;
        Log.d(TAG, "getEqPropsCallBack" + result);
        if (devStatus == 1) {
            try {
                // Gson needs the full parameterised type through TypeToken to build
                // X5ResponsePropDataBean inside data; a raw class would leave data untyped.
                Type type = new TypeToken<DevResponsePropertiesBean<X5ResponsePropDataBean>>() {
                }.getType();
                responsePropertiesBean = gson.fromJson(String.valueOf(result), type);
                // By this point the field already holds the new parse, so an incomplete snapshot
                // (no data or no hoodLight) stays in responsePropertiesBean but is not broadcast.
                if (responsePropertiesBean == null || responsePropertiesBean.getData() == null || responsePropertiesBean.getData().getHoodLight() == null) {
                    return;
                }
                // When Utils.isFastClick2 returns true the snapshot is kept but no event is posted
                // for this result.
                if (Utils.isFastClick2()) {
                    return;
                }
                responsePropertiesBean.setIotId(iotId);
                DevPropBean devPropBean = new DevPropBean();
                devPropBean.setDevProp(DevUtil.getSerializeProp("a1n3oZED0Y8", responsePropertiesBean.getData()));
                devPropBean.setIotId(iotId);
                devPropBean.setProductKey("a1n3oZED0Y8");
                devPropBean.setStatus(devStatus);
                Log.d(TAG, "eventpost iotId = " + iotId);
                // Subscribers receive the iotId, the product key, the current devStatus and the
                // whole snapshot.
                EventBus.getDefault().post(new UpdateDevInfoEvent<>(iotId, "a1n3oZED0Y8", devStatus, responsePropertiesBean));
            } catch (Exception e) {
                // If fromJson threw, responsePropertiesBean keeps its previous value and the
                // failure is only logged.
                Log.d(TAG, "e = " + e.getMessage());
            }
        }
    };

    /**
     * Receives the answer to the status request made in initDevice; this is the first link in the
     * online and offline chain.
     */
    private IPanelCallback getStatusCallBack = (success, result) -> {
        if (!checkIfActivityAlive())
            return;
        Log.d(TAG, "getStatusCallBack" + result);
        try {
            OldStatusBean oldStatusBean = gson.fromJson(String.valueOf(result), OldStatusBean.class);
            // Only 1 and 3 send a handler message; any other status is stored but refreshes no UI.
            // A missing data object throws and is reported by the catch below.
            devStatus = oldStatusBean.getData().getStatus();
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
            // The exception rides in msg.obj so the handler can report it on the UI thread as
            // message 114.
            Log.e(TAG, "getStatusCallBack parse failed", e);
            Message message = new Message();
            message.what = 114;
            message.obj = e;
            handler.sendMessage(message);
        }

    };

    /**
     * Returns true only when the chosen door reports 0. For example, mode 3 becomes doorType 1,
     * and if OvDoorStatus is 0 the open door dialog is dismissed and true is returned. A null
     * snapshot, a missing door property or a mode outside 0 to 3 gives false without a dialog.
     */
    public boolean checkIfDoorClosed(int mode, X5ResponsePropDataBean propertiesBean, boolean needShowDialog) {
        if (propertiesBean == null) {
            return false;
        } else {
            // modes 2 and 3 map onto the steam (0) and oven (1) doors
            int doorType = mode;
            boolean doorClosed = true;
            if (doorType == 2) {
                doorType = 0;
            }
            if (doorType == 3) {
                doorType = 1;
            }

            // A door property missing from the snapshot counts as not closed.
            if (doorType == 0) {
                StDoorStatus stDoorStatus = propertiesBean.getStDoorStatus();
                if (stDoorStatus != null) {
                    int value = stDoorStatus.getValue();
                    doorClosed = checkIfDevDoorClosed(doorType, value, needShowDialog);
                    return doorClosed;
                } else {
                    return false;
                }
            } else if (doorType == 1) {
                OvDoorStatus ovDoorStatus = propertiesBean.getOvDoorStatus();
                if (ovDoorStatus != null) {
                    int value = ovDoorStatus.getValue();
                    doorClosed = checkIfDevDoorClosed(doorType, value, needShowDialog);
                    return doorClosed;
                } else {
                    return false;
                }
            }
            return false;
        }
    }

    public boolean checkIfActivityAlive() {
        if (isDestroyed() || isFinishing()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * mode here is always 0 or 1 after the mapping above. A value of 1 means open and shows the
     * dialog only when asked to, while any value other than 0 or 1 returns false silently.
     */
    private boolean checkIfDevDoorClosed(int mode, int value, boolean needShowDialog) {
        if (value == 0) {
            dismissEnsureDoorStateDialog();
            return true;
        } else if (value == 1) {
            if (needShowDialog) {
                showEnsureDoorStateDialog(mode);
            }
        }
        return false;
    }

    private void dismissEnsureDoorStateDialog() {
        if (ensureDoorStateDialog != null) {
            ensureDoorStateDialog.dismiss();
        }
    }

    /**
     * Does nothing before the first successful parse. Otherwise it sets the listed properties to
     * 0, an empty string or an empty stage list, then broadcasts, so subscribers see the device as
     * idle. Door and cook-status properties are not touched here.
     */
    private void clearResponseProp() {
        if (responsePropertiesBean == null || responsePropertiesBean.getData() == null)
            return;
        responsePropertiesBean.getData().setHoodLight(new HoodLight(0));
        responsePropertiesBean.getData().setSysPower(new SysPower(0));
        responsePropertiesBean.getData().setHoodSpeed(new HoodSpeed(0));
        responsePropertiesBean.getData().setComHWVersion(new ComHWVersion(""));
        responsePropertiesBean.getData().setComSWVersion(new ComSWVersion(""));
        responsePropertiesBean.getData().setLStoveStatus(new LStoveStatus(0));
        responsePropertiesBean.getData().setRStoveStatus(new RStoveStatus(0));
        responsePropertiesBean.getData().setStWaterTankStatus(new StWaterTankStatus(0));
        responsePropertiesBean.getData().setStWaterStatus(new StWaterStatus(0));
        responsePropertiesBean.getData().setHoodStatus(new HoodStatus(0));
        responsePropertiesBean.getData().setOilBoxState(new OilBoxState(0));
        responsePropertiesBean.getData().setLightDefault(new LightDefault(0));

        responsePropertiesBean.getData().setLvlOven(new LvlOven(0));
        responsePropertiesBean.getData().setLvlSteamer(new LvlSteamer(0));
        responsePropertiesBean.getData().setLvlStove(new LvlStove(0));

        responsePropertiesBean.getData().setStCookParamStage(new StCookParamStage(new ArrayList<>()));

        responsePropertiesBean.getData().setErrorCode(new ErrorCode(0));
        EventBus.getDefault().post(new UpdateDevInfoEvent<>(iotId, "a1n3oZED0Y8", devStatus, responsePropertiesBean));
    }

    /**
     * Runs only from onCreate when an iotId extra exists; otherwise panelDevice stays null. The
     * cast assumes the manager returns an X5Device for this product key.
     */
    private void initDevice() {
        panelDevice = (X5Device) MarsDeviceManager.getInstance().getDevice(iotId, "a1n3oZED0Y8");
        panelDevice.getStatus(getStatusCallBack);
    }

    /**
     * Channels 1 and 2 lead to the same refresh; any other channel does nothing.
     */
    public void refreshUIToDevOnline(int channel) {
        if (channel == 2) {
            refreshUIToOnline();
        } else if (channel == 1) {
            refreshUIToOnline();
        }
    }

    /**
     * mIsOnline is cleared for every channel, but only channel 1 shows the toast and zeroes the
     * snapshot.
     */
    public void refreshUIToDevOffline(int channel) {
        mIsOnline = false;
        if (channel == 2) {
            refreshUIToOfflineMode(2);
        } else if (channel == 1) {
            refreshUIToOfflineMode(1);
            showToast(R.string.hint_dev_offline);
            clearResponseProp();
        }
    }


    /**
     * Called after device setup and before initView, so a device request may already be in flight.
     */
    public abstract void initData();

    /**
     * Layout resource id; it is inflated with no parent, so root layout params from the XML are
     * not applied.
     */
    public abstract int bindLayout();

    /**
     * Receives the same root view that getContextView returns.
     */
    public abstract void initView(View view);

    /**
     * Receives clicks from any view that uses this activity as its OnClickListener.
     */
    public abstract void widgetClick(View v);


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources rather than newConfig, and only to log
        // it.
        int nowLANDSCAPE = getResources().getConfiguration().orientation;
        if (nowLANDSCAPE == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (nowLANDSCAPE == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);

        setContentView(mContextView);
        AppManager.getAppManager().addActivity(this);
        // The device lookup, status request and EventBus registration happen only when the "iotId"
        // string extra is present; "mac" may be null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("iotId") != null) {
                iotId = extras.getString("iotId");
                devMac = extras.getString("mac");
                Log.d(TAG, "iotId = " + iotId + "  mac = " + devMac);
                DevInfoHelper.setIotId(iotId);
                DevInfoHelper.setProductKey("a1n3oZED0Y8");
                initDevice();
                EventBus.getDefault().register(this);
            }
        }
        if (iotId != null && !iotId.equals("")) {
            Log.d(TAG, "onCreate iotId = " + iotId);
        } else {
            Log.d(TAG, "onCreate iotId = null");
        }
        initData();
        initView(mContextView);
        gson = new Gson();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * The return type is inferred at the call site, so a mismatched view type fails with
     * ClassCastException there.
     */
    public <T extends View> T findView(@IdRes int id) {
        return super.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void onDestroy() {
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
        // Properties are re-requested on each resume once a device is set, so a returning screen
        // gets a fresh snapshot if the status is online.
        initNetWork();
        if (panelDevice != null) {
            panelDevice.getProperties(getEqPropsCallBack);
        }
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
     * Mode 0 selects the steam-door text; every other mode selects the oven-door text. A dialog
     * still open is dismissed first, so dismissEnsureDoorStateDialog dismisses the one shown.
     */
    public void showEnsureDoorStateDialog(int mode) {
        dismissEnsureDoorStateDialog();
        // The OK button callback does nothing. Mode 0 picks the steam door text and any other mode
        // picks the oven door text.
        ensureDoorStateDialog = new MarsEnsureDialog(this, getContextView(), getResources().getString(mode == 0 ? R.string.hint_check_if_steam_door_closed : R.string.hint_check_if_oven_door_closed), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {

            }
        });
    }

    /**
     * Groups modes like checkIfDoorClosed does: 0 and 2 read the steam status, and all others read
     * the oven status. propertiesBean and the chosen status property must be non-null or this
     * throws NullPointerException.
     */
    public int getCookStatus(int powerMode, X5ResponsePropDataBean propertiesBean) {
        if (powerMode != 0 && powerMode != 2) {
            return propertiesBean.getOvStatus().getValue();
        } else {
            return propertiesBean.getStStatus().getValue();
        }
    }

    @Override
    public void showToast(String msg) {
        final String msgg = msg;
        // Posting through MainTaskHandler lets the device callbacks, which may run off the main
        // thread, call this safely.
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(X5DevBaseActivity.this, msgg, Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    public void showToast(int msg) {
        final int msgg = msg;
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                // The string resource is resolved when the runnable runs, not when showToast is
                // called.
                ToastUtil.refreshToast(X5DevBaseActivity.this, getResources().getString(msgg), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Same as showToast(int) but with Toast.LENGTH_LONG.
     */
    public void showToastLong(int msg) {
        final int msgg = msg;
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(X5DevBaseActivity.this, getResources().getString(msgg), Toast.LENGTH_LONG);
            }
        });
    }

    public View getContextView() {
        return mContextView;
    }


    public X5Device getPanelDevice() {
        return panelDevice;
    }

    /**
     * The status and property callbacks act on whichever device is set here at the time a request
     * is made.
     */
    public void setPanelDevice(X5Device panelDevice) {
        this.panelDevice = panelDevice;
    }

    /**
     * Set by initDevice and null until then; onResume checks for null before using it.
     */
    public X5Device panelDevice;

}
