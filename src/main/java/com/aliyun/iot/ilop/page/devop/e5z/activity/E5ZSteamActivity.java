/*
 * Configures and starts a steam cooking run for one device, whose iotId comes from the intent
 * extras. The user picks one of five modes, numbered 1 to 5, each with a fixed or chosen
 * temperature, then sets cooking time and booking time in picker dialogs and reminder minutes on
 * another screen. Device property pushes arrive through EventBus and are handed to the main-thread
 * handler, which stores them in responsePropertiesBean and refreshes the labels. The start button
 * checks the cooking time and door state and may first set stream power to 5, waiting 2 s, before
 * startCooking sends all values in one call. On success the expected state is written into the
 * snapshot, returned to the caller as the result, and the screen finishes.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.DevE5RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/e5z/steam",extras = 1)
public class E5ZSteamActivity extends E5ZDevBaseActivity implements OnDateSetListener {

    private final String TAG = E5ZSteamActivity.class.getSimpleName();
    private final String TAG1 = "SteamActivity1";
    private TextView mSteam_door_state_tv;
    private TextView mSteam_mode_boil_tv;
    private TextView mSteam_mode_steamfish_tv;
    private TextView mSteam_mode_unfreezing_tv;
    private TextView mSteam_mode_fermentation_tv;
    private TextView mSteam_mode_customed_tv;
    private TextView mSteam_temp_tv;
    private TextView mSteam_cooking_time_tv;
    private TextView mSteam_booking_time_tv;
    private TextView mSteam_counttime_tv;
    private LinearLayout mSteam_temp_ll;
    private LinearLayout mSteam_cooking_time_ll;
    private LinearLayout mSteam_book_func_ll;
    private LinearLayout mSteam_count_time_ll;
    private LinearLayout mSteam_mode_ll;
    private TextView mStart_to_cook_tv;
    private TextView mNetwork_offline_tv;
    private ImageView mSteam_temp_right_arrow_iv;
    /**
     * Each dialog is built lazily on its first click and then reused, so builder values such as
     * the cooking dialog's start time are computed only when the dialog is first created.
     */
    private TimePickerDialog mCookingTimeDialog, mTempDialog, mBookTimeDialog;

    /**
     * Read from the "iotId" extra in both initView and initData; stays null when the intent has no
     * extras. It is used to filter device events and is passed to the settings and count-time
     * screens.
     */
    private String iotId;
    /**
     * Set only when another screen returns ModifyDevNameResultCode; back() returns it under
     * "title", so it is null if no rename result ever arrived.
     */
    private String titlename;

    //倒计时TextView的提示
    public static int countTimeResultCode = 231;
    /**
     * Three reminder minutes from the count-time screen; 0 means unset. All three are sent by
     * startCooking, but only the first one is shown on the reminder label.
     */
    private int notificationTime = 0;//结束之前的提示时间
    private int notificationTime2 = 0;
    private int notificationTime3 = 0;
    /**
     * Temperature shown for custom mode 5 and used as the temperature picker's default;
     * DEFAULT_TEMP is shown when the stream status is 255.
     */
    public static int DEFAULT_CUSTOMED_TEMP = 100;
    public static int DEFAULT_TEMP = 100;

    /**
     * One flag per mode, at index mode minus 1, that is true once the user has picked a cooking
     * time for that mode, so that device pushes and mode switches do not overwrite the chosen
     * time. initCheckArray fills it with five false values, and any mode outside 1 to 5 throws.
     */
    private ArrayList<Boolean> mCheckedArray = new ArrayList<>();
    /**
     * Starts at 1 to match the boil item that bindViews highlights; widgetClick sets it before
     * each call to switchSteamMode.
     */
    private int mSteamMode = 1;
    /**
     * mCookTime, mTemp and appointmenttime are captured by startCooking and read again by
     * setSteamCookingTimeCallBack to fill the returned snapshot.
     */
    private int mCookTime = 0;
    private int mTemp = 0;
    private int appointmenttime = 0;

    /**
     * Latest device property snapshot. It is replaced by every handler message 111 and stays null
     * until the first push, unless setResponsePropertiesBean was called.
     */
    private E5ZResponsePropDataBean responsePropertiesBean;


    /**
     * Returns the possibly renamed title with ModifyDevNameResultCode and finishes. Both the
     * toolbar back button and the system back key come here.
     */
    private void back() {
        //点击左上角返回键时候把标题传回去
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", titlename);
        intent.putExtras(bundle);
        setResult(RouterUtil.ModifyDevNameResultCode, intent);
        finish();
    }

    /**
     * Sets up the toolbar, where the left button calls back() and the right button opens device
     * settings for iotId. It then finds every view and registers this activity as their click
     * listener; the ids are handled in widgetClick.
     */
    private void bindViews(View contextView) {
        ToolbarHelper.setToolBarBothSide(E5ZSteamActivity.this,
                getResources().getString(R.string.steam_title), R.mipmap.icon_more_dark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            DevE5RouterUtil.goToE5ZDeviceSettingActivity(E5ZSteamActivity.this,iotId);
                    }
                });

        mNetwork_offline_tv = (TextView) contextView.findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
        mSteam_mode_ll = (LinearLayout) contextView.findViewById(R.id.steam_mode_ll);
        mSteam_mode_boil_tv = (TextView) contextView.findViewById(R.id.steam_mode_boil_tv);
        mSteam_mode_steamfish_tv = (TextView) contextView.findViewById(R.id.steam_mode_steamfish_tv);
        mSteam_mode_unfreezing_tv = (TextView) contextView.findViewById(R.id.steam_mode_unfreezing_tv);
        mSteam_mode_fermentation_tv = (TextView) contextView.findViewById(R.id.steam_mode_fermentation_tv);
        mSteam_mode_customed_tv = (TextView) contextView.findViewById(R.id.steam_mode_customed_tv);

        mSteam_temp_ll = (LinearLayout) contextView.findViewById(R.id.steam_temp_ll);
        mSteam_temp_tv = (TextView) contextView.findViewById(R.id.steam_temp_tv);
        mSteam_temp_right_arrow_iv = (ImageView) contextView.findViewById(R.id.temp_right_arrow_iv);
        mSteam_cooking_time_ll = (LinearLayout) contextView.findViewById(R.id.steam_cooking_time_ll);
        mSteam_cooking_time_tv = (TextView) contextView.findViewById(R.id.steam_cooking_time_tv);

        mSteam_book_func_ll = (LinearLayout) contextView.findViewById(R.id.appointment_ll);
        mSteam_booking_time_tv = (TextView) contextView.findViewById(R.id.steam_booking_time_tv);
        mSteam_count_time_ll = (LinearLayout) contextView.findViewById(R.id.steam_count_time_ll);
        mSteam_counttime_tv = (TextView) contextView.findViewById(R.id.steam_counttime_tv);
        mSteam_door_state_tv = (TextView) contextView.findViewById(R.id.steam_door_state_tv);
        mStart_to_cook_tv = (TextView) contextView.findViewById(R.id.start_to_cook_tv);


        mNetwork_offline_tv.setOnClickListener(this);
        mSteam_cooking_time_ll.setOnClickListener(this);
        mSteam_book_func_ll.setOnClickListener(this);
        mSteam_count_time_ll.setOnClickListener(this);
        mSteam_temp_ll.setOnClickListener(this);
        mSteam_mode_boil_tv.setOnClickListener(this);
        mSteam_mode_steamfish_tv.setOnClickListener(this);
        mSteam_mode_unfreezing_tv.setOnClickListener(this);
        mSteam_mode_fermentation_tv.setOnClickListener(this);
        mSteam_mode_customed_tv.setOnClickListener(this);
        mStart_to_cook_tv.setOnClickListener(this);

        // door state default content
        mSteam_door_state_tv.setText(getString(R.string.opened));
        //temp not clickable by default
        mSteam_temp_ll.setClickable(false);
        // Highlights boil alone, matching the initial mSteamMode of 1.
        Utils.changeSteamItemToPressed(E5ZSteamActivity.this, mSteam_mode_boil_tv);
        Utils.changeSteamItemToUnPressed(E5ZSteamActivity.this, mSteam_mode_steamfish_tv, mSteam_mode_unfreezing_tv, mSteam_mode_fermentation_tv,
                mSteam_mode_customed_tv);

        // Fills mode 1's last cooking time only when a snapshot already exists at this point;
        // otherwise the handler fills it on the first push.
        if (responsePropertiesBean != null && responsePropertiesBean.getLasttimeSet1() != null) {
            mSteam_cooking_time_tv.setText(Utils.getIntMinsToString(responsePropertiesBean.getLasttimeSet1().getValue()));
        }
        // Must run before any flag is read or written. Calling it a second time would append five
        // more entries and shift nothing, so later indexes would still use the first five.
        initCheckArray();
    }

    private void initCheckArray() {
        mCheckedArray.add(false);
        mCheckedArray.add(false);
        mCheckedArray.add(false);
        mCheckedArray.add(false);
        mCheckedArray.add(false);
    }

    /**
     * index is a mode number from 1 to 5; for example, mode 3 maps to list slot 2.
     */
    private void updateCookingTimeCheckArray(int index, boolean value) {
        mCheckedArray.set(index - 1, value);
    }

    private boolean checkIfCookingTimeHasBeenSet(int index) {
        return mCheckedArray.get(index - 1);
    }

    /**
     * Any label text other than "00:00" counts as a set cooking time.
     */
    private boolean checkIfCookingTimeNotNone() {
        String temp = mSteam_cooking_time_tv.getText().toString().trim();
        if (!temp.equals("00:00")) {
            return true;
        } else {
            return false;
        }
    }

    private void updateCookingTimeAllToFalse() {
        for (int i = 0; i < mCheckedArray.size(); i++) {
            mCheckedArray.set(i, false);
        }
    }

    /**
     * A door state value of 0 means closed. A missing snapshot or a missing door state counts as
     * open, so starting stays blocked until a push with a door state arrives.
     */
    private boolean checkIfDoorClosed() {
        if (responsePropertiesBean != null && responsePropertiesBean.getDoorState() != null) {
            if (responsePropertiesBean.getDoorState().getValue() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Checks the cooking time before the door. A missing time shows a toast and clears the current
     * mode's flag, so the cooking dialog's start value and mode switches fall back to the device's
     * stored time for that mode. An open door shows the door dialog instead.
     */
    private boolean checkIfCookEnableWithSuggestion() {
        if (!checkIfCookingTimeNotNone()) {
            showToast(R.string.error_no_cooking_time_set);
            updateCookingTimeCheckArray(mSteamMode, false);
            return false;
        }

        if (!checkIfDoorClosed()) {
            showEnsureDoorStateDialog();
            return false;
        }

        return true;
    }


    /**
     * Builds the booking picker once, in 24-hour hours-and-minutes form, with the booking title as
     * its tag so onDateSet can recognise it.
     */
    private void initTimePickerDialog() {
        if (mBookTimeDialog == null) {
            mBookTimeDialog = new TimePickerDialog.Builder()
                    .setTag(getResources().getString(R.string.steam_book_title))
                    .setTitle(getResources().getString(R.string.steam_book_title))
                    .setType(Type.HOURS_MINS_24)
                    .setCallBack(this)
                    .build();
        }
    }

    /**
     * Runs on the main thread. It accepts only events for the fixed product key, this screen's
     * iotId and state 1. Both payload shapes end the same way: the property bean is queued as
     * handler message 111 and its error code is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());

        if (DevUtil.isEqual(event.getProductKey(), "a1wJ5yI6O37") && iotId.equals(event.getIotId())
                && event.getState() == 1) {
            if (event.getData() instanceof EventCallbackbean) {
                // The items are cast directly, so a payload that does not hold an
                // E5ZResponsePropDataBean throws ClassCastException here.
                E5ZResponsePropDataBean d = (E5ZResponsePropDataBean) ((EventCallbackbean) event.getData()).getItems();
                Message message = new Message();
                message.what = 111;
                message.obj = d;
                // sendMessage only queues the message, so refreshErrorUI below runs before the
                // handler replaces responsePropertiesBean.
                handler.sendMessage(message);
                refreshErrorUI(d);
            } else if (event.getData() instanceof DevResponsePropertiesBean) {
                DevResponsePropertiesBean d = (DevResponsePropertiesBean) event.getData();
                Message message = new Message();
                message.what = 111;
                message.obj = d.getData();
                handler.sendMessage(message);
                refreshErrorUI((E5ZResponsePropDataBean) d.getData());
            }

        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                // The field is assigned before the null check, so a null payload clears the stored
                // snapshot.
                responsePropertiesBean = (E5ZResponsePropDataBean) msg.obj;
                if (responsePropertiesBean == null) {
                    return;
                }
                // Without a door state the whole refresh stops, and the cooking-time and reminder
                // labels are left as they are.
                if (responsePropertiesBean.getDoorState() == null) {
                    return;
                }

                int value = responsePropertiesBean.getDoorState().getValue();
                getDoorState(value);

                // steam mode time
                if (mCheckedArray.get(0) == false && mSteamMode == 1 && responsePropertiesBean.getLasttimeSet1() != null) {
                    mSteam_cooking_time_tv.setText(Utils.getIntMinsToString(responsePropertiesBean.getLasttimeSet1().getValue()));
                }

                // Shows the first reminder again after each push while it is set, for example "5"
                // when notificationTime is 5.
                if (notificationTime != 0) {
                    mSteam_counttime_tv.setText(getString(R.string.no_minites, notificationTime));
                }

                // A pushed stream power of 3 closes the screen without setting a result here.
                if(responsePropertiesBean.getStreamPower() != null && responsePropertiesBean.getStreamPower().getValue() == 3) {
                    finish();
                }

            }
        }

    };

    /**
     * Only logs. String.valueOf turns a null result into "null", so a null result is logged as
     * well.
     */
    private IPanelCallback setEqPropsCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG1, "setEqPropsCallBack" + result);
            }
        }
    };


    /**
     * 停止烹饪回调
     */
    private IPanelCallback setStopCookingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG1, "setStopCookingCallBack" + result);
            }
            // On success it waits 2000 ms on a Timer thread and then posts startCooking to the
            // main thread through MainTaskHandler, because startCooking reads views. On failure it
            // only shows a toast.
            if (isSuccess) {
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        MainTaskHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startCooking();
                            }
                        });
                    }
                };
                timer.schedule(task, 2000);

            } else {
                showToast(R.string.error_cancel_steam_power_failed);
            }
        }
    };

    /**
     * On success it writes the values just sent into the snapshot, records an analytics event and
     * returns the snapshot as a Serializable extra with SteamResultCode before finishing. It needs
     * a non-null snapshot whose properties are all present.
     */
    private IPanelCallback setSteamCookingTimeCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG1, "setSteamCookingTimeCallBack" + result);
            }
            if (isSuccess) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                HashMap<String, String> kvMap = new HashMap<>();

                // This local variable refers to the same object as the field, so the field's
                // snapshot itself is modified.
                E5ZResponsePropDataBean responsePropertiesBean = E5ZSteamActivity.this.responsePropertiesBean;
                // For example, a booking label of "close" gives an appointmenttime of 0, so stream
                // status 2 and isBook "0" are set; a booking of 30 minutes gives status 1 and
                // isBook "1".
                if(appointmenttime != 0) {
                    responsePropertiesBean.getStreamStatus().setValue(1);
                    kvMap.put("isBook", "1");
                }else {
                    kvMap.put("isBook", "0");
                    responsePropertiesBean.getStreamStatus().setValue(2);
                }
                responsePropertiesBean.getSteamerMode().setValue(mSteamMode);//模式
                // Stream power is set to 3 locally, the same value that makes the handler close
                // this screen when the device pushes it.
                responsePropertiesBean.getStreamPower().setValue(3);//电源
                responsePropertiesBean.getSteamerTimeSetMinute().setValue(mCookTime);//烹饪时间设置
                responsePropertiesBean.getSteamerTimeRemainingMinute().setValue(mCookTime);
                responsePropertiesBean.getSteameTemperatureSet().setValue(mTemp);
                responsePropertiesBean.getAppointmentTime().setValue(appointmenttime);
                responsePropertiesBean.getAppointmentRemainingTime().setValue(appointmenttime);
                //埋点打开蒸汽
                kvMap.put("deviceType", "E5Z");
                kvMap.put("mode", String.valueOf(mSteamMode));
                if (!TextUtils.isEmpty(iotId))
                    kvMap.put("iotId", iotId);
                MarsBuriedUtil.getInstance().onEventObjectWithUser("SMART_CONTROL_STEAM_TOAST_START", kvMap);
                bundle.putSerializable("responsePropertiesBean", responsePropertiesBean);
                intent.putExtras(bundle);
                setResult(RouterUtil.SteamResultCode, intent);
                finish();
            } else {
                showToast(R.string.error_start_steam_power_failed);
            }
        }
    };

    /**
     * Any non-zero error code ends the screen with QuitSteamErrorCode. A null snapshot or a
     * missing error code is ignored.
     */
    private void refreshErrorUI(E5ZResponsePropDataBean responsePropertiesBean) {
        if (responsePropertiesBean != null && responsePropertiesBean.getErrorCode() != null) {
            if (responsePropertiesBean.getErrorCode().getValue() != 0) {
                Intent intent = new Intent();
                setResult(RouterUtil.QuitSteamErrorCode, intent);
                finish();
            }
        }
    }

    /**
     * Called from the start button when power is already 5, 2 s after a successful power request,
     * or through startCookingNow, which skips the start checks. The outcome arrives in
     * setSteamCookingTimeCallBack.
     */
    private void startCooking() {
        // The temperature text must parse as an integer; Integer.valueOf throws if it does not.
        // The cooking time is read back only when its text is not "close", so otherwise it keeps
        // its earlier value, starting at 0. A booking of "close" sends no appointment (0).
        mTemp = Integer.valueOf(mSteam_temp_tv.getText().toString());
        if (!mSteam_cooking_time_tv.getText().toString().equals(getString(R.string.close))) {
            mCookTime = Utils.getStringToIntTime(mSteam_cooking_time_tv.getText().toString());
        }
        if (!mSteam_booking_time_tv.getText().toString().equals(getString(R.string.close))) {
            appointmenttime = Utils.getStringToIntTime(mSteam_booking_time_tv.getText().toString());
        } else {
            appointmenttime = 0;
        }
        // Mode, temperature, cooking time, appointment and all three reminder minutes go to the
        // device in one call.
        getPanelDevice().startCookingTotal(mSteamMode, mTemp, mCookTime, appointmenttime, notificationTime, notificationTime2, notificationTime3,
                setSteamCookingTimeCallBack);
    }

    /**
     * Only updates the door label: 0 shows "closed" and any other value shows "opened".
     */
    public void getDoorState(int value) {
        if (value == 0) {
            // close
            mSteam_door_state_tv.setText(getString(R.string.closed));
            if (mSteam_cooking_time_tv.getText().equals("00:00")) {

            }
        } else {
            // open
            mSteam_door_state_tv.setText(getString(R.string.opened));
        }
    }

    /**
     * In each lifecycle override the trace calls run before and after the super call, so the
     * traced span includes the framework's own lifecycle work.
     */
    @Override
    public void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
       }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
     }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this, "onResume", true);
     }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
       super.onRestart();
    }


    /**
     * Adds only page tracing; all setup is left to super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * These static helpers expose private fields and methods to code outside that has an instance;
     * each setter returns the value it assigned.
     */
    public static TextView getSteamCounttimeTv(E5ZSteamActivity activity) {
        return activity.mSteam_counttime_tv;
    }

    public static int getNotificationTime(E5ZSteamActivity activity) {
        return activity.notificationTime;
    }

    public static int setNotificationTime3(E5ZSteamActivity activity, int Time) {
        return activity.notificationTime3 = Time;
    }

    public static int setNotificationTime2(E5ZSteamActivity activity, int Time) {
        return activity.notificationTime2 = Time;
    }


    public static int setNotificationTime(E5ZSteamActivity activity, int Time) {
        return activity.notificationTime = Time;
    }

    public static TextView getSteamCookingTimeTv(E5ZSteamActivity activity) {
        return activity.mSteam_cooking_time_tv;
    }

    public static int getSteamMode(E5ZSteamActivity activity) {
        return activity.mSteamMode;
    }

    public static ArrayList getCheckedArray(E5ZSteamActivity activity) {
        return activity.mCheckedArray;
    }

    public static E5ZResponsePropDataBean setResponsePropertiesBean(E5ZSteamActivity activity, E5ZResponsePropDataBean responsePropertiesBean) {
        return activity.responsePropertiesBean = responsePropertiesBean;
    }

    public static E5ZResponsePropDataBean getResponsePropertiesBean(E5ZSteamActivity activity) {
        return activity.responsePropertiesBean;
    }

    /**
     * Sends the start command directly, without the function, cooking-time, door or power checks
     * that the start button runs.
     */
    public static void startCookingNow(E5ZSteamActivity activity) {
        activity.startCooking();
    }

    public static String getIotId(E5ZSteamActivity activity) {
        return activity.iotId;
    }

    public static void performBack(E5ZSteamActivity activity) {
        activity.back();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_e5z_steam;
    }

    /**
     * Takes iotId from the extras before bindViews, so the toolbar's settings click sees the
     * device id.
     */
    @Override
    public void initView(View contextView) {

        //先取出传入的设备iotId
        Bundle bundle = E5ZSteamActivity.this.getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
        }
        bindViews(contextView);
    }

    /**
     * Reads the same "iotId" extra again, so it ends with the same value that initView set.
     */
    @Override
    public void initData() {
        //先取出传入的设备iotId
        Bundle bundle = E5ZSteamActivity.this.getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
        }
    }


    /**
     * Does nothing without a snapshot that holds a stream status, even though the caller has
     * already changed mSteamMode. A status of 255 resets the temperature label to DEFAULT_TEMP and
     * unhighlights every mode. Otherwise it highlights the chosen mode, sets its temperature and
     * loads that mode's stored cooking time. Only the booking and reminder labels are reset to
     * "close"; the notificationTime fields keep their values.
     */
    public void switchSteamMode(int index) {

        if (responsePropertiesBean != null && responsePropertiesBean.getStreamStatus() != null) {
            int value = responsePropertiesBean.getStreamStatus().getValue();

            if (value == 255) {
                mSteam_temp_tv.setText(String.valueOf(DEFAULT_TEMP));
                mSteam_temp_ll.setClickable(false);
                mSteam_temp_right_arrow_iv.setVisibility(View.INVISIBLE);
                Utils.changeSteamItemToUnPressed(E5ZSteamActivity.this, mSteam_mode_boil_tv, mSteam_mode_steamfish_tv, mSteam_mode_unfreezing_tv,
                        mSteam_mode_fermentation_tv, mSteam_mode_customed_tv);
            } else {
                switch (index) {
                    // Modes 1 to 4 use fixed temperatures that cannot be edited: 1 gives 100, 2
                    // gives 90, 3 gives 60 and 4 gives 40. Only mode 5 makes the temperature row
                    // clickable.
                    case 1:
                        Utils.changeSteamItemToPressed(E5ZSteamActivity.this, mSteam_mode_boil_tv);
                        mSteam_temp_tv.setText(String.valueOf(100));
                        mSteam_temp_ll.setClickable(false);
                        mSteam_temp_right_arrow_iv.setVisibility(View.INVISIBLE);
                        Utils.changeSteamItemToUnPressed(this, mSteam_mode_steamfish_tv, mSteam_mode_unfreezing_tv, mSteam_mode_fermentation_tv,
                                mSteam_mode_customed_tv);
                        updateCookingTimeAllToFalse();
                        // The flags were just all cleared, so this test always passes, and the
                        // label always takes the stored time for the mode, here getLasttimeSet1.
                        if (!checkIfCookingTimeHasBeenSet(mSteamMode)) {
                            mSteam_cooking_time_tv.setText(Utils.getIntMinsToString(responsePropertiesBean.getLasttimeSet1().getValue()));
                        }
                        mSteam_booking_time_tv.setText(getString(R.string.close));
                        mSteam_counttime_tv.setText(getString(R.string.close));
                        break;
                    case 2:
                        Utils.changeSteamItemToPressed(E5ZSteamActivity.this, mSteam_mode_steamfish_tv);
                        mSteam_temp_tv.setText(String.valueOf(90));
                        mSteam_temp_ll.setClickable(false);
                        mSteam_temp_right_arrow_iv.setVisibility(View.INVISIBLE);
                        Utils.changeSteamItemToUnPressed(this, mSteam_mode_boil_tv, mSteam_mode_unfreezing_tv, mSteam_mode_fermentation_tv,
                                mSteam_mode_customed_tv);
                        updateCookingTimeAllToFalse();
                        if (!checkIfCookingTimeHasBeenSet(mSteamMode)) {
                            mSteam_cooking_time_tv.setText(Utils.getIntMinsToString(responsePropertiesBean.getLasttimeSet2().getValue()));
                        }
                        mSteam_booking_time_tv.setText(getString(R.string.close));
                        mSteam_counttime_tv.setText(getString(R.string.close));
                        break;
                    case 3:
                        Utils.changeSteamItemToPressed(E5ZSteamActivity.this, mSteam_mode_unfreezing_tv);
                        mSteam_temp_tv.setText(String.valueOf(60));
                        mSteam_temp_ll.setClickable(false);
                        mSteam_temp_right_arrow_iv.setVisibility(View.INVISIBLE);
                        Utils.changeSteamItemToUnPressed(E5ZSteamActivity.this, mSteam_mode_boil_tv, mSteam_mode_steamfish_tv, mSteam_mode_fermentation_tv,
                                mSteam_mode_customed_tv);
                        updateCookingTimeAllToFalse();
                        if (!checkIfCookingTimeHasBeenSet(mSteamMode)) {
                            mSteam_cooking_time_tv.setText(Utils.getIntMinsToString(responsePropertiesBean.getLasttimeSet3().getValue()));
                        }
                        mSteam_booking_time_tv.setText(getString(R.string.close));
                        mSteam_counttime_tv.setText(getString(R.string.close));
                        break;
                    case 4:
                        Utils.changeSteamItemToPressed(E5ZSteamActivity.this, mSteam_mode_fermentation_tv);
                        mSteam_temp_tv.setText(String.valueOf(40));
                        mSteam_temp_ll.setClickable(false);
                        mSteam_temp_right_arrow_iv.setVisibility(View.INVISIBLE);
                        Utils.changeSteamItemToUnPressed(E5ZSteamActivity.this, mSteam_mode_boil_tv, mSteam_mode_steamfish_tv, mSteam_mode_unfreezing_tv,
                                mSteam_mode_customed_tv);
                        updateCookingTimeAllToFalse();
                        if (!checkIfCookingTimeHasBeenSet(mSteamMode)) {
                            mSteam_cooking_time_tv.setText(Utils.getIntMinsToString(responsePropertiesBean.getLasttimeSet4().getValue()));
                        }
                        mSteam_booking_time_tv.setText(getString(R.string.close));
                        mSteam_counttime_tv.setText(getString(R.string.close));
                        break;
                    // Custom mode starts at DEFAULT_CUSTOMED_TEMP and shows the arrow, so the user
                    // can open the temperature picker.
                    case 5:
                        Utils.changeSteamItemToPressed(E5ZSteamActivity.this, mSteam_mode_customed_tv);
                        mSteam_temp_ll.setClickable(true);
                        mSteam_temp_tv.setText(String.valueOf(DEFAULT_CUSTOMED_TEMP));
                        mSteam_temp_right_arrow_iv.setVisibility(View.VISIBLE);
                        Utils.changeSteamItemToUnPressed(E5ZSteamActivity.this, mSteam_mode_boil_tv, mSteam_mode_steamfish_tv, mSteam_mode_unfreezing_tv,
                                mSteam_mode_fermentation_tv);
                        updateCookingTimeAllToFalse();
                        if (!checkIfCookingTimeHasBeenSet(mSteamMode)) {
                            mSteam_cooking_time_tv.setText(Utils.getIntMinsToString(responsePropertiesBean.getLasttimeSet5().getValue()));
                        }
                        mSteam_booking_time_tv.setText(getString(R.string.close));
                        mSteam_counttime_tv.setText(getString(R.string.close));
                        break;
                }
            }
        }
    }

    /*
     *ok触发函数
     * **/
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picker's tag chooses the branch. For the temperature picker, the value is written as
        // plain text, which startCooking later parses as an integer.
        if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.steam_temp))) {
            String text = Long.toString(millseconds);
            mSteam_temp_tv.setText(text);
        } else if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.steam_cookingtime))) {
            // Marks the current mode's time as chosen so that pushes and the cooking dialog's
            // start value keep it. The value is cast to int and formatted as minutes.
            updateCookingTimeCheckArray(mSteamMode, true);
            checkIfCookingTimeHasBeenSet(mSteamMode);
            String text = Utils.getIntMinsToString((int) millseconds);
            mSteam_cooking_time_tv.setText(text);
            // Called for its toast or door dialog only. The reminder prompt below is shown
            // whatever this returns.
            checkIfCookEnableWithSuggestion();
            // Reminders were set against the old cooking time, so any non-zero reminder leads to a
            // prompt that offers to clear all three.
            if (notificationTime != 0 || notificationTime2 != 0 || notificationTime3 != 0) {
                showEnsureCookingTimeDialog();
            }
        } else if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.steam_book_title))) {
            // A booking value of 0 shows the "close" text. startCooking then sends no
            // appointment.
            if (millseconds == 0) {
                mSteam_booking_time_tv.setText(getString(R.string.close));
            } else {
                String text = Utils.getIntMinsToString((int) millseconds);
                mSteam_booking_time_tv.setText(text);
            }
        }
    }

    @Override
    public void cancelDateSet(long millseconds) {

    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.steam_temp_ll) {
            // temp
            if (null == mTempDialog) {
                mTempDialog = new TimePickerDialog.Builder()
                        .setTag(getResources().getString(R.string.steam_temp))
                        .setTitle(getResources().getString(R.string.steam_temp))
                        .setType(Type.TEMP)
                        .setDefaultTemp(DEFAULT_CUSTOMED_TEMP)//默认温度100
                        .setCallBack(this)
                        .build();
            }
            if (!mTempDialog.isAdded()) {
                mTempDialog.show(getFragmentManager(), "Temp");
            }
        } else if (id == R.id.steam_cooking_time_ll) {
            // The picker starts from the device's stored time for the mode until the user has
            // picked one, and after that from the current label. This value is used only when the
            // dialog is built here for the first time.
            int lastTimeSet = 0;
            // cooktime
            if (!checkIfCookingTimeHasBeenSet(mSteamMode)) {
                lastTimeSet = Utils.getLastTimeSet(responsePropertiesBean, mSteamMode);
            } else {
                lastTimeSet = Utils.getStringToIntTime(mSteam_cooking_time_tv.getText().toString().trim());
            }
            if (null == mCookingTimeDialog) {
                mCookingTimeDialog = new TimePickerDialog.Builder()
                        .setTag(getResources().getString(R.string.steam_cookingtime))
                        .setTitle(getResources().getString(R.string.steam_cookingtime))
                        .setType(Type.HOURS_MINS_5)
                        .setCurrentTime(lastTimeSet)
                        .setCallBack(this)
                        .build();
            }
            if (!mCookingTimeDialog.isAdded()) {
                mCookingTimeDialog.show(getFragmentManager(), "CookingTime");
            }
        } else if (id == R.id.appointment_ll) {
            // book
            initTimePickerDialog();
            // isAdded keeps the same dialog fragment from being shown twice, which would throw
            // IllegalStateException.
            if (!mBookTimeDialog.isAdded())
                mBookTimeDialog.show(getFragmentManager(), "BookTime");
        } else if (id == R.id.steam_count_time_ll) {
            // Reminders need a cooking time longer than one minute, so "00:00" and "00:01" are
            // rejected. The count-time screen returns countTimeResultCode, which onActivityResult
            // handles.
            if (mSteam_cooking_time_tv.getText().toString().equals("00:00")) {
                showToast(R.string.hint_set_temp_time_first);
            } else if (mSteam_cooking_time_tv.getText().toString().equals("00:01")) {
                showToast(R.string.hint_set_temp_time_too_short);
            } else {
                DevE5RouterUtil.goToE5ZCoundTimeActivity(E5ZSteamActivity.this, mSteam_cooking_time_tv.getText().toString(), iotId, notificationTime, notificationTime2, notificationTime3);
            }
        } else if (id == R.id.steam_mode_boil_tv) {
            // mSteamMode is set first because switchSteamMode reads it for the flag check.
            mSteamMode = 1;
            switchSteamMode(1);
        } else if (id == R.id.steam_mode_steamfish_tv) {
            mSteamMode = 2;
            switchSteamMode(2);
        } else if (id == R.id.steam_mode_unfreezing_tv) {
            mSteamMode = 3;
            switchSteamMode(3);
        } else if (id == R.id.steam_mode_fermentation_tv) {
            mSteamMode = 4;
            switchSteamMode(4);
        } else if (id == R.id.steam_mode_customed_tv) {
            mSteamMode = 5;
            switchSteamMode(5);
        } else if (id == R.id.start_to_cook_tv) {
            // The door check passes only with a non-null snapshot, so getStreamPower below is
            // reached only when a snapshot exists. Any power other than 5 is first set to 5, and
            // cooking starts from that callback after 2 s.
            if (!checkIfFunctionEnable()) {
                return;
            }
            if (!checkIfCookEnableWithSuggestion()) {
                return;
            }
            if (responsePropertiesBean.getStreamPower().getValue() != 5) {
                getPanelDevice().setStreamPower(5, setStopCookingCallBack);
            } else {
                startCooking();
            }
        } else if (id == R.id.network_offline_tv) {
            // The banner's text, set by refreshUIToOfflineMode, decides whether to open the system
            // network settings or the offline help screen.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                //点击设备断网，请确认设备上电的时候的跳转
                RouterUtil.goToOfflineHelpActivity(this, "a1wJ5yI6O37");
            }
        }
    }

    /**
     * Every branch requires RouterUtil.RequestCode. A reminder result stores all three minutes. A
     * finish or error result is passed on to this screen's caller before finishing, and a rename
     * result stores the title for back().
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RouterUtil.RequestCode && resultCode == countTimeResultCode) {
            // data is assumed to be non-null and to carry extras.
            Bundle bundle = data.getExtras();
            notificationTime = bundle.getInt("notificationTime");
            notificationTime2 = bundle.getInt("notificationTime2");
            notificationTime3 = bundle.getInt("notificationTime3");
            // The label shows "close" only when all three reminders are 0; otherwise it shows only
            // the first, for example "10" for 10, 5 and 0.
            if (notificationTime == 0 && notificationTime2 == 0 && notificationTime3 == 0) {
                mSteam_counttime_tv.setText(getString(R.string.close));
            } else {
                mSteam_counttime_tv.setText(getString(R.string.no_minites, notificationTime));
            }
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            setResult(RouterUtil.FinishResultCode, new Intent());
            finish();
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
            Bundle bundle = data.getExtras();
            titlename = bundle.getString("title");
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.QuitSteamErrorCode) {
            setResult(RouterUtil.QuitSteamErrorCode, new Intent());
            finish();
        }


    }

    /**
     * Hides the offline banner and makes the start button clickable again.
     */
    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
        mStart_to_cook_tv.setClickable(true);

    }

    /**
     * Status 1 means the device is offline and 2 means a network error. Any other status still
     * shows the banner and disables start, but keeps the banner's previous text.
     */
    @Override
    public void refreshUIToOfflineMode(int status) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        mStart_to_cook_tv.setClickable(false);
        if (status == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (status == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }

    }

    //重写返回以回传数据
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Confirming clears all three reminders and resets the label to "close"; dismissing the dialog
     * keeps them.
     */
    public void showEnsureCookingTimeDialog() {
        new MarsEnsureDialog(this, getContextView(),
                getResources().getString(R.string.hint_counttime_cookingtime_changed1),
                getResources().getString(R.string.hint_counttime_cookingtime_changed2),
                new EnsureDialogInterface() {
                    @Override
                    public void okBtnListener() {
                        notificationTime = 0;
                        notificationTime2 = 0;
                        notificationTime3 = 0;
                        mSteam_counttime_tv.setText(getString(R.string.close));
                    }
                });
    }

    /**
     * The dialog only informs the user; its confirm action does nothing, and the user has to press
     * start again.
     */
    public void showEnsureDoorStateDialog() {
        new MarsEnsureDialog(this, getContextView(), getResources().getString(R.string.hint_check_if_steam_door_closed),
                () -> {
                });
    }
}
