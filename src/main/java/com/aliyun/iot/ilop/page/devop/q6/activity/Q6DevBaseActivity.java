/*
 * Drives the Q6 device control screens: subclasses supply the layout and the view, data and click
 * hooks, while this class binds to the device named by the "iotId" extra and keeps its property
 * snapshot. On create it fetches the device from MarsDeviceManager under a fixed product key and
 * asks for its status. The status callback turns the answer into handler messages, and the handler
 * refreshes the UI and, when the device is online, requests the full property set. The property
 * callback parses the JSON into responsePropertiesBean and broadcasts it over EventBus as an
 * UpdateDevInfoEvent; going offline resets every property in place and broadcasts again. onResume
 * requests properties again, and the toast helpers and steam door dialog are shared with
 * subclasses.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity;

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
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.Value;
import com.aliyun.iot.ilop.page.devop.q6.device.Q6Device;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.ComHWVersion;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.ComSWVersion;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIDList;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIDListCnt;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIntro;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookIntroFlg;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookName;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookParam;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookUpdateState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CookbookVersion;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CountDown;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CountDownList;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.ErrorCode;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodLight;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffLeftTime;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffTimerStOv;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodOffTimerStove;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodRunningTime;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.HoodSpeed;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LFirewallTemp;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LPowerOff;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LStoveStatus;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LSwitchState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.LocalTimer;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiMode;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageName;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.OilBoxState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RFirewallTemp;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveStatus;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingSet;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RStoveTimingState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.RSwitchState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvDoorState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvLightState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvMode;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimer;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimerLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvRealTemp;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTemp;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimer;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimerLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.SysPower;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingSet;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.TimingState;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceCount;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceMode;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.VoiceVolume;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.WifiMac;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToastUtil;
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

//Q6设备控制界面的基类
public abstract class Q6DevBaseActivity extends AABaseActivity implements View.OnClickListener {
    /**
     * Log tag for every line logged here; it is built from this base class, so subclasses log
     * under the same tag.
     */
    public final String TAG = Q6DevBaseActivity.class.getSimpleName();

    /**
     * Read from the "iotId" extra in onCreate and stamped onto parsed snapshots and events; stays
     * null when the extra is absent, and then no device is bound.
     */
    private String iotId;
    /**
     * Read from the "mac" extra; in this class it is only logged.
     */
    private String devMac;
    /**
     * Set in initDevice and left null when no iotId was passed, which is why onResume checks it
     * before use.
     */
    public Q6Device panelDevice;
    /**
     * Last status parsed by getStatusCallBack: the handler treats 1 as online and 3 as offline. It
     * starts at 1, so a property reply that arrives before the first status reply is still parsed.
     */
    public int devStatus = 1;
    /**
     * Latest property snapshot. Each parse replaces it whole, and clearResponseProp resets it in
     * place; both run while holding the activity's monitor.
     */
    public DevResponsePropertiesBean<Q6ResponsePropDataBean> responsePropertiesBean;
    /**
     * Root view inflated from bindLayout() in onCreate; handed to initView and used when building
     * the door dialog.
     */
    private View mContextView;
    /**
     * Set by the status-1 paths of the refresh methods only; status-2 refreshes leave it as it is.
     */
    private boolean mIsOnline = true;

    /**
     * One parser shared by the status and property callbacks.
     */
    private Gson gson = new Gson();
    /**
     * Kept so that the next door dialog can dismiss this one.
     */
    private MarsEnsureDialog ensureDoorStateDialog;

    /**
     * Returns true only when the door state value is 0. A value of 1 shows the door dialog and
     * returns false; null data, a missing state or any other value (for example 2) return false
     * without a dialog.
     */
    public boolean checkIfDoorClosed(Q6ResponsePropDataBean data) {
        if (data != null && data.getStOvDoorState() != null
                && data.getStOvDoorState().getValue() == 0) {
            return true;
        } else if (data != null && data.getStOvDoorState() != null
                && data.getStOvDoorState().getValue() == 1) {
            //提示需要关闭蒸汽腔门
            showEnsureDoorStateDialog();
        }
        return false;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the activity; device callbacks post here instead of touching views. It handles
     * codes 115 (online), 116 (offline), 114 (status parse failure) and 304 (timeout), and ignores
     * any other code.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 115://updateDevOnlineStatus
                    // Properties are requested before the UI refresh; the reply arrives later
                    // through getEqPropsCallBack, which parses it only while devStatus is still 1.
                    panelDevice.getProperties(getEqPropsCallBack);
                    //刷新界面表示设备上线
                    refreshUIToDevOnline(1);

                    break;
                case 116://updateDevOfflineStatus
                    //刷新界面表示设备离线
                    refreshUIToDevOffline(1);
                    break;
                // Sent by the catch block of getStatusCallBack. The exception travels in msg.obj,
                // but the user only sees a generic parse-error toast.
                case 114:
                    //json解析出错的原因
                    Exception exception = (Exception) msg.obj;
                    //提示用户解析出错
                    showToast(R.string.error_json_parse);
                    break;
                // Shows the same timeout text as a failed resultCallback.
                case 304://操作超时
                    showToast(R.string.err_operate_failed_time_out);
                    break;
            }
        }
    };
    /**
     * Replies that arrive after the activity is finishing or destroyed are dropped. So is any
     * reply while devStatus is not 1, so a device last reported offline keeps its cleared
     * snapshot.
     */
    private IPanelCallback getEqPropsCallBack = (success, data) -> {
        if (!checkIfActivityAlive()) {
            return;
        }
        Log.d(TAG, "getEqPropsCallBack" + data);
        if (devStatus == 1) {
            // Inside a lambda, this is the enclosing activity, so this block holds the same
            // monitor as the synchronized clearResponseProp, and a parse and a reset cannot
            // interleave.
            synchronized (this) {
            try {
                // The TypeToken keeps the generic argument so that Gson builds
                // Q6ResponsePropDataBean objects inside the wrapper instead of plain maps.
                Type type = new TypeToken<DevResponsePropertiesBean<Q6ResponsePropDataBean>>() {
                }.getType();
                // The callback data is turned into JSON text through String.valueOf; null data
                // becomes "null", which Gson parses to null, and the next check catches that.
                responsePropertiesBean = gson.fromJson(String.valueOf(data), type);
                // HoodLight serves as the marker of a usable property reply. When it is missing,
                // no event is posted, although the field already holds the newly parsed bean.
                if (responsePropertiesBean == null || responsePropertiesBean.getData() == null
                        || responsePropertiesBean.getData().getHoodLight() == null) {
                    return;
                }
                // Stamps the bound device id onto the bean before it is broadcast.
                responsePropertiesBean.setIotId(iotId);
                DevPropBean devPropBean = new DevPropBean();
                devPropBean.setDevProp(DevUtil.getSerializeProp("a17JZbZVctc", responsePropertiesBean.getData()));
                devPropBean.setIotId(iotId);
                devPropBean.setProductKey("a17JZbZVctc");
                devPropBean.setStatus(devStatus);
                // Posts the device id, the fixed product key, the current status and the parsed
                // bean. The same object stays in responsePropertiesBean, so a later
                // clearResponseProp resets the very instance that was broadcast.
                EventBus.getDefault().post(new UpdateDevInfoEvent(iotId, "a17JZbZVctc", devStatus, responsePropertiesBean));
            } catch (Exception e) {
                Log.d(TAG, "getEqPropsCallBack e = " + e.getMessage());
            }
            }

        }
    };

    /**
     * This reads the device status and routes the result through the handler instead of touching
     * the UI on the callback thread. Only 1 (online) and 3 (offline) send a message; any other
     * status just updates devStatus. Parse failures leave devStatus unchanged and show a parse
     * error toast.
     */
    private IPanelCallback getStatusCallBack = (success, data) -> {
        // Same liveness guard as the property callback, so a late status reply neither changes
        // devStatus nor posts a message.
        if (!checkIfActivityAlive()) {
            return;
        }
        Log.d(TAG, "getStatusCallBack" + data);
        try {
            // Expects a JSON object whose data holds the status. A missing data part raises a
            // NullPointerException before devStatus is assigned, and that lands in the catch block
            // like bad JSON.
            OldStatusBean statusBean = gson.fromJson(String.valueOf(data), OldStatusBean.class);
            // A status other than 1 or 3 is stored but sends no message, so the screen stays as it
            // was; property replies are still dropped, because devStatus is no longer 1.
            devStatus = statusBean.getData().getStatus();
            if (devStatus == 1) {
                Message message = new Message();
                message.what = 115;//表示设备上线
                handler.sendMessage(message);
            } else if (devStatus == 3) {
                Message message = new Message();
                message.what = 116;//表示设备离线
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            Message message = new Message();
            message.what = 114;
            message.obj = e;
            handler.sendMessage(message);
        }
    };

    /**
     * Resets each property to a wrapper holding 0, an empty string, an empty list or null, instead
     * of nulling the fields, so getters still return objects. HoodLight, for instance, then holds
     * 0 and still passes the marker check. It does nothing when no snapshot has been parsed yet.
     */
    private synchronized void clearResponseProp() {
        if (responsePropertiesBean != null && responsePropertiesBean.getData() != null) {
            responsePropertiesBean.getData().setCountDown(new CountDown(new Value()));
            responsePropertiesBean.getData().setCountDownList(new CountDownList(new Value()));
            responsePropertiesBean.getData().setLocalTimer(new LocalTimer(new ArrayList<>()));
            responsePropertiesBean.getData().setHoodLight(new HoodLight(0));
            responsePropertiesBean.getData().setSysPower(new SysPower(0));
            responsePropertiesBean.getData().setHoodSpeed(new HoodSpeed(0));
            responsePropertiesBean.getData().setComHWVersion(new ComHWVersion(""));
            responsePropertiesBean.getData().setComSWVersion(new ComSWVersion(""));
            responsePropertiesBean.getData().setCookbookIDList(new CookbookIDList(null));
            responsePropertiesBean.getData().setStOvDoorState(new StOvDoorState(0));
            responsePropertiesBean.getData().setLStoveStatus(new LStoveStatus(0));
            responsePropertiesBean.getData().setRStoveStatus(new RStoveStatus(0));
            responsePropertiesBean.getData().setWifiMac(new WifiMac(""));
            responsePropertiesBean.getData().setVoiceVolume(new VoiceVolume(0));
            responsePropertiesBean.getData().setVoiceMode(new VoiceMode(0));
            responsePropertiesBean.getData().setVoiceCount(new VoiceCount(0));
            responsePropertiesBean.getData().setTimingState(new TimingState(0));
            responsePropertiesBean.getData().setTimingSet(new TimingSet(0));
            responsePropertiesBean.getData().setTimingLeft(new TimingLeft(0));
            responsePropertiesBean.getData().setStOvState(new StOvState(0));
            responsePropertiesBean.getData().setStOvSetTimer(new StOvSetTimer(0));
            responsePropertiesBean.getData().setStOvSetTimerLeft(new StOvSetTimerLeft(0));
            responsePropertiesBean.getData().setStOvSetTemp(new StOvSetTemp(0));
            responsePropertiesBean.getData().setVoiceVolume(new VoiceVolume(0));
            responsePropertiesBean.getData().setStOvRealTemp(new StOvRealTemp(0));
            responsePropertiesBean.getData().setStOvOrderTimer(new StOvOrderTimer(0));
            responsePropertiesBean.getData().setStOvOrderTimerLeft(new StOvOrderTimerLeft(0));
            responsePropertiesBean.getData().setStOvMode(new StOvMode(0));
            responsePropertiesBean.getData().setStOvLightState(new StOvLightState(0));
            responsePropertiesBean.getData().setRSwitchState(new RSwitchState(0));
            responsePropertiesBean.getData().setRStoveTimingState(new RStoveTimingState(0));
            responsePropertiesBean.getData().setRStoveTimingSet(new RStoveTimingSet(0));
            responsePropertiesBean.getData().setRStoveTimingLeft(new RStoveTimingLeft(0));
            responsePropertiesBean.getData().setRFirewallTemp(new RFirewallTemp(0));
            responsePropertiesBean.getData().setOilBoxState(new OilBoxState(0));
            responsePropertiesBean.getData().setMultiStageState(new MultiStageState(null));
            responsePropertiesBean.getData().setMultiStageName(new MultiStageName(""));
            responsePropertiesBean.getData().setMultiMode(new MultiMode(0));
            responsePropertiesBean.getData().setLSwitchState(new LSwitchState(0));
            responsePropertiesBean.getData().setLPowerOff(new LPowerOff(0));
            responsePropertiesBean.getData().setLFirewallTemp(new LFirewallTemp(0));
            responsePropertiesBean.getData().setHoodRunningTime(new HoodRunningTime(0));
            responsePropertiesBean.getData().setHoodOffTimerStove(new HoodOffTimerStove(0));
            responsePropertiesBean.getData().setHoodOffTimerStOv(new HoodOffTimerStOv(0));
            responsePropertiesBean.getData().setHoodOffLeftTime(new HoodOffLeftTime(0));
            responsePropertiesBean.getData().setCookbookParam(new CookbookParam(null));
            responsePropertiesBean.getData().setCookbookVersion(new CookbookVersion(""));
            responsePropertiesBean.getData().setCookbookUpdateState(new CookbookUpdateState(0));
            responsePropertiesBean.getData().setCookbookName(new CookbookName(null));
            responsePropertiesBean.getData().setCookbookIDListCnt(new CookbookIDListCnt(0));
            responsePropertiesBean.getData().setCookbookIntro(new CookbookIntro(null));
            responsePropertiesBean.getData().setCookbookIntroFlg(new CookbookIntroFlg(0));
            responsePropertiesBean.getData().setErrorCode(new ErrorCode(0));
            // Broadcasts the reset with the current devStatus (3 when it comes through the offline
            // message), so subscribers replace stale readings with the zeroed values.
            EventBus.getDefault().post(new UpdateDevInfoEvent(iotId, "a17JZbZVctc", devStatus, responsePropertiesBean));
        }

    }

    /**
     * The OK callback is empty, so the dialog only informs the user; its reference is kept for the
     * next call to dismiss.
     */
    public void showEnsureDoorStateDialog() {
        // A dialog still open is dismissed first, so repeated checks do not stack dialogs.
        if (ensureDoorStateDialog != null) {
            ensureDoorStateDialog.dismiss();
        }
        ensureDoorStateDialog = new MarsEnsureDialog(this, getContextView(), getResources().getString(R.string.hint_check_if_steam_door_closed), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {
            }
        });
    }

    //刷新ui为设备离线状态
    public void refreshUIToDevOffline(int status) {
        // The status argument selects the path: 2 only refreshes the UI in offline mode. 1 also
        // clears the online flag and wipes the snapshot, and it is the path the handler uses. Any
        // other value does nothing.
        if (status == 2) {
            refreshUIToOfflineMode(2);
        } else if (status == 1) {
            refreshUIToOfflineMode(1);
            mIsOnline = false;
            //当前设备离线，需要清除历史属性值
            clearResponseProp();
        }
    }

    //刷新ui为设备在线状态
    public void refreshUIToDevOnline(int status) {
        // Both 1 and 2 refresh the UI, but only 1 records the device as online. No properties are
        // touched here; the handler's property request refills them.
        if (status == 2) {
            refreshUIToOnline();
        } else if (status == 1) {
            refreshUIToOnline();
            mIsOnline = true;
        }

    }

    /**
     * Needs iotId to be set first. The status request it sends starts the chain from status
     * callback to handler message to property request.
     */
    private void initDevice() {
        panelDevice = (Q6Device) MarsDeviceManager.getInstance().getDevice(iotId, "a17JZbZVctc");
        panelDevice.getStatus(getStatusCallBack);
    }

    /**
     * Layout resource inflated in onCreate before initData and initView run.
     */
    public abstract int bindLayout();

    /**
     * Receives the inflated root view; it runs after initData.
     */
    public abstract void initView(View contextView);

    /**
     * Runs after the device binding and EventBus registration (when an iotId was given), but
     * before initView.
     */
    public abstract void initData();

    /**
     * Receives every click forwarded by onClick.
     */
    public abstract void widgetClick(View view);


    /**
     * The generic return saves callers a cast, but the type is unchecked: asking for the wrong
     * view type fails with a ClassCastException at the assignment.
     */
    public <T extends View> T findView(int viewId) {
        return super.findViewById(viewId);
    }

    public View getContextView() {
        return mContextView;
    }

    /**
     * Views that have this activity as their click listener are all handled by the subclass
     * through widgetClick.
     */
    @Override
    public void onClick(View view) {
        widgetClick(view);
    }

    /**
     * The orientation is read from the activity's resources, not from newConfig, and it is only
     * logged; nothing is relaid out here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        /**检测屏幕的方向：纵向或横向*/
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {  //当前为横屏
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_LANDSCAPE));
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {    //当前为竖屏
            Log.i("LANDSCAPE = ", String.valueOf(Configuration.ORIENTATION_PORTRAIT));
        }
        super.onConfigurationChanged(newConfig);  //这句话必须要有，否则不能按照正常流程去执行
    }

    /**
     * Order: page trace begin, super, inflate and set the content view, register with AppManager,
     * bind the device, then initData before initView. With no iotId extra, no device is bound,
     * EventBus registration is skipped and panelDevice stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        mContextView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mContextView);
        AppManager.getAppManager().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // Both the bundle and a non-null "iotId" string are needed to bind a device; the mac may
        // still be null.
        if (bundle != null && bundle.getString("iotId") != null) {
            iotId = bundle.getString("iotId");
            devMac = bundle.getString("mac");
            Log.d(TAG, "iotId = " + iotId + "  mac = " + devMac);

            // Publishes the id and the fixed product key to DevInfoHelper before the device is
            // bound.
            DevInfoHelper.setIotId(iotId);
            DevInfoHelper.setProductKey("a17JZbZVctc");

            initDevice();
            EventBus.getDefault().register(this);
        }
        initData();
        initView(mContextView);
        gson = new Gson();
        PageManger.onTracePageEnd(this, "onCreate", true);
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

    /**
     * Requests properties every time the screen comes back, so the snapshot catches up with
     * changes made while the screen was away; the reply is still parsed only if devStatus is 1.
     */
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        initNetWork();
        if (panelDevice != null) {
            panelDevice.getProperties(getEqPropsCallBack);
        }
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Reports the pause to MobclickAgent analytics before the framework pause runs.
     */
    @Override
    public void onPause() {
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

    /**
     * Removes the activity from AppManager and unregisters it from EventBus before the framework
     * teardown.
     */
    @Override
    public void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns success unchanged, and a failure also shows the timeout toast. String.valueOf(null)
     * yields "null", so the log line is skipped only for empty-string data; success=false with
     * null data logs "setEqPropsCallBack null", shows the toast and returns false.
     */
    public boolean resultCallback(boolean success, @Nullable Object data) {
        if (!TextUtils.isEmpty(String.valueOf(data))) {
            Log.d(TAG, "setEqPropsCallBack " + data);
        }
        if (success) {
            return true;
        } else {
            showToast(R.string.err_operate_failed_time_out);
            return false;
        }
    }


    public Q6Device getPanelDevice() {
        return panelDevice;
    }

    /**
     * Replaces the device that onResume and the online handler query; it does not send a new
     * status request.
     */
    public void setPanelDevice(Q6Device panelDevice) {
        this.panelDevice = panelDevice;
    }


    /**
     * The toast is built inside a Runnable posted through MainTaskHandler instead of being shown
     * on the calling thread.
     */
    @Override
    public void showToast(String text) {
        //  用将要执行的操作，作为 Runnable 实例
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(Q6DevBaseActivity.this, text, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Like showToast(int), but with a long duration; the string resource is resolved when the
     * Runnable runs.
     */
    public void showToastLong(final int res) {
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(Q6DevBaseActivity.this, getResources().getString(res), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Resolves the resource id inside the posted Runnable and shows a short toast.
     */
    @Override
    public void showToast(final int res) {
        MainTaskHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.refreshToast(Q6DevBaseActivity.this, getResources().getString(res), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * False once the activity is finishing or destroyed; both device callbacks check it first to
     * drop late replies.
     */
    public boolean checkIfActivityAlive() {
        return !(isDestroyed() || isFinishing());
    }

}
