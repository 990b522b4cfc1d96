/*
 * Lets the user choose a single-stage steam or roast program on three wheel pickers (mode,
 * temperature, time), with an optional delayed start, and sends it to the device. Launch extras
 * pick the cavity (CookMode 0 is steam, anything else roast) and seed the last known property
 * snapshot. Device-info events on the main thread replace that snapshot, which drives the
 * door-state text and whether the multi-step entry is shown. The start button runs the offline,
 * operation, error, door and cook-status checks in turn before startCooking sends a one-stage
 * list. On success the callback returns the snapshot to the caller and finishes; device-state
 * events toggle the offline banner and whether start is clickable.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CookParamStageProp;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.DevX5RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.listener.OnKeyListener;
import com.jzxiang.pickerview.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path. Implementing OnDateSetListener lets the appointment
 * picker report back through onDateSet and cancelDateSet.
 */
@Route(path = "/dev/x5/cook",  extras = 1)
public class X5CookActivity extends X5DevBaseActivity implements OnDateSetListener {
    private final String TAG = X5CookActivity.class.getSimpleName();
    private String iotId;
    /**
     * Reset to 1 at the start of every startCooking call and passed as the third argument of the
     * panel device's startCooking.
     */
    private int mSteamMode = 1;
    /**
     * Read from the minute wheel only when cooking is sent, so it holds the last sent value, not
     * the live wheel position.
     */
    private int mCookTime = 0;
    /**
     * Besides labels, this value picks which door property is shown, the error type checked (111
     * or 112) and the multi-step type opened (2 or 3).
     */
    private int mDefaultCookmode = 0; //0为蒸  1 为烤
    /**
     * Mode read from the mode wheel at send time and written as the stage's SOMode.
     */
    private int mTempCookMode = 0;
    private int mTemp = 0;
    /**
     * Start delay. 0 means no appointment and shows the "close" text. It also seeds the picker's
     * current time each time the dialog is rebuilt.
     */
    private int appointmenttime = 0;
    /**
     * Flipped by the classic and other tabs; passed to initConfig to choose which mode set the
     * wheels offer.
     */
    private boolean isClassicMode = true;
    private EventCallbackbean<X5ResponsePropDataBean> X5EventCallbackbean;
    private DevResponsePropertiesBean<X5ResponsePropDataBean> X5ResponsePropDataBeanDevResponsePropertiesBean; //废弃

    //定义控件
    private            TextView                mSweet_warning_tv;
    private            TextView                mNetwork_offline_tv; //离线警告
    private            TextView                mDev_classic_mode_tv; //经典模式
    private            TextView                mDev_other_mode_tv; //其他模式
    private            WheelView               mMode_wv;
    private            WheelView               mTemp_wv;
    private            WheelView               mMinute_wv;
    private            TextView                mMulti_step_mode_tv; //多段蒸模式
    private            LinearLayout            mMulti_step_steam_ll; //多段蒸进行入口
    private            TextView                mMulti_step_steam_tv; //多段蒸进行入口
    private            TextView                mAppointment_tv; //预约时间显示
    private            TextView                mStart_to_cook_tv; //开始烹饪
    private            TextView                mCook_door_state_tv; //烹饪门状态
    private            TextView                mCook_door_title_tv; //烹饪门state标题

    private            X5WheelPickerHelper x5WheelPickerHelper; //滚轮操作类
    private            TimePickerDialog    mBookTimeDialog; //预约时间对话框
    private            MarsChoiseDialog    cookAlreadyExistDialog; //烹饪模式存在对话框，废弃
    /**
     * Latest property snapshot. It starts from the launch extras and may be null if none was
     * passed. Device-info events and the fallback in checkIfDevCtrlEnable replace it, and it is
     * handed back to the caller on a successful start.
     */
    private X5ResponsePropDataBean X5ResponsePropDataBean;

