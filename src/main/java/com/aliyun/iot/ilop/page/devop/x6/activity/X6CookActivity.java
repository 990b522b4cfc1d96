/*
 * Lets the user pick a cooking mode, temperature and duration on three wheels, optionally book a
 * start time, and then start the device. initData reads the device id and a property snapshot from
 * the launch extras, and initView binds the views and shows that snapshot. A tap on start runs
 * checkIfDevCookValid and then startCooking. startCooking sends a first command and, if it
 * succeeds, a second one, either continue or booked time. On success the shared callback returns
 * the mode and snapshot to the caller and closes the screen. EventBus events keep
 * responsePropDataBean and devStatus current, and the checks read both.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CurrentNetTime;
import com.aliyun.iot.ilop.page.devop.x6.activity.view.X6WheelPickerHelper;
import com.aliyun.iot.ilop.page.devop.x6.consts.X6DevUtil;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.DevX6RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.listener.OnKeyListener;
import com.jzxiang.pickerview.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/x6/cook", extras = 1)
public class X6CookActivity extends X6DevBaseActivity implements OnDateSetListener {
    private final String TAG = X6CookActivity.class.getSimpleName();

    private X6WheelPickerHelper x6WheelPickerHelper;

    private TextView mStart_to_cook_tv, mAppointment_tv, mMulti_step_steam_tv, mCook_door_title_tv, mCook_door_state_tv;
    private WheelView mMode_wv, mTemp_wv, mMinute_wv;
    private TextView mSweet_warning_tv, mNetwork_offline_tv;
    private MarsChoiseDialog cookAlreadyExistDialog;

    private String iotId;
    private X6ResponsePropDataBean responsePropDataBean;
    private EventCallbackbean<X6ResponsePropDataBean> eventCallbackBean;
    private DevResponsePropertiesBean<X6ResponsePropDataBean> devResponsePropertiesBean;

    //蒸汽烹饪相关的成员和方法
    private TimePickerDialog mBookTimeDialog;
    /**
     * Mode last read from the mode wheel; it starts at 1 and is overwritten on each start tap,
     * before validation.
     */
    private int mDefaultCookMode = 1;
    private int mCookTime = 0;
    private int mTemp = 0;
    /**
     * Booked start in the picker's units; -1 means no booking, and the result callback also treats
     * 0 as no booking.
     */
    private int appointmenttime = -1;
    /**
     * Server time of day in minutes since midnight; the picker is seeded with it and
     * updateTimePicker compares against it.
     */
    private int mCurrentTime = 0;


    @Override
    public int bindLayout() {
        return R.layout.activity_x6_cook;
    }

    /**
     * The tracing begin/end calls wrap super.onCreate, so the traced span covers the base class
     * setup, which calls initData and initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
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

    @Override
    public void onResume() {

        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * Routes clicks for the start button, the offline banner and the booking button. The start and
     * booking branches drop repeated taps through Utils.isFastClick.
     */
    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.start_to_cook_tv) {
            if (Utils.isFastClick()){
                return;
            }
            // The mode is stored in the field so validation, the device command and the returned
            // result all use the same value.
            mDefaultCookMode = x6WheelPickerHelper.getCookMode();
            if (checkIfDevCookValid(mDefaultCookMode)) {
                startCooking();
            }
        } else if (id == R.id.network_offline_tv) {
            // The banner's current text picks the action, so it depends on which message
            // refreshUIToOfflineMode last set.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "a1q40KxDOZm");
            }
        } else if (id == R.id.appointment_tv) {
            if (Utils.isFastClick()){
                return;
            }
            showAppointmentDialog();
        }
    }

    @Override
    public void initData() {
        // With no extras, iotId and the snapshot stay null; updateui ignores a null snapshot.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            iotId = bundle.getString("iotId");
            responsePropDataBean = (X6ResponsePropDataBean) bundle.getSerializable("X6ResponsePropDataBean");
        }
    }

    @Override
    public void initView(View mRootView) {
        // Views must be bound before updateui, which writes into the door state label.
        bindViews(mRootView);
        updateui(responsePropDataBean);
    }


    private void back() {
        finish();
    }


    /**
     * 头部布局
     */
    private void initHeader() {
        // The left handler finishes the screen, and the right one opens device settings for this
        // iotId.
        ToolbarHelper.setToolBarRightImg(this, getResources().getString(R.string.cook_setting), R.mipmap.icon_more_dark,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        back();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DevX6RouterUtil.goToX6DeviceSettingActivity(X6CookActivity.this, iotId);
                    }
                });
        mSweet_warning_tv = (TextView) findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }


    /**
     * 绑定View
     */
    private void bindViews(final View mMainView) {
        initHeader();
        mMode_wv = (WheelView) findViewById(R.id.mode_wv);
        mTemp_wv = (WheelView) findViewById(R.id.temp_wv);
        mMinute_wv = (WheelView) findViewById(R.id.minute_wv);

        mMulti_step_steam_tv = (TextView) findViewById(R.id.multi_step_tv);
        mAppointment_tv = (TextView) findViewById(R.id.appointment_tv);
        mStart_to_cook_tv = (TextView) findViewById(R.id.start_to_cook_tv);
        mCook_door_state_tv = (TextView) findViewById(R.id.steam_door_state_tv);
        mCook_door_title_tv = (TextView) findViewById(R.id.door_title_tv);
        mCook_door_title_tv.setText(getString(R.string.dev_door_state));

        mMulti_step_steam_tv.setOnClickListener(this);

        //初始化滑轮组件
        x6WheelPickerHelper = new X6WheelPickerHelper(this, mMode_wv, mTemp_wv, mMinute_wv);
        // Sets up the three wheels; startCooking and widgetClick read mode, temperature and time
        // back through this helper.
        x6WheelPickerHelper.initConfig();

        //预约
        mAppointment_tv.setOnClickListener(this);
        mStart_to_cook_tv = (TextView) mMainView.findViewById(R.id.start_to_cook_tv);
        mStart_to_cook_tv.setOnClickListener(this);
    }

    /**
     * 设备离线或网络断开、显示提示
     * 开始按钮不可点击
     */
    @Override
    public void refreshUIToOfflineMode(int state) {
        // The banner is shown and start is disabled for every state, but the text is set only for
        // 1 (device offline) and 2 (network error). Any other value keeps the previous text.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        mStart_to_cook_tv.setClickable(false);
        if (state == 1)
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        else if (state == 2)
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
    }

    /**
     * 网络正常、隐藏提示
     * 开始按钮可点击
     */
    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
        mStart_to_cook_tv.setClickable(true);
    }


    //蒸汽烹饪额外的公用函数
    private int TempStOvState = 0;

    /**
     * Only 0 shows closed; any other value shows opened.
     */
    public void getDoorState(int state) {
        if (state == 0) {
            mCook_door_state_tv.setText(getString(R.string.closed));
        } else {
            mCook_door_state_tv.setText(getString(R.string.opened));
        }
    }

    private void initTimePickerDialog() {
        getCurrentNetTime();
    }

    /**
     * Each booking tap fetches server time on a new thread and builds a new picker from it. On
     * failure the error is only logged and no picker appears.
     */
    private void getCurrentNetTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.getCurrentNetTime(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onFault(String errorCode) {
                        Log.d(TAG, "getCurrentNetTime onFault : " + errorCode);
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "getCurrentNetTime onSuccess : " + result);
                        CurrentNetTime mNetTime = GsonUtils.fromJson(result, CurrentNetTime.class);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            // getSysTime2 must match yyyy-MM-dd HH:mm:ss; if it does not, the
                            // ParseException is printed and no picker is shown.
                            Date date = sdf.parse(mNetTime.getSysTime2());
                            // Only hours and minutes are kept, e.g. 14:35 gives 14*60+35 = 875.
                            mCurrentTime = date.getHours() * 60 + date.getMinutes();
                            mBookTimeDialog = new TimePickerDialog.Builder()
                                    .setTag(X6CookActivity.this.getResources().getString(R.string.steam_book_title))//可以使用TAG动态判断其他的地方使用了同一控件
                                    .setTitle("")
                                    .setCurrentTime(mCurrentTime)
                                    .setType(Type.HOURS_MINS_24_SUFFIX2)
                                    .setOnKeyListener(new OnKeyListener() {
                                        @Override
                                        public boolean onKeyListener(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            //将会返回对应的Dialog和按键的keyCode
                                            return false;
                                        }
                                    })
                                    .setCallBack(X6CookActivity.this)
                                    .build();
                            // Guards the freshly built dialog against being shown twice.
                            if (!mBookTimeDialog.isAdded()) {
                                mBookTimeDialog.show(getFragmentManager(), "BookTime");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }));
            }
        }).start();
    }

    private void showAppointmentDialog() {
        initTimePickerDialog();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long mills) {
        // Only picks from a dialog tagged with the booking title, as set in the builder, update
        // the booking label.
        if (timePickerDialog.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.steam_book_title))) {
            updateTimePicker(mills);
        }
    }

    @Override
    public void cancelDateSet(long mills) {

    }

    @Override
    public void onDestroy() {
        if (cookAlreadyExistDialog != null) {
            cookAlreadyExistDialog.dismiss();
            cookAlreadyExistDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void updateTimePicker(long mills) {
        // The raw pick is stored first; the branch below may replace it with -1.
        appointmenttime = (int) mills;
        // Picking exactly the seeded server time counts as no booking: the field becomes -1 and
        // the label shows the close text.
        if (mills == mCurrentTime) {
            appointmenttime = -1;
            mAppointment_tv.setText(getString(R.string.close));
            mAppointment_tv.setVisibility(View.VISIBLE);
        } else {
            // This local only holds the formatted label; the field keeps the raw value stored
            // above.
            String appointmenttime = Utils.getIntMinsToString4((int) mills);
            mAppointment_tv.setText(appointmenttime);
            mAppointment_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared result handler for both second-step commands. On success it logs an analytics event
     * and returns the mode and snapshot under SteamResultCode, then finishes. With a null
     * snapshot, a success does nothing. A failure shows a toast.
     */
    private IPanelCallback setSteamCookingTimeCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean result, Object data) {
            if (!TextUtils.isEmpty(String.valueOf(data))) {
                Log.d(TAG, "setSteamCookingTimeCallBack" + data);
            }
            if (result) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (responsePropDataBean != null) {
                    HashMap<String, String> map = new HashMap<>();
                    // Example: appointmenttime 600 logs isBook 1, while -1 or 0 logs isBook 0.
                    if (appointmenttime == 0 || appointmenttime == -1)
                        map.put("isBook", "0");
                    else
                        map.put("isBook", "1");
                    map.put("deviceType", "X6BC");
                    map.put("mode", String.valueOf(mDefaultCookMode));
                    if(!TextUtils.isEmpty(iotId)){
                        map.put("iotId",iotId);
                    }
                    MarsBuriedUtil.getInstance().onEventObjectWithUser("SMART_CONTROL_STEAM_TOAST_START", map);
                    bundle.putInt("CookMode", mDefaultCookMode);
                    bundle.putSerializable("responsePropertiesBean", responsePropDataBean);
                    intent.putExtras(bundle);
                    setResult(RouterUtil.SteamResultCode, intent);
                    finish();
                }
            } else {
                showToast(R.string.error_start_steam_power_failed);
            }
        }
    };

    private void startCooking() {
        mTemp = x6WheelPickerHelper.getTemp();
        mCookTime = x6WheelPickerHelper.getTime();
        // The booked time is parsed back from the button label, so the label decides what is sent.
        // Any text other than this literal or the closed text goes through
        // Utils.getStringToIntTime3. Otherwise appointmenttime keeps whatever value it already held.
        if (mAppointment_tv.getText() != null && !mAppointment_tv.getText().equals("关闭")
                && !mAppointment_tv.getText().toString().equals(getString(R.string.close))) {
            appointmenttime = Utils.getStringToIntTime3(mAppointment_tv.getText().toString());
        }
        // The first step carries mode, temperature and duration. Only after it succeeds is the
        // second step sent: continueCooking when no booking, otherwise the booked time. If the
        // first step fails, nothing is shown to the user.
        getPanelDevice().startCookingStep1(mDefaultCookMode, mTemp, mCookTime, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, @Nullable Object data) {
                if (!TextUtils.isEmpty(String.valueOf(data))) {
                    Log.d(TAG, "setSteamCookingTimeCallBack" + data);
                }
                if (success) {
                    if (appointmenttime == -1) {
                        getPanelDevice().continueCooking(setSteamCookingTimeCallBack);
                    } else {
                        getPanelDevice().startCookingStepAppointmentTime(appointmenttime, setSteamCookingTimeCallBack);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen opened with RouterUtil.RequestCode reports FinishResultCode, the same code
        // is passed to this screen's caller and this screen closes too.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            setResult(RouterUtil.FinishResultCode, new Intent());
            finish();
        }
    }

    /**
     * Door state is shown whenever present. The cooking state is copied only when its time is
     * non-zero, so a report with time 0 leaves the previous TempStOvState in place.
     */
    private void updateui(X6ResponsePropDataBean propDataBean) {
        if (propDataBean != null) {
            if (propDataBean.getStOvDoorState() != null) {
                getDoorState(propDataBean.getStOvDoorState().getValue());
            }
            if (propDataBean.getStOvState() != null) {
                if (propDataBean.getStOvState().getTime() != 0)
                    TempStOvState = propDataBean.getStOvState().getValue();
            }
        }
    }

    /**
     * Picks one of four operation codes: a booked or an immediate start, each split by whether
     * X6DevUtil classes the mode as steam. Example: a booking label plus a steam mode checks 131,
     * and no booking with a non-steam mode checks 112. After that, the door must be closed and
     * TempStOvState must be 0. Each failing check shows its own toast.
     */
    public boolean checkIfDevCookValid(int mode) {
        String appointmentStartTime = mAppointment_tv.getText().toString();
        if (X6DevUtil.getInstance().checkIfDevStartAppointmentTime(appointmentStartTime)) {
            if (X6DevUtil.getInstance().checkIfModeIsSteam(mode)) {
                if (!checkIfDevCtrlEnable(131))
                    return false;
            } else {
                if (!checkIfDevCtrlEnable(132))
                    return false;
            }
        } else {
            if (X6DevUtil.getInstance().checkIfModeIsSteam(mode)) {
                if (!checkIfDevCtrlEnable(111))
                    return false;
            } else {
                if (!checkIfDevCtrlEnable(112))
                    return false;
            }
        }

        if (!checkIfDoorClosed(responsePropDataBean, true))
            return false;
        if (TempStOvState != 0) {
            showToast(R.string.hint_cookmenu_dev_running_stop);
            return false;
        }
        return true;
    }

    /**
     * Three checks in order: device not offline (devStatus 3), operation enabled for the current
     * snapshot, and any non-zero error code allowed for opCode.
     */
    private boolean checkIfDevCtrlEnable(int opCode) {

        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        if (!DevUtil.checkIfOperationEnable(panelDevice, "a1q40KxDOZm", responsePropDataBean)) {
            // One retry: the snapshot is refreshed from the base class's responsePropertiesBean
            // and checked again, and only a second failure shows the timeout toast.
            if (this.responsePropertiesBean != null) {
                responsePropDataBean = this.responsePropertiesBean.getData();
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, "a1q40KxDOZm", responsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }
        // An error code of 0 skips the error check; otherwise DevUtil decides whether opCode may
        // run under that error.
        if (responsePropDataBean != null && responsePropDataBean.getErrorCode() != null && (responsePropDataBean.getErrorCode().getValue() != 0)) {
            if (!DevUtil.checkIfDevErrorEnable("a1q40KxDOZm", opCode
                    , DevUtil.getErrorCode(responsePropDataBean.getErrorCode().getValue()))) {
                showToast(R.string.hint_error_warning);
                return false;
            }
        }
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent message) {
        Log.i(TAG, "message is " + message.getMessage());
        // Events for other devices or product keys are ignored.
        if (iotId.equals(message.getIotId()) && DevUtil.isEqual(message.getProductKey(), "a1q40KxDOZm")) {
            // Two payload shapes carry the properties: event items or a properties response.
            // Either one replaces the snapshot that the start checks read.
            if (message.getData() instanceof EventCallbackbean) {
                eventCallbackBean = (EventCallbackbean<X6ResponsePropDataBean>) message.getData();
                responsePropDataBean = eventCallbackBean.getItems();
                updateui(responsePropDataBean);
            }
            else if(message.getData() instanceof  DevResponsePropertiesBean){
                devResponsePropertiesBean = (DevResponsePropertiesBean<X6ResponsePropDataBean>) message.getData();
                responsePropDataBean = devResponsePropertiesBean.getData();
                updateui(responsePropDataBean);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent message) {
        Log.i(TAG, "message is " + message.getMessage());
        // devStatus is stored for every value, so checkIfDevCtrlEnable sees it. The UI changes
        // only for 1 (online) and 3 (shown as device offline); other values leave the banner and
        // button as they were.
        devStatus = message.getStatusBean();
        if (devStatus == 1) {
            refreshUIToOnline();
        } else if (devStatus == 3) {
            refreshUIToOfflineMode(1);
        }
    }
}