    @Override
    public int bindLayout() {
        return R.layout.activity_x5_cook;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            iotId = bundle.getString("iotId");
            mDefaultCookmode = bundle.getInt("CookMode");
            X5ResponsePropDataBean = (X5ResponsePropDataBean) bundle.getSerializable("X5ResponsePropDataBean");
        }
    }

    @Override
    public void initView(View view) {
        bindViews(view);
        updateui(X5ResponsePropDataBean);
    }

    private void back() {
        finish();
    }

    /**
     * Labels depend on mDefaultCookmode, so initData must have run first. The wheel helper starts
     * in classic mode, matching the initial isClassicMode.
     */
    private void bindViews(View view) {
        initHeader();
        mDev_classic_mode_tv = findViewById(R.id.dev_classic_mode_tv);
        mDev_classic_mode_tv.setText(getString(mDefaultCookmode == 0 ? R.string.dev_mode_classic_steam : R.string.dev_mode_classic_roast));
        mDev_other_mode_tv =  findViewById(R.id.dev_other_mode_tv);
        mMode_wv = findViewById(R.id.mode_wv);
        mTemp_wv = findViewById(R.id.temp_wv);
        mMinute_wv = findViewById(R.id.minute_wv);
        mMulti_step_mode_tv = findViewById(R.id.multi_step_mode_tv);
        mMulti_step_mode_tv.setText(getString(mDefaultCookmode == 0 ? R.string.multi_step_steam : R.string.multi_step_roast));
        mMulti_step_steam_ll = findViewById(R.id.multi_step_steam_ll);
        mMulti_step_steam_tv = findViewById(R.id.multi_step_tv);
        mAppointment_tv = findViewById(R.id.appointment_tv);
        mStart_to_cook_tv = findViewById(R.id.start_to_cook_tv);
        mCook_door_state_tv = findViewById(R.id.steam_door_state_tv);
        mCook_door_title_tv = findViewById(R.id.door_title_tv);
        mCook_door_title_tv.setText(getString(mDefaultCookmode == 0 ? R.string.steam_door_state : R.string.oven_door_state ));
        mMulti_step_steam_tv.setOnClickListener(this);
        mDev_classic_mode_tv.setOnClickListener(this);
        mDev_other_mode_tv.setOnClickListener(this);
        x5WheelPickerHelper = new X5WheelPickerHelper(this, mMode_wv, mTemp_wv, mMinute_wv);
        x5WheelPickerHelper.initConfig(mDefaultCookmode, isClassicMode);
        mAppointment_tv.setOnClickListener(this);
        mStart_to_cook_tv = view.findViewById(R.id.start_to_cook_tv);
        mStart_to_cook_tv.setOnClickListener(this);
    }

    /**
     * Returns false and shows a toast at the first failing gate: offline status 3, then operation
     * not enabled, then a non-zero error code that blocks the given error type. It returns true
     * only when all gates pass.
     */
    private boolean checkIfDevCtrlEnable(int errorType) {
        //如果设备离线，禁止操作此项
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        //如果操作项不可以操作，提示禁止操作
        if (!DevUtil.checkIfOperationEnable(panelDevice, "a1n3oZED0Y8", X5ResponsePropDataBean)) {
            // Before giving up, retries with the snapshot held in responsePropertiesBean. A stale
            // local snapshot therefore only blocks the action if the refreshed one also fails.
            if (null != responsePropertiesBean) {
                X5ResponsePropDataBean = responsePropertiesBean.getData();
            }
            // If the second check also fails, the shown reason is the time-out toast, not the
            // offline one.
            if (!DevUtil.checkIfOperationEnable(panelDevice, "a1n3oZED0Y8", X5ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }
        //如果设备有故障，提示禁止操作
        if (X5ResponsePropDataBean != null) {
            if (X5ResponsePropDataBean.getErrorCode() != null) {
                if (X5ResponsePropDataBean.getErrorCode().getValue() != 0) {
                    // A non-zero code blocks only if DevUtil says it blocks this error type. For
                    // example, code 5 with type 111 passes if checkIfDevErrorEnable returns true.
                    if (!DevUtil.checkIfDevErrorEnable("a1n3oZED0Y8", errorType, X5ResponsePropDataBean.getErrorCode().getValue())) {
                        showToast(R.string.hint_error_warning);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Toolbar title follows the cavity. The left action closes the screen and the right action
     * opens device settings for iotId. Both banners start hidden until a state event shows the
     * offline one.
     */
    private void initHeader() {
        ToolbarHelper.setToolBarRightImg(this,
                mDefaultCookmode == 0 ? getResources().getString(R.string.dev_steamer) : getResources().getString(R.string.dev_oven),
                R.mipmap.icon_more_dark,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DevX5RouterUtil.goToX5DeviceSettingActivity(X5CookActivity.this, iotId);
                    }
                });
        mSweet_warning_tv = findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Built fresh on every open, so setCurrentTime picks up the latest appointmenttime. The tag
     * set here is what onDateSet compares to accept a result. The key listener returns false, so
     * key events are not consumed.
     */
    private void initTimePickerDialog() {
        mBookTimeDialog = new TimePickerDialog.Builder()
                .setTag(getResources().getString(R.string.steam_book_title))
                .setTitle("")
                .setCurrentTime(appointmenttime)
                .setType(Type.HOURS_MINS_24_SUFFIX)
                .setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKeyListener(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return false;
                    }
                })
                .setCallBack(this)
                .build();
    }

    private void showAppointmentDialog() {
        initTimePickerDialog();
        // isAdded stops the dialog fragment from being shown twice on quick repeated taps.
        if (!mBookTimeDialog.isAdded()) {
            mBookTimeDialog.show(getFragmentManager(), "BookTime");
        }
    }

    /**
     * Takes the current wheel values, resolves the appointment from its label, and sends one stage
     * to the cavity chosen by mDefaultCookmode. setSteamCookingTimeCallBack handles the reply.
     */
    private void startCooking() {
        mSteamMode = 1;
        mTempCookMode = x5WheelPickerHelper.getCookMode();
        mTemp = x5WheelPickerHelper.getTemp();
        mCookTime = x5WheelPickerHelper.getTime();
        // When the label shows the "close" text, appointmenttime keeps its current value, which
        // updateTimePicker set to 0 for that text. Any other text is parsed back to an int.
        if (mAppointment_tv.getText() != null && !mAppointment_tv.getText().toString().equals(getString(R.string.close))) {
            appointmenttime = Utils.getStringToIntTime2( mAppointment_tv.getText().toString());
        }
        CookParamStageProp cookParamStageProp = new CookParamStageProp();
        cookParamStageProp.setSOMode(mTempCookMode);
        cookParamStageProp.setTemp(mTemp);
        cookParamStageProp.setTime(mCookTime);
        ArrayList<CookParamStageProp> arrayList = new ArrayList<>();
        arrayList.add(cookParamStageProp);
        // The stage list always holds exactly one element here; multi-step programs are built on
        // the screen reached from the multi-step entry.
        getPanelDevice().startCooking(mDefaultCookmode, appointmenttime, mSteamMode, arrayList,setSteamCookingTimeCallBack );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RouterUtil.RequestCode) {
            if (resultCode == RouterUtil.FinishResultCode) {
                setResult(RouterUtil.FinishResultCode, new Intent());
                finish();
                return;
            }
        }
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
            //设置名字和房间返回
        }
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.QuitSteamErrorCode) {
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void cancelDateSet(long cancelledTime) {
        updateTimePicker(appointmenttime);
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
        mStart_to_cook_tv.setClickable(true);

    }

    @Override
    public void refreshUIToOfflineMode(int errorType) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        mStart_to_cook_tv.setClickable(false);
        if (errorType == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (errorType == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    private void updateErrorUI(X5ResponsePropDataBean data) {
        if (data != null) {
            if (data.getErrorCode() != null) {
                if (data.getErrorCode().getValue() != 0) {

                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.dev_classic_mode_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this , mDev_classic_mode_tv );
            Q6DevUtil.changeCollectionItemToUnPressed(this , mDev_other_mode_tv);
            isClassicMode = true;
            x5WheelPickerHelper.initConfig(mDefaultCookmode , true);
        } else if (id == R.id.dev_other_mode_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this  , mDev_other_mode_tv );
            Q6DevUtil.changeCollectionItemToUnPressed(this , mDev_classic_mode_tv);
            isClassicMode = false;
            x5WheelPickerHelper.initConfig(mDefaultCookmode , false);
        } else if (id == R.id.start_to_cook_tv) {
            // 111: steamer cooking, 112: oven cooking
            if (!checkIfDevCtrlEnable(mDefaultCookmode == 0 ? 111 : 112)) {
                return;
            }
            // The final true argument is passed to the base check, alongside the cavity and
            // snapshot.
            if (!checkIfDoorClosed(mDefaultCookmode, X5ResponsePropDataBean, true)) {
                return;
            }
            // Only cook status 0 or 3 lets a new program start. Any other value means the cavity
            // is busy, and a stop-first toast is shown instead.
            if (getCookStatus(mDefaultCookmode, X5ResponsePropDataBean) != 0 && getCookStatus(mDefaultCookmode, X5ResponsePropDataBean) != 3) {
                showToast(mDefaultCookmode == 0 ? R.string.hint_cookmenu_steam_running_stop : R.string.hint_cookmenu_oven_running_stop);
            } else {
                startCooking();
            }
        } else if (id == R.id.multi_step_tv) {
            DevX5RouterUtil.goToX5MultiStepActivity(X5CookActivity.this, iotId, mDefaultCookmode == 0 ? 2 : 3);
        } else if (id == R.id.network_offline_tv) {
            // The banner's displayed text decides the target, so it must match the strings set in
            // refreshUIToOfflineMode exactly.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(X5CookActivity.this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(X5CookActivity.this, "a1n3oZED0Y8");
            }
        } else if (id == R.id.appointment_tv) {
            showAppointmentDialog();
        }

    }

    /**
     * Only logs. String.valueOf turns a null result into "null", so the log line is written even
     * then.
     */
    private IPanelCallback setEqPropsCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuc, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setEqPropsCallBack" + String.valueOf(result));

            }
        }
    };

    /**
     * On success, waits 2000 ms on a Timer thread, then posts startCooking to the main thread
     * through MainTaskHandler, since it touches views. On failure, shows a toast.
     */
    private IPanelCallback setStopCookingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuc, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setStopCookingCallBack" + String.valueOf(result));
            }
            if (isSuc) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        MainTaskHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startCooking();
                            }
                        });
                    }
                }, 2000);
            } else {
                showToast(R.string.error_cancel_steam_power_failed);
            }
        }
    };

    /**
     * On success, returns SteamResultCode with CookMode and the snapshot, then finishes. If the
     * snapshot is null, no result is set and the screen stays open. On failure, shows a toast.
     */
    private IPanelCallback setSteamCookingTimeCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuc, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setSteamCookingTimeCallBack" + String.valueOf(result));
            }
            if (isSuc) {
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                if (X5ResponsePropDataBean != null) {
                    bundle.putInt("CookMode", mDefaultCookmode);
                    bundle.putSerializable("responsePropertiesBean", X5ResponsePropDataBean);
                    data.putExtras(bundle);
                    setResult(RouterUtil.SteamResultCode, data);
                    finish();
                }
            } else {
                showToast(R.string.error_start_steam_power_failed);
            }
        }
    };

    /**
     * Handles only events whose iotId matches and whose product key equals the fixed key used
     * throughout this class. An EventCallbackbean payload replaces the snapshot and re-renders; a
     * DevResponsePropertiesBean payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        if (iotId.equals(event.getIotId()) && DevUtil.isEqual(event.getProductKey(), "a1n3oZED0Y8")) {
            Object data = event.getData();
            if (data instanceof EventCallbackbean) {
                X5EventCallbackbean = (EventCallbackbean<X5ResponsePropDataBean>) data;
                X5ResponsePropDataBean = X5EventCallbackbean.getItems();
                updateui(X5ResponsePropDataBean);
                updateErrorUI(X5ResponsePropDataBean);
            } else if (data instanceof DevResponsePropertiesBean) {

            }
        }
    }

    /**
     * Status 1 restores the online UI and status 3 shows the offline banner with type 1. Other
     * values are only stored in devStatus, which checkIfDevCtrlEnable reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        devStatus = event.getStatusBean();
        if (devStatus == 1) {
            refreshUIToOnline();
        } else if (devStatus == 3) {
            refreshUIToOfflineMode(1);
        }
    }

    /**
     * 0 shows closed and any other value shows opened.
     */
    public void getDoorState(int doorStatus) {
        if (doorStatus == 0) {
            mCook_door_state_tv.setText(getString(R.string.closed));
        } else {
            mCook_door_state_tv.setText(getString(R.string.opened));
        }
    }

    @Override
    public void onDestroy() {
        if (cookAlreadyExistDialog != null) {
            cookAlreadyExistDialog.dismiss();
            cookAlreadyExistDialog = null;
        }
        if (mBookTimeDialog != null) {
            mBookTimeDialog.dismiss();
            mBookTimeDialog = null;
        }
        super.onDestroy();
    }

    /**
     * The long from the picker is narrowed to int. A value of 0 shows the "close" text. Otherwise
     * the formatted label is shown, and startCooking parses that label back with
     * Utils.getStringToIntTime2, so the displayed format is what gets sent.
     */
    private void updateTimePicker(long time) {
        appointmenttime = (int) time;
        if (time == 0) {
            mAppointment_tv.setText(getString(R.string.close));
            mAppointment_tv.setVisibility(View.VISIBLE);
        } else {
            String cooktime = Utils.getIntMinsToString2(appointmenttime);
            mAppointment_tv.setText(cooktime);
            mAppointment_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.steam_book_title))) {
            updateTimePicker(millseconds);
        }
    }

    /**
     * Shows the steam door for cavity 0 and the oven door otherwise. It hides the multi-step entry
     * while cook status is 3 and shows it for any other status. A null snapshot leaves the UI
     * unchanged.
     */
    private void updateui(X5ResponsePropDataBean data) {
        if (data != null) {
            if (mDefaultCookmode == 0) {
                if (data.getStDoorStatus() != null) {
                    int doorState = data.getStDoorStatus().getValue();
                    getDoorState(doorState);
                }
            } else {
                if (data.getOvDoorStatus() != null) {
                    int doorState = data.getOvDoorStatus().getValue();
                    getDoorState(doorState);
                }
            }
            if (mMulti_step_steam_ll != null) {
                if (getCookStatus(mDefaultCookmode, data) == 3) {
                    mMulti_step_steam_ll.setVisibility(View.GONE);
                } else {
                    mMulti_step_steam_ll.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
            PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
            PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onResume() {
            PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
                MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
            PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
                MobclickAgent.onPause(this);
            PageManger.onTracePageEnd(this, "onPause", true);
    }

}
