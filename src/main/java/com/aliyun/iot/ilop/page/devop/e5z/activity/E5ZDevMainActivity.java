/*
 * Drives the main control screen for one integrated stove unit: hood light, power and fan speed,
 * the two cookers, and a steam oven with its start, pause, cancel and finish flow. Device
 * properties arrive as EventBus events or as a snapshot returned from the steam setup screen. They
 * are funnelled through updateUI into updateui, which redraws the hood buttons, cooker labels,
 * error and offline banners, and switches between the idle steam panel and the working steam
 * panel. Button clicks go through widgetClick, which checks door, error and function state before
 * sending panel-device commands. The IPanelCallback fields react to each command result by
 * toasting failures, patching the local steam snapshot or chaining the next cooking step. For
 * about two seconds after the steam screen returns, isSteamDataReal is false and that returned
 * snapshot stands in for the device's own steam values.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.e5z.constants.MarsE5ErrorConstants;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.prop.HoodoffTime;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.SteamControlBusiness;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.DevE5RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.HoodViewUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.BannerBean;
import com.aliyun.iot.ilop.view.ErrorLVAdapter;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.protocol.util.URLUtil;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.bumptech.glide.Glide;
import com.efs.sdk.launch.LaunchManager;
import com.renlano.huofen.util.SizeUtils;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through ARouter at "/dev/e5z/main". The intent extras "title" and "iotId" are read in
 * initData before the views are built.
 */
@Route(extras = 1, path = "/dev/e5z/main")
public class E5ZDevMainActivity extends E5ZDevBaseActivity {
    /**
     * Identifies the device this screen controls. It filters incoming UpdateDevInfoEvents and is
     * passed to every screen this one routes to. It stays null if the intent carried no extras.
     */
    private String iotId;
    private TextView mE5Z_light_tv;
    private TextView mE5Z_power_tv;

    private TextView mHood_mode_fast_tv;
    private TextView mHood_mode_middle_tv;
    private TextView mHood_mode_slow_tv;
    private TextView mHood_mode_stop_tv;
    private TextView mLeft_cooker_tv;
    private TextView mRight_cooker_tv;
    private TextView mSteam_tv;
    private TextView mVocal_tv;

    private ImageView mLine1_iv;
    private ImageView mLine2_iv;
    private ImageView mLine3_iv;
    private ImageView mLine4_iv;

    private TextView mSteam_mode_tv;
    private TextView mSteam_temp_tv;
    private TextView mSteam_door_state1_tv;
    private TextView mSteam_current_working_time_tv;
    private TextView mSteam_state_tv;
    private TextView mSteam_door_state_tv;
    private TextView mSteam_cooking_time_tv;
    private Button mCancel_tv;
    private Button mStart_immediately_tv;
    private Button mEnsure_steam_tv;

    private CountDownTimer mSteamDataCountDownTimer;

    private LinearLayout mSteam_normal_item;
    private LinearLayout mSteam_work_item;

    private XBanner mBanner;

    private PopupWindow mErrorPopWindow;
    private ErrorLVAdapter listViewAdapter;

    /**
     * Distinct nonzero error codes seen since the last clear. The same list instance is handed to
     * listViewAdapter, so adding or clearing here changes what the error popup lists.
     */
    private ArrayList<Integer> mErrorDataList = new ArrayList<>();
    private MarsEnsureDialog ensureDoorDialog;
    /**
     * Lets the door-open dialog appear once per opening. getDoorState sets it to false after
     * showing the dialog and back to true when the door reads closed.
     */
    private boolean isSteamDoorFirstOpen = true;

    private MarsChoiseDialog powerOffDialog;
    private MarsChoiseDialog cancelCookingDialog;
    /**
     * One-shot guards for the three notification-time toasts in checkIfSteamCountTimeShowToast.
     * All three reset when stream power reads 5.
     */
    public boolean isShown1 = false;
    public boolean isShown2 = false;
    public boolean isShown3 = false;
    private int errorCode = 0;

    /**
     * While false, updateUI and updateui read stream power and the steam view from
     * steamPropertiesBean instead of the incoming device data. The command callbacks also patch
     * that local snapshot. startSteamDataCountDownTimer sets it false for two seconds, and
     * onDestroy resets it.
     */
    private boolean isSteamDataReal = true;

    private Animation mAnimation1;
    private Animation mAnimation2;
    private Animation mAnimation3;
    private Animation mAnimation4;

    private String TAG = E5ZDevMainActivity.class.getSimpleName();

    private E5ZResponsePropertiesBean responsePropertiesBean;
    /**
     * Steam snapshot deserialized from the steam setup screen's result in onActivityResult. It is
     * read only while isSteamDataReal is false.
     */
    private E5ZResponsePropDataBean steamPropertiesBean;
    /**
     * Created lazily from getPanelDevice() wherever it is first needed, so every path that uses it
     * checks for null first.
     */
    private SteamControlBusiness steamControlBusiness;
    /**
     * Last known hood light value. It is refreshed from device data when power reads 1, set to 0
     * when power reads 0, and updated after a successful light toggle. The light button flips this
     * value to choose the next command.
     */
    private int HoodLightTargetValue = 0;

    private TextView mCook_sweet_warning_tv;
    private TextView mNormal_sweet_warning_tv;
    private TextView mCook_network_offline_tv;
    private TextView mNormal_network_offline_tv;
    private String title_name;

    private TextView mLabelView;
    private ConstraintLayout mCLInstructions;


    /**
     * Returns 0 when the bean, its error code or the code's value is missing or zero. Otherwise it
     * returns the code's value, so callers can treat 0 as "no error".
     */
    public int getErrorCode(E5ZResponsePropDataBean bean) {
        int errorCode = 0;
        if (bean != null && bean.getErrorCode() != null && bean.getErrorCode().getValue() != 0) {
            errorCode = bean.getErrorCode().getValue();
        }
        return errorCode;
    }

    /**
     * Same as the overload above, one level up: a null wrapper or null data also yields 0.
     */
    public int getErrorCode(E5ZResponsePropertiesBean responsePropertiesBean) {
        int errorCode = 0;
        if (responsePropertiesBean != null && responsePropertiesBean.getData() != null && responsePropertiesBean.getData().getErrorCode() != null && responsePropertiesBean.getData().getErrorCode().getValue() != 0) {
            errorCode = responsePropertiesBean.getData().getErrorCode().getValue();
        }
        return errorCode;
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_e5z_devicemain;
    }


    /**
     * Second stage of both start paths. When the request sent with this callback succeeds, the
     * next cooking step is issued on the main thread. On failure the user gets the
     * notification-failed toast and the start stops here.
     */
    private IPanelCallback setTotalNotificationCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setTotalNotificationCallBack" + result);
            }
            if (success) {
                // onComplete may run off the main thread, so the business call is posted to the
                // main task handler.
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (steamControlBusiness == null) {
                            steamControlBusiness = new SteamControlBusiness(getPanelDevice());
                        }
                        steamControlBusiness.startCookingStep2(setStartCookingCallBack);
                    }
                });

            } else {
                showToast(R.string.error_set_steam_notification_failed);
            }
        }
    };

    /**
     * Handles property pushes for this device. It ignores events for other product keys, other
     * iotIds, or any state other than 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {

        Log.i(TAG, "message is " + event.getMessage());
        // The same literal product key is used throughout this class for error checks and the
        // offline help page.
        if (DevUtil.isEqual(event.getProductKey(), "a1wJ5yI6O37")) {
            if (iotId.equals(event.getIotId())) {
                if (event.getState() == 1) {
                    if (event.getData() instanceof EventCallbackbean) {
                        EventCallbackbean tempBean = (EventCallbackbean) event.getData();
                        E5ZResponsePropDataBean e5ZResponsePropDataBean = (E5ZResponsePropDataBean) tempBean.getItems();
                        // Both payload shapes are wrapped the same way and kept in
                        // responsePropertiesBean. Click handlers use it later for error and power
                        // checks.
                        responsePropertiesBean = new E5ZResponsePropertiesBean(200, e5ZResponsePropDataBean, "", iotId);
                        updateUI(responsePropertiesBean.getData());
                    } else if (event.getData() instanceof DevResponsePropertiesBean) {
                        DevResponsePropertiesBean tempBean = (DevResponsePropertiesBean) event.getData();
                        E5ZResponsePropDataBean e5ZResponsePropDataBean = (E5ZResponsePropDataBean) tempBean.getData();
                        responsePropertiesBean = new E5ZResponsePropertiesBean(200, e5ZResponsePropDataBean, "", iotId);
                        updateUI(responsePropertiesBean.getData());
                    }
                }
            }
        }
    }

    /**
     * Status 1 hides both offline banners. Status 3 shows the device-offline text on whichever
     * steam panel is currently visible. Other statuses change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        int statusbean = event.getStatusBean();
        if (statusbean == 1) {
            mCook_network_offline_tv.setVisibility(View.GONE);
            mNormal_network_offline_tv.setVisibility(View.GONE);
        } else if (statusbean == 3) {
            // mSteam_normal_item is GONE while the working steam panel is shown, so the banner of
            // the working panel is used.
            if (mSteam_normal_item.getVisibility() == View.GONE) {
                mCook_network_offline_tv.setVisibility(View.VISIBLE);
                mCook_network_offline_tv.setText(R.string.hint_dev_offline_err);
            } else {
                mNormal_network_offline_tv.setVisibility(View.VISIBLE);
                mNormal_network_offline_tv.setText(R.string.hint_dev_offline_err);
            }
        }
    }

    /**
     * Value 0 (closed) dismisses any door dialog, re-enables steam start and arms the first-open
     * dialog again. Value 1 (open) disables steam start and shows the dialog only on the first
     * open reading. Other values leave everything unchanged.
     */
    public void getDoorState(E5ZResponsePropDataBean bean) {
        if (bean.getDoorState().getValue() == 0) {
            if (ensureDoorDialog != null) {
                ensureDoorDialog.hideDialog(this);
            }
            mSteam_door_state_tv.setText(getResources().getString(R.string.closed));
            isSteamDoorEnable = true;
            isSteamDoorFirstOpen = true;
        } else if (bean.getDoorState().getValue() == 1) {
            mSteam_door_state_tv.setText(getResources().getString(R.string.opened));
            if (isSteamDoorFirstOpen) {
                showEnsureDoorStateDialog();
                isSteamDoorFirstOpen = false;
            }
            isSteamDoorEnable = false;
        }
    }

    /**
     * Cleared while the steam door reads open. Start/continue/pause is refused with a toast until
     * the door reads closed again.
     */
    private boolean isSteamDoorEnable = true;
    /**
     * Cleared when updateErrorUI sees an error code that Utils.checkIfErrorCodeValid accepts. It
     * is restored only by refreshErrorClearUI when the error clears and the door reads closed.
     */
    private boolean isSteamFuncEnable = true;
    private ImageView mCook_hint_cancel_iv;

    /**
     * Builds a fresh bottom popup listing mErrorDataList through listViewAdapter. It dims the
     * activity to 0.5 alpha while the popup is open.
     */
    private void showDeviceErrorDialog() {
        if (mErrorPopWindow != null && mErrorPopWindow.isShowing()) {
            mErrorPopWindow.dismiss();
        }
        View errorContentView = LayoutInflater.from(this).inflate(R.layout.item_error_dialog, null);
        mErrorPopWindow = new PopupWindow(errorContentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Not focusable and not dismissed by outside touches, so the confirm button is the way to
        // close it and restore the background alpha.
        mErrorPopWindow.setFocusable(false);
        Utils.backgroundAlpha(this, 0.5f);
        mErrorPopWindow.setOutsideTouchable(false);
        ListView errorLV = errorContentView.findViewById(R.id.error_lv);
        errorLV.setAdapter(listViewAdapter);
        // Sizes the list to its rows, which must happen after the adapter is set.
        Utils.setListViewHeightOnChildren(errorLV);
        TextView mPhone_tv = errorContentView.findViewById(R.id.dialog_phone_tv);
        mPhone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Dials whatever number the phone text view currently shows.
                Uri data = Uri.parse("tel:" + mPhone_tv.getText().toString());
                intent.setData(data);
                startActivity(intent);
            }
        });
        TextView mEnsure_tv = errorContentView.findViewById(R.id.dialog_ensure_tv);
        mEnsure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores full background alpha before dismissing; otherwise the screen would
                // stay dimmed.
                Utils.backgroundAlpha(E5ZDevMainActivity.this, 1.0F);
                mErrorPopWindow.dismiss();
            }
        });
        // Any earlier popup was dismissed above, so only one window is shown at a time.
        if (!mErrorPopWindow.isShowing()) {
            mErrorPopWindow.showAtLocation(getContextView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Shows a long toast when elapsed steaming minutes hit one of three notification times. Only
     * stream power 3 checks the times; 5 re-arms the toasts. Example: a 30-minute set time with 20
     * remaining gives 10 elapsed; if NotificationTime is 10 and isShown1 is false, the toast shows
     * once.
     */
    public void checkIfSteamCountTimeShowToast(E5ZResponsePropDataBean steamPropertiesBean) {
        if (steamPropertiesBean != null && steamPropertiesBean.getStreamPower() != null) {
            //蒸箱数据显示
            int streamPowerValue = steamPropertiesBean.getStreamPower().getValue();
            switch (streamPowerValue) {
                case 3:
                    int totalCount = steamPropertiesBean.getSteamerTimeSetMinute().getValue();
                    int currentCount = steamPropertiesBean.getSteamerTimeRemainingMinute().getValue();
                    // Elapsed minutes are derived as set minus remaining. A zero or negative
                    // result skips all three checks.
                    int currentPassedCount = totalCount - currentCount;
                    if (currentPassedCount > 0) {
                        // The branches are exclusive, so when two notification times are equal
                        // only the first matching flag is considered.
                        if (steamPropertiesBean.getNotificationTime().getValue() != 0 && currentPassedCount == steamPropertiesBean.getNotificationTime().getValue()) {
                            String toastContent = getString(R.string.hint_count_time_toast, currentPassedCount);
                            if (isShown1 == false) {
                                Utils.showToastLong(toastContent, E5ZDevMainActivity.this);
                                isShown1 = true;
                            }
                        } else if (steamPropertiesBean.getNotificationTime2().getValue() != 0 && currentPassedCount == steamPropertiesBean.getNotificationTime2().getValue()) {
                            String toastContent = getString(R.string.hint_count_time_toast, currentPassedCount);
                            if (isShown2 == false) {
                                Utils.showToastLong(toastContent, E5ZDevMainActivity.this);
                                isShown2 = true;
                            }
                        } else if (steamPropertiesBean.getNotificationTime3().getValue() != 0 && currentPassedCount == steamPropertiesBean.getNotificationTime3().getValue()) {
                            String toastContent = getString(R.string.hint_count_time_toast, currentPassedCount);
                            if (isShown3 == false) {
                                Utils.showToastLong(toastContent, E5ZDevMainActivity.this);
                                isShown3 = true;
                            }
                        }
                    }
                    break;
                // Stream power 5 re-arms the three one-shot toasts for the next cooking run.
                case 5:
                    isShown1 = false;
                    isShown2 = false;
                    isShown3 = false;
                    //待机
                    break;
            }
        }
    }


    /**
     * The dialog is kept in a field so getDoorState can hide it when the door closes and onDestroy
     * can hide it on exit.
     */
    public void showEnsureDoorStateDialog() {
        ensureDoorDialog = new MarsEnsureDialog(E5ZDevMainActivity.this, getContextView(), getResources().getString(R.string.hint_check_if_steam_door_closed), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {

            }
        });
    }

    /**
     * Asks for confirmation before switching power off. On confirm it sends system power 0 with
     * setPowerOffCallBack, and only when a panel device exists.
     */
    public void showPowerOffDialog() {
        powerOffDialog = new MarsChoiseDialog(E5ZDevMainActivity.this, getContextView(), getString(R.string.hint_power_off_integrated_stove), getString(R.string.hint_close_all_funcs_except_cooker), new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Power_Off_Click");
                if (getPanelDevice() != null) {
                    getPanelDevice().setSysPower(0, setPowerOffCallBack);
                }
            }

            @Override
            public void cancelBtnListener() {
            }
        });
    }

    /**
     * Confirming cancellation sends stopCooking with setStopSteamWorkingCallBack, unless
     * checkIfFunctionEnable refuses.
     */
    public void showCancelCookingDialog() {
        cancelCookingDialog = new MarsChoiseDialog(E5ZDevMainActivity.this, getContextView(), getResources().getString(R.string.hint_cancel_cooking_task), getResources().getString(R.string.hint_reset_mode_after_cancel), getResources().getString(R.string.ensure_to_cancel), getResources().getString(R.string.continue_cooking), new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                if (!checkIfFunctionEnable()){
                    return;
                }
                MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Steam_Suspending_Stop_Click");
                getPanelDevice().stopCooking(setStopSteamWorkingCallBack);
            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }

    /**
     * Confirming an immediate start either resets stream power first or starts cooking directly,
     * depending on the last device data.
     */
    public void showStartCookingImmediatelyDialog() {
        startCookingImmediatelyDialog = new MarsChoiseDialog(E5ZDevMainActivity.this, getContextView(), getResources().getString(R.string.hint_start_cooking_immediately1), getResources().getString(R.string.hint_start_cooking_immediately2), new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Steam_Ordering_Start_Click");
                // If the last known stream power is not 5, stream power is first set to 5.
                // setStopCookingCallBack then restarts cooking after a two-second delay. Otherwise
                // cooking starts immediately. A missing responsePropertiesBean also takes the
                // direct path.
                if (responsePropertiesBean != null && responsePropertiesBean.getData() != null && responsePropertiesBean.getData().getStreamPower().getValue() != 5) {
                    getPanelDevice().setStreamPower(5, setStopCookingCallBack);
                } else {
                    if (steamControlBusiness == null) {
                        steamControlBusiness = new SteamControlBusiness(getPanelDevice());
                    }
                    steamControlBusiness.startCookingImmediately(setStartCookingCallBack, setTotalNotificationCallBack);
                }


            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }

    /**
     * On success the power, fan and light buttons switch to their off look at once. The properties
     * are then re-read three seconds later so the screen reflects the device's actual state.
     */
    private IPanelCallback setPowerOffCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setEqPropsCallBack" + result);
            }
            if (success) {
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HoodViewUtil.setBtnState(E5ZDevMainActivity.this, mE5Z_power_tv, R.mipmap.icon_power_on, R.color.color_666666);
                        HoodViewUtil.turnOffAllSpeed(E5ZDevMainActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                        HoodViewUtil.setBtnState(E5ZDevMainActivity.this, mE5Z_light_tv, R.mipmap.icon_light_on, R.color.color_666666);
                        // The delayed getProperties call runs on the base class's handler, after
                        // the device has had time to apply power-off.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getProperties();
                            }
                        }, 3 * 1000);
                    }
                });

            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };

    /**
     * Runs before the views are built, so title_name is ready when initHeadViews fills the
     * toolbar.
     */
    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            title_name = bundle.getString("title");
            iotId = bundle.getString("iotId");
        }
    }

    @Override
    public void initView(View v) {
        // initHeadViews also loads the steam line animations that the steam panel uses later.
        initHeadViews(v);
        bindViews(v);
    }

    /**
     * Final result of a cooking start. On success it shows the started toast.
     */
    private IPanelCallback setStartCookingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setStartCookingCallBack" + result);
            }
            if (success) {
                showToast(R.string.hint_steam_start_working);
                // While the returned steam snapshot is in use, its stream power is patched to 3.
                // The next updateUI then shows the cooking panel before real data arrives.
                if (!isSteamDataReal) {
                    steamPropertiesBean.getStreamPower().setValue(3);
                }
            } else {
                showToast(R.string.error_start_steam_power_failed);
            }
        }
    };
    /**
     * Pending delayed restart scheduled by setStopCookingCallBack. It is cancelled before a new
     * one is scheduled and in onDestroy.
     */
    private Timer mStartCookingTimer;
    /**
     * Result of setting stream power to 5 before an immediate start. On success cooking restarts
     * two seconds later through SteamControlBusiness.startcooking, which is passed both start
     * callbacks.
     */
    private IPanelCallback setStopCookingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setStopCookingCallBack" + result);
            }
            if (success) {
                // Cancelling the earlier timer keeps at most one restart pending if this callback
                // fires twice.
                if (mStartCookingTimer != null) {
                    mStartCookingTimer.cancel();
                }
                Timer timer = new Timer();
                mStartCookingTimer = timer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the business call is posted
                        // back to the main thread.
                        MainTaskHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (steamControlBusiness == null) {
                                    steamControlBusiness = new SteamControlBusiness(getPanelDevice());
                                }
                                steamControlBusiness.startcooking(setStartCookingCallBack, setTotalNotificationCallBack);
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
     * Used for commands whose success is shown through later property pushes. It only logs and
     * toasts failures.
     */
    private IPanelCallback setEqPropsCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setEqPropsCallBack" + result);
            }
            if (!success) {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };

    /**
     * On a successful pause it requests the hood delay hint on the next redraw. While the local
     * snapshot is in use, stream power is patched to 0, the paused state.
     */
    private IPanelCallback setPauseCookingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setPauseCookingCallBack" + result);
            }
            if (success) {
                //设置弹窗显示联动
                isStoveHintShow = true;
                if (!isSteamDataReal) {
                    steamPropertiesBean.getStreamPower().setValue(0);
                }
            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };
    /**
     * On a successful continue the local snapshot, if in use, goes back to stream power 3.
     */
    private IPanelCallback setContinueCookingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setContinueCookingCallBack" + result);
            }
            if (success) {
                if (!isSteamDataReal) {
                    steamPropertiesBean.getStreamPower().setValue(3);
                }
            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };
    /**
     * On a successful cancel the local snapshot, if in use, goes to stream power 5. The hood delay
     * hint is also requested.
     */
    private IPanelCallback setStopSteamWorkingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setStopSteamWorkingCallBack" + result);
            }
            if (success) {
                if (!isSteamDataReal) {
                    steamPropertiesBean.getStreamPower().setValue(5);
                }
                isStoveHintShow = true;
            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };

    /**
     * Shared result handler for the light toggle: logs any result, toasts the timeout message and
     * returns false on failure, and returns true on success.
     */
    private boolean resultCallback(boolean success, @Nullable Object result) {
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setEqPropsCallBack " + result);
        }
        if (success) {
            return true;
        } else {
            showToast(R.string.err_operate_failed_time_out);
            return false;
        }
    }

    /**
     * widget点击事件
     *
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        // Single click handler for every view registered with setOnClickListener(this) in
        // bindViews and initHeadViews. It dispatches on the view id.
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            showCancelCookingDialog();
        } else if (id == R.id.start_immediately_tv) {
            // The door check comes before the error check, so with the door open the user sees the
            // door message even when an error is also present.
            if (!isSteamDoorEnable) {
                showToast(R.string.hint_steam_operate_failed);
                return;
            }
            if (!isSteamFuncEnable) {
                showToast(R.string.hint_error_warning);
                return;
            }
            // The action follows the button's current label, which steamWorkingRefreshUi sets. The
            // continue label (paused state 0) sends continueCooking, the pause label (states 2 and
            // 3) sends pauseCooking, and any other label, including the booking state's start
            // label, opens the immediate-start dialog.
            if (mStart_immediately_tv.getText().equals(getString(R.string.continue_working))) {
                MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Steam_Suspending_Continue_Click");
                getPanelDevice().continueCooking(setContinueCookingCallBack);
            } else if (mStart_immediately_tv.getText().equals(getString(R.string.pause))) {
                MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Steam_Cooking_Stop_Click");
                getPanelDevice().pauseCooking(setPauseCookingCallBack);
            } else {
                showStartCookingImmediatelyDialog();
            }
        } else if (id == R.id.ensure_steam_tv) {
            // The confirm button is shown only in the finished steam state (case 4 of
            // steamWorkingRefreshUi). It sends stopCooking after the function and error checks
            // pass.
            if (!checkIfFunctionEnable()){
                return;
            }
            if (!DevUtil.checkIfDevErrorEnable("a1wJ5yI6O37", 111, getErrorCode(responsePropertiesBean))) {
                return;
            }
            getPanelDevice().stopCooking(setEqPropsCallBack);
        } else if (id == R.id.e5z_light_tv) {
            // The light toggle is refused when checkIfFunctionEnable fails, or when
            // DevUtil.checkIfDevErrorEnable rejects code 117 for the current error code.
            if (!checkIfFunctionEnable()){
                return;
            }
            if (!DevUtil.checkIfDevErrorEnable("a1wJ5yI6O37", 117, getErrorCode(responsePropertiesBean))) {
                return;
            }
            Log.d(TAG, "start onDev " + "e5z_light_tv start1" + " time = " + System.currentTimeMillis());
            // The switched target is sent and stored only once the request succeeds, so a failed
            // request leaves the target as it was.
            final int lightTarget = Utils.switchOpposite(HoodLightTargetValue);
            // The analytics event is chosen by whether the switched target equals 1.
            MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, lightTarget == 1 ? "E5_Light_On_Click" : "E5_Light_Off_Click");

            getPanelDevice().setHoodLight(lightTarget, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, @Nullable Object result) {
                    Log.d(TAG, "start onDev " + "q6_light_tv end1" + " time = " + System.currentTimeMillis());

                    if (!resultCallback(success, result)) {
                        return;
                    }
                    MainTaskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The target is stored on the main thread and only after success, so
                            // repeated failed taps keep toggling from the same last confirmed
                            // value.
                            HoodLightTargetValue = lightTarget;
                            if (HoodLightTargetValue == 1) {
                                HoodViewUtil.setBtnState(E5ZDevMainActivity.this, mE5Z_light_tv, R.mipmap.icon_light_on_pressed, R.color.colorBlueDark);
                            } else {
                                HoodViewUtil.setBtnState(E5ZDevMainActivity.this, mE5Z_light_tv, R.mipmap.icon_light_on, R.color.color_666666);
                            }
                            Log.d(TAG, "start onDev " + "q6_light_tv end2" + " time = " + System.currentTimeMillis());

                        }
                    });
                }
            });
        } else if (id == R.id.e5z_power_tv) {
            // Power is refused on function or error-check failure, and skipped silently when no
            // device data with a power value has arrived yet.
            if (!checkIfFunctionEnable()){
                return;
            }
            if (!DevUtil.checkIfDevErrorEnable("a1wJ5yI6O37", 116, getErrorCode(responsePropertiesBean))) {
                return;
            }
            if (responsePropertiesBean == null || responsePropertiesBean.getData() == null || responsePropertiesBean.getData().getSysPower() == null) {
                return;
            }
            // Power 0 turns the unit on directly. Any other value opens the confirmation dialog
            // before turning it off.
            if (responsePropertiesBean.getData().getSysPower().getValue() == 0) {
                MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Power_On_Click");
                getPanelDevice().setSysPower(1, setEqPropsCallBack);
            } else {
                showPowerOffDialog();
            }
        } else if (id == R.id.hood_mode_fast_tv) {
            // The four hood speed buttons send 3, 2, 1 and 0 for fast, middle, slow and stop.
            // Failures reach the user through the timeout toast in each speed's callback.
            if (!checkIfFunctionEnable(117, getErrorCode(responsePropertiesBean))) {
                return;
            }
            MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Wind_H_Click");
            getPanelDevice().setHoodSpeed(3, setModeFastCallBack);
        } else if (id == R.id.hood_mode_middle_tv) {
            if (!checkIfFunctionEnable(117, getErrorCode(responsePropertiesBean))) {
                return;
            }
            MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Wind_M_Click");
            getPanelDevice().setHoodSpeed(2, setModeMiddleCallBack);
        } else if (id == R.id.hood_mode_slow_tv) {
            if (!checkIfFunctionEnable(117, getErrorCode(responsePropertiesBean))) {
                return;
            }
            MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Wind_L_Click");
            getPanelDevice().setHoodSpeed(1, setModeSlowCallBack);
        } else if (id == R.id.hood_mode_stop_tv) {
            if (!checkIfFunctionEnable(117, getErrorCode(responsePropertiesBean))) {
                return;
            }
            MarsBuriedUtil.getInstance().onEventObject(E5ZDevMainActivity.this, "E5_Wind_Off_Click");
            getPanelDevice().setHoodSpeed(0, setModeStopCallBack);
        } else if (id == R.id.steam_tv) {
            // Opens the steam setup screen when checkIfErrorEnable accepts code 111 for the
            // current error. That screen's result comes back through onActivityResult.
            if (checkIfErrorEnable(111, getErrorCode(responsePropertiesBean))) {
                DevE5RouterUtil.goToE5SteamActivity(E5ZDevMainActivity.this, iotId);
            }
        } else if (id == R.id.vocal_tv) {
            // Unlike the steam button, a refused voice-settings tap shows the error warning toast.
            if (checkIfErrorEnable(118, getErrorCode(responsePropertiesBean))) {
                DevE5RouterUtil.goToE5ZVocalSettingActivity(E5ZDevMainActivity.this, iotId);
            } else {
                showToast(R.string.hint_error_warning);
            }
        } else if (id == R.id.sweet_warning_tv || id == R.id.old_cook_sweet_warning_tv) {
            // Both warning banners open the same error list popup.
            showDeviceErrorDialog();
        } else if (id == R.id.cook_hint_cancel_iv) {
            // The close icon hides only the working-panel warning. It reappears on the next
            // nonzero error in updateErrorUI.
            mCook_sweet_warning_tv.setVisibility(View.GONE);
        } else if (id == R.id.network_offline_tv || id == R.id.cook_network_offline_tv) {
            // Which help opens depends on the banner text set by refreshUIToOfflineMode or
            // onDevStateEvent. The network-error text opens system network settings, and the
            // offline text opens the offline help page.
            if (mCook_network_offline_tv.getText().equals(getString(R.string.hint_dev_network_err)) || mNormal_network_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                com.aliyun.iot.ilop.router.RouterUtil.goToSysNetworkSetting(E5ZDevMainActivity.this);
            } else if (mCook_network_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err)) || mNormal_network_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(E5ZDevMainActivity.this, "a1wJ5yI6O37");
            }
        }
    }

    /**
     * Looks up the hood and cooker controls, registers this activity as their click listener, and
     * fills the banner. It also creates the error adapter and wires the instructions entry.
     */
    private void bindViews(View v) {
        mE5Z_light_tv = v.findViewById(R.id.e5z_light_tv);
        mE5Z_power_tv = v.findViewById(R.id.e5z_power_tv);
        mSteam_normal_item = v.findViewById(R.id.steam_normal_item);
        mSteam_work_item = v.findViewById(R.id.steam_work_item);

        mBanner = v.findViewById(R.id.dev_banner);
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

            }
        });
        // Each banner page loads its BannerBean.localImgUrl with Glide, using the same source as
        // placeholder and error image.
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView image = view.findViewById(R.id.iv_image);
                BannerBean bannerBean = (BannerBean) model;
                Glide.with(E5ZDevMainActivity.this)
                        .load(bannerBean.localImgUrl)
                        .placeholder(bannerBean.localImgUrl)
                        .error(bannerBean.localImgUrl)
                        .into(image);
            }
        });
        ArrayList<BannerBean> sArray = Utils.getBannerInfo();
        mBanner.setBannerData(R.layout.item_banner_view, sArray);
        mHood_mode_fast_tv = v.findViewById(R.id.hood_mode_fast_tv);
        mHood_mode_middle_tv = v.findViewById(R.id.hood_mode_middle_tv);
        mHood_mode_slow_tv = v.findViewById(R.id.hood_mode_slow_tv);
        mHood_mode_stop_tv = v.findViewById(R.id.hood_mode_stop_tv);
        mLeft_cooker_tv = v.findViewById(R.id.left_cooker_tv);
        mRight_cooker_tv = v.findViewById(R.id.right_cooker_tv);
        mSteam_tv = v.findViewById(R.id.steam_tv);
        mVocal_tv = v.findViewById(R.id.vocal_tv);

        mE5Z_light_tv.setOnClickListener(this);
        mE5Z_power_tv.setOnClickListener(this);
        mHood_mode_fast_tv.setOnClickListener(this);
        mHood_mode_middle_tv.setOnClickListener(this);
        mHood_mode_slow_tv.setOnClickListener(this);
        mHood_mode_stop_tv.setOnClickListener(this);
        mSteam_tv.setOnClickListener(this);
        mVocal_tv.setOnClickListener(this);
        // The adapter wraps mErrorDataList, and updateErrorUI pushes the same list again after
        // each change.
        listViewAdapter = new ErrorLVAdapter(mErrorDataList, this, "a1wJ5yI6O37");

        mCLInstructions = findViewById(R.id.cl_instructions);
        mLabelView = findViewById(R.id.tv_label);
        // Adds 16dp horizontal padding and styles the label at 16dip in the orange color before
        // setting its fixed text.
        mCLInstructions.setPadding(SizeUtils.dp2px(16),0,SizeUtils.dp2px(16),0);
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        mLabelView.setTextColor(getColor(R.color.color_FB722D));
        mLabelView.setText("查看电子说明书");
        // Query parameters appended to the after-sales route URL when the instructions area is
        // tapped.
        HashMap params = new HashMap<String,String>();
        params.put("funType","1");
        params.put("deviceType","E5");
        mCLInstructions.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                // OnMultiClickListener delivers the tap to doClick, which builds the URL with the
                // parameters and hands it to RouterUtil.
                RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail",params));
            }
        });
    }

    /**
     * Sets up both toolbar styles, with back finishing the screen and the right icon opening
     * device settings for iotId. It then looks up the steam panel views and registers their
     * clicks, and loads the line animations last.
     */
    private void initHeadViews(View h) {
        ToolbarHelper.setToolBarRightImg(this, title_name, R.mipmap.icon_more_dark, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DevE5RouterUtil.goToE5ZDeviceSettingActivity(E5ZDevMainActivity.this, iotId);
            }
        });
        // The light toolbar variant uses the fixed product title string rather than title_name.
        ToolbarHelper.setToolBarRightImgLight(this, getResources().getString(R.string.mars_integrated_stove), R.mipmap.icon_more_ellipsize, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DevE5RouterUtil.goToE5ZDeviceSettingActivity(E5ZDevMainActivity.this, iotId);
            }
        });

        mLine1_iv = h.findViewById(R.id.line1_iv);
        mLine2_iv = h.findViewById(R.id.line2_iv);
        mLine3_iv = h.findViewById(R.id.line3_iv);
        mLine4_iv = h.findViewById(R.id.line4_iv);

        mSteam_mode_tv = h.findViewById(R.id.dev_other_mode_tv);
        mSteam_temp_tv = h.findViewById(R.id.steam_temp_tv);
        mSteam_door_state1_tv = h.findViewById(R.id.steam_door_state1_tv);
        mSteam_cooking_time_tv = h.findViewById(R.id.steam_period_tv);
        mSteam_current_working_time_tv = h.findViewById(R.id.steam_current_working_time_tv);
        mSteam_state_tv = h.findViewById(R.id.steam_state_tv);
        mSteam_door_state_tv = h.findViewById(R.id.steam_door_state_tv);

        mCancel_tv = h.findViewById(R.id.cancel_tv);
        mStart_immediately_tv = h.findViewById(R.id.start_immediately_tv);
        mEnsure_steam_tv = h.findViewById(R.id.ensure_steam_tv);

        mHood_toast_tv = h.findViewById(R.id.hood_toast_tv);
        mHood_toast_ll = h.findViewById(R.id.hood_toast_ll);


        mCook_network_offline_tv = h.findViewById(R.id.cook_network_offline_tv);
        mCook_sweet_warning_tv = h.findViewById(R.id.old_cook_sweet_warning_tv);
        mCook_hint_cancel_iv = h.findViewById(R.id.cook_hint_cancel_iv);

        mNormal_network_offline_tv = h.findViewById(R.id.network_offline_tv);
        mNormal_sweet_warning_tv = h.findViewById(R.id.sweet_warning_tv);

        mCook_hint_cancel_iv.setOnClickListener(this);
        mCook_sweet_warning_tv.setOnClickListener(this);
        mNormal_sweet_warning_tv.setOnClickListener(this);
        mCook_network_offline_tv.setOnClickListener(this);
        mNormal_network_offline_tv.setOnClickListener(this);
        mStart_immediately_tv.setOnClickListener(this);
        mCancel_tv.setOnClickListener(this);
        mEnsure_steam_tv.setOnClickListener(this);

        //蒸箱动画初始化
        initSteamWorkingAnimation();
    }

    private TextView mHood_toast_tv;
    private LinearLayout mHood_toast_ll;
    private MarsChoiseDialog startCookingImmediatelyDialog;

    /**
     * Loads the same rotation animation four times with durations of 2000, 3000, 4500 and 5000 ms,
     * so the four lines spin at different speeds. The animations must exist before
     * startLineAnimation or stopLineAnimation runs.
     */
    private void initSteamWorkingAnimation() {
        mAnimation1 = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
        mAnimation1.setDuration(2000);

        mAnimation2 = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
        mAnimation2.setDuration(3000);

        mAnimation3 = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
        mAnimation3.setDuration(4500);

        mAnimation4 = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
        mAnimation4.setDuration(5000);
    }

    /**
     * 线型变化动画
     */
    private void startLineAnimation() {
        // Called on every redraw in states 1, 2 and 3, which restarts the four rotations each
        // time.
        mLine1_iv.startAnimation(mAnimation1);
        mLine2_iv.startAnimation(mAnimation2);
        mLine3_iv.startAnimation(mAnimation3);
        mLine4_iv.startAnimation(mAnimation4);
    }

    /**
     * Clears the rotation on all four line images, as used in the paused and finished states.
     */
    private void stopLineAnimation() {
        mLine1_iv.clearAnimation();
        ;
        mLine2_iv.clearAnimation();
        ;
        mLine3_iv.clearAnimation();
        ;
        mLine4_iv.clearAnimation();
        ;
    }

    /**
     * Redraws the working steam panel from the steam status value: 0 paused, 1 booked, 2 heating,
     * 3 cooking, 4 finished. Other values change nothing. The start button label set here is what
     * widgetClick later reads to choose pause, continue or start.
     */
    public void steamWorkingRefreshUi(E5ZResponsePropDataBean tempResponsePropertiesBean) {
        int value = tempResponsePropertiesBean.getStreamStatus().getValue();
        switch (value) {
            // The paused state keeps the stop-speed button clickable and stops the lines. It shows
            // the controls with the continue label.
            case 0:
                mHood_mode_stop_tv.setClickable(true);
                stopLineAnimation();
                Utils.showViews(mSteam_mode_tv, mSteam_door_state_tv, mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mSteam_temp_tv, mSteam_cooking_time_tv, mSteam_current_working_time_tv, mSteam_door_state1_tv);
                Utils.hideViews(mEnsure_steam_tv);
                mStart_immediately_tv.setText(getResources().getString(R.string.continue_working));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_pausing));
                // The mode text is set only when Utils.getSteamerMode maps the value to a nonzero
                // resource id.
                if (Utils.getSteamerMode(tempResponsePropertiesBean.getSteamerMode().getValue()) != 0) {
                    mSteam_mode_tv.setText(getResources().getString(Utils.getSteamerMode(tempResponsePropertiesBean.getSteamerMode().getValue())));
                }
                getDoorState(tempResponsePropertiesBean);
                // Zero remaining minutes leaves the previous time text in place.
                if (tempResponsePropertiesBean.getSteamerTimeRemainingMinute().getValue() != 0) {
                    String chineseMin = Utils.getIntMinsToString(tempResponsePropertiesBean.getSteamerTimeRemainingMinute().getValue());
                    mSteam_current_working_time_tv.setText(chineseMin);
                }
                mSteam_temp_tv.setText(getString(R.string.num_temp, tempResponsePropertiesBean.getSteameTemperatureSet().getValue()));
                mSteam_cooking_time_tv.setText(getResources().getString(R.string.num_min, tempResponsePropertiesBean.getSteamerTimeSetMinute().getValue()));
                break;
            // The booked state shows the appointment countdown in the time view, and the button
            // offers an immediate start.
            case 1:
                mHood_mode_stop_tv.setClickable(true);
                startLineAnimation();
                Utils.showViews(mSteam_mode_tv, mSteam_door_state_tv, mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mSteam_temp_tv, mSteam_cooking_time_tv, mSteam_current_working_time_tv, mSteam_door_state1_tv);
                Utils.hideViews(mEnsure_steam_tv);
                mStart_immediately_tv.setText(getResources().getString(R.string.start_immediately));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_booking));
                if (Utils.getSteamerMode(tempResponsePropertiesBean.getSteamerMode().getValue()) != 0) {
                    mSteam_mode_tv.setText(getResources().getString(Utils.getSteamerMode(tempResponsePropertiesBean.getSteamerMode().getValue())));
                }
                getDoorState(tempResponsePropertiesBean);
                String timeStr = Utils.getIntMinsToString(tempResponsePropertiesBean.getAppointmentRemainingTime().getValue());
                mSteam_temp_tv.setText(getString(R.string.num_temp, tempResponsePropertiesBean.getSteameTemperatureSet().getValue()));
                mSteam_cooking_time_tv.setText(getResources().getString(R.string.num_min, tempResponsePropertiesBean.getSteamerTimeSetMinute().getValue()));
                mSteam_current_working_time_tv.setText(timeStr);
                break;
            // While heating, the stop-speed button is not clickable and the time view shows the
            // current oven temperature instead of minutes.
            case 2:
                mHood_mode_stop_tv.setClickable(false);
                startLineAnimation();
                Utils.showViews(mSteam_mode_tv, mSteam_door_state_tv, mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mSteam_temp_tv, mSteam_cooking_time_tv, mSteam_current_working_time_tv, mSteam_door_state1_tv);
                Utils.hideViews(mEnsure_steam_tv);
                mStart_immediately_tv.setText(getResources().getString(R.string.pause));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_heating));

                if (Utils.getSteamerMode(tempResponsePropertiesBean.getSteamerMode().getValue()) != 0) {
                    mSteam_mode_tv.setText(getResources().getString(Utils.getSteamerMode(tempResponsePropertiesBean.getSteamerMode().getValue())));
                }
                getDoorState(tempResponsePropertiesBean);
                String temp = String.valueOf(tempResponsePropertiesBean.getSteamerCurrentTemperature().getValue());
                String endUnit = getResources().getString(R.string.sheshidu);
                SpannableStringBuilder tempSSB = new SpannableStringBuilder(temp + endUnit);
                // 温度数字 44dp，单位 15dp
                AbsoluteSizeSpan span12 = new AbsoluteSizeSpan(44, true);
                // The digits get 44dip and the unit 15dip. For example, "98" plus the unit gives a
                // span of 0–2 for the digits and 2 to the end for the unit.
                int numLenth = temp.length();
                tempSSB.setSpan(span12, 0, numLenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan span13 = new AbsoluteSizeSpan(15, true);
                int fullLenth = tempSSB.length();
                tempSSB.setSpan(span13, numLenth, fullLenth, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSteam_current_working_time_tv.setText(tempSSB);

                mSteam_temp_tv.setText(getString(R.string.num_temp, tempResponsePropertiesBean.getSteameTemperatureSet().getValue()));
                mSteam_cooking_time_tv.setText(getResources().getString(R.string.num_min, tempResponsePropertiesBean.getSteamerTimeSetMinute().getValue()));
                break;
            // Cooking matches heating except that the time view shows the remaining minutes, left
            // unchanged when remaining is zero.
            case 3:
                mHood_mode_stop_tv.setClickable(false);
                startLineAnimation();
                Utils.showViews(mSteam_mode_tv, mSteam_door_state_tv, mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mSteam_temp_tv, mSteam_cooking_time_tv, mSteam_current_working_time_tv, mSteam_door_state1_tv);
                Utils.hideViews(mEnsure_steam_tv);
                mStart_immediately_tv.setText(getResources().getString(R.string.pause));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_cooking));
                if (Utils.getSteamerMode(tempResponsePropertiesBean.getSteamerMode().getValue()) != 0) {
                    mSteam_mode_tv.setText(getResources().getString(Utils.getSteamerMode(tempResponsePropertiesBean.getSteamerMode().getValue())));
                }
                getDoorState(tempResponsePropertiesBean);
                if (tempResponsePropertiesBean.getSteamerTimeRemainingMinute().getValue() != 0) {
                    String chineseMin = Utils.getIntMinsToString(tempResponsePropertiesBean.getSteamerTimeRemainingMinute().getValue());
                    mSteam_current_working_time_tv.setText(chineseMin);
                }
                mSteam_temp_tv.setText(getString(R.string.num_temp, tempResponsePropertiesBean.getSteameTemperatureSet().getValue()));
                mSteam_cooking_time_tv.setText(getResources().getString(R.string.num_min, tempResponsePropertiesBean.getSteamerTimeSetMinute().getValue()));
                break;
            // Finished hides the controls, shows only the confirm button, and requests the hood
            // delay hint on the next redraw.
            case 4:
                mHood_mode_stop_tv.setClickable(true);
                stopLineAnimation();
                //设置弹窗显示联动
                isStoveHintShow = true;
                // mSteam_current_working_time_tv stays visible so it can carry the finished text.
                Utils.hideViews(mSteam_mode_tv, mSteam_door_state_tv, mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mSteam_temp_tv, mSteam_cooking_time_tv, mSteam_door_state1_tv);
                Utils.showViews(mEnsure_steam_tv);
                mSteam_current_working_time_tv.setText(getResources().getString(R.string.steam_state_cookingfinish));
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launch and page trace calls bracket super.onCreate so that the traced span covers
        // the base class's setup.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onPause() {
        // The page-trace calls wrap the analytics pause and the super call.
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
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        // The analytics resume runs before super.onResume, and the launch trace marks the resumed
        // page after it.
        MarsBuriedUtil.getInstance().onResume(this);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Hides every dialog this screen may have created and restores background alpha before
     * dismissing the error popup. It cancels any pending delayed cooking restart so it cannot fire
     * after the screen is gone.
     */
    @Override
    public void onDestroy() {
        if (null != ensureDoorDialog) {
            ensureDoorDialog.hideDialog(this);
        }
        if (null != powerOffDialog) {
            powerOffDialog.hideDialog(this);
        }
        if (null != cancelCookingDialog) {
            cancelCookingDialog.hideDialog(this);
        }
        if (null != startCookingImmediatelyDialog) {
            startCookingImmediatelyDialog.hideDialog(this);
        }
        if (mErrorPopWindow != null) {
            Utils.backgroundAlpha(this, 1.0F);
            mErrorPopWindow.dismiss();
        }
        if (mStartCookingTimer != null) {
            mStartCookingTimer.cancel();
        }
        // Restores normal mode so a leftover snapshot state does not carry over.
        isSteamDataReal = true;
        finish();
        super.onDestroy();
    }

    /**
     * startActivityForResult -> onActivityResult处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finish result from a child screen is passed up to this screen's caller before closing.
        if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode && resultCode == com.aliyun.iot.ilop.router.RouterUtil.FinishResultCode) {
            setResult(com.aliyun.iot.ilop.router.RouterUtil.FinishResultCode);
            finish();
            return;
        }
        // The steam screen's result switches to snapshot mode for two seconds and redraws from the
        // returned bean, serialized under "responsePropertiesBean".
        if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode && resultCode == com.aliyun.iot.ilop.router.RouterUtil.SteamResultCode) {
            // The timer starts first, so isSteamDataReal is already false when updateUI reads
            // steamPropertiesBean below.
            startSteamDataCountDownTimer();
            Bundle bundle = data.getExtras();
            steamPropertiesBean = (E5ZResponsePropDataBean) bundle.getSerializable("responsePropertiesBean");
            updateUI(steamPropertiesBean);
        } else if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode && resultCode == com.aliyun.iot.ilop.router.RouterUtil.ModifyDevNameResultCode) {
            //修改设备昵称，无需处理

        }
    }

    /**
     * Sets isSteamDataReal to false, then back to true after 2000 ms. The 500 ms ticks do nothing,
     * so the value is just a two-second window.
     */
    public void startSteamDataCountDownTimer() {
        isSteamDataReal = false;
        mSteamDataCountDownTimer = new CountDownTimer(1000 * 2, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isSteamDataReal = true;
            }
        }.start();
    }

    /**
     * These hold only the hood-off time of the latest and previous update. updateUI uses them to
     * derive mLastHoodTime.
     */
    private E5ZResponsePropDataBean tempResponsePropertiesBean;
    private E5ZResponsePropDataBean tempResponsePropertiesBean2;
    /**
     * The four hood speed callbacks work the same way: on success they clear the pending hood
     * delay hint and highlight their own speed button on the main thread. On failure they toast
     * the timeout message.
     */
    private IPanelCallback setModeMiddleCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setModeFastCallBack" + result);
            }
            if (success) {
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isStoveHintShow = false;
                        HoodViewUtil.turnOnMiddleSpeed(E5ZDevMainActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                    }
                });
            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };
    private IPanelCallback setModeSlowCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setModeFastCallBack" + result);
            }
            if (success) {
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isStoveHintShow = false;
                        HoodViewUtil.turnOnSlowSpeed(E5ZDevMainActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                    }
                });
            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };
    private IPanelCallback setModeStopCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setModeFastCallBack" + result);
            }
            if (success) {
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isStoveHintShow = false;
                        HoodViewUtil.turnOnStopSpeed(E5ZDevMainActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                    }
                });
            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };

    private IPanelCallback setModeFastCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean success, @Nullable Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setModeFastCallBack" + result);
            }
            if (success) {
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isStoveHintShow = false;
                        HoodViewUtil.turnOnFastSpeed(E5ZDevMainActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                    }
                });
            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };
    /**
     * Whether each cooker was fired at the previous update. A fired-to-closed transition raises
     * isStoveHintShow.
     */
    private boolean isLastLStoveOpen = false;
    private boolean isLastRStoveOpen = false;
    /**
     * Requests the hood delay hint on the next updateui. It is set by pause, cancel, steam finish
     * or a cooker turning off, and cleared when a hood speed is chosen.
     */
    private boolean isStoveHintShow = false;
    /**
     * Entry point for device data. It ignores beans without a hood-off time, shifts the hood-off
     * history, runs the notification-time toast check, then redraws through updateui.
     */
    private void updateUI(E5ZResponsePropDataBean bean) {
        if (bean == null || bean.getHoodoffTime() == null) {
            return;
        }
        // On the first call the history starts from this bean, and mLastHoodTime keeps its value.
        // Later calls copy the previous update's hood-off time into mLastHoodTime. Example: a
        // previous value of 5 and a current value of 3 leave mLastHoodTime at 5.
        if (tempResponsePropertiesBean2 == null || tempResponsePropertiesBean2.getHoodoffTime() == null) {
            tempResponsePropertiesBean2 = new E5ZResponsePropDataBean();
            tempResponsePropertiesBean2.setHoodoffTime(new HoodoffTime(bean.getHoodoffTime().getValue()));
        } else {
            tempResponsePropertiesBean2 = new E5ZResponsePropDataBean();
            tempResponsePropertiesBean2.setHoodoffTime(new HoodoffTime(tempResponsePropertiesBean.getHoodoffTime().getValue()));
            mLastHoodTime = tempResponsePropertiesBean2.getHoodoffTime().getValue();
        }
        // Stored after the history shift, so the next call sees this update as "previous".
        tempResponsePropertiesBean = new E5ZResponsePropDataBean();
        tempResponsePropertiesBean.setHoodoffTime(new HoodoffTime(bean.getHoodoffTime().getValue()));
        // In snapshot mode the notification toasts are checked against the steam screen's bean
        // instead of the pushed data.
        if (!isSteamDataReal) {
            checkIfSteamCountTimeShowToast(steamPropertiesBean);
        } else {
            checkIfSteamCountTimeShowToast(bean);
        }
        updateui(bean);
    }

    /**
     * A nonzero code shows the warning on the visible steam panel, adds the code to the list once,
     * and may disable steam functions. A zero code clears everything through refreshErrorClearUI.
     * A missing code is ignored.
     */
    private void updateErrorUI(E5ZResponsePropDataBean bean) {
        if (bean == null || bean.getErrorCode() == null){
            return;
        }
        errorCode = bean.getErrorCode().getValue();
        if (errorCode != 0){
            if (mSteam_normal_item.getVisibility() == View.GONE){
                mCook_sweet_warning_tv.setVisibility(View.VISIBLE);
                mCook_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, MarsE5ErrorConstants.getE5ZErrorContent(errorCode)));
                // Duplicate codes are skipped, so repeated pushes of the same error keep one row
                // in the popup.
                boolean errorCodeExist = Utils.isErrorCodeExist(errorCode, mErrorDataList);
                if (!errorCodeExist) {
                    mErrorDataList.add(errorCode);
                }
                listViewAdapter.setData(mErrorDataList);
            }else{
                mNormal_sweet_warning_tv.setVisibility(View.VISIBLE);
                mNormal_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, MarsE5ErrorConstants.getE5ZErrorContent(errorCode)));
                boolean errorCodeExist = Utils.isErrorCodeExist(errorCode, mErrorDataList);
                if (!errorCodeExist) {
                    mErrorDataList.add(errorCode);
                }
                listViewAdapter.setData(mErrorDataList);
            }
            // Only codes that Utils.checkIfErrorCodeValid accepts block steam start; other codes
            // just show the warning.
            if (Utils.checkIfErrorCodeValid(errorCode)) {
                isSteamFuncEnable = false;
            }
        } else {
            refreshErrorClearUI(bean);
        }
    }

    /**
     * Closes the popup with alpha restored, empties the error list and hides both warnings. Door
     * and function flags are re-enabled only when the door reads closed (0); with the door open
     * both stay as they were.
     */
    private void refreshErrorClearUI(E5ZResponsePropDataBean bean) {
        if (mErrorPopWindow != null && mErrorPopWindow.isShowing()) {
            Utils.backgroundAlpha(this, 1.0F);
            mErrorPopWindow.dismiss();
        }
        mErrorDataList.clear();
        mCook_sweet_warning_tv.setVisibility(View.GONE);
        mNormal_sweet_warning_tv.setVisibility(View.GONE);
        if (bean.getDoorState().getValue() == 0){
            isSteamDoorEnable = true;
            isSteamFuncEnable = true;
        }
    }

    /**
     * Redraws the whole screen from one data bean. The order runs from errors, through power,
     * light and fan, hood delay hint and cookers, to the steam panel chosen by stream power.
     */
    private void updateui(E5ZResponsePropDataBean responsePropertiesBean) {
        if (responsePropertiesBean == null) {
            return;
        }
        // Errors are applied first, so the warning banners match this update before anything else
        // changes.
        updateErrorUI(responsePropertiesBean);
        if (responsePropertiesBean.getSysPower().getValue() == 1) {
            HoodViewUtil.setBtnState(this, mE5Z_power_tv, R.mipmap.icon_power_on_pressed, R.color.colorBlueDark);
            // The stored light target follows the device only while power reads 1.
            HoodLightTargetValue = responsePropertiesBean.getHoodLight().getValue();
            if (responsePropertiesBean.getHoodLight().getValue() == 1) {
                HoodViewUtil.setBtnState(this, mE5Z_light_tv, R.mipmap.icon_light_on_pressed, R.color.colorBlueDark);
            } else {
                HoodViewUtil.setBtnState(this, mE5Z_light_tv, R.mipmap.icon_light_on, R.color.color_666666);
            }
            HoodViewUtil.updateHoodSpeed(this, responsePropertiesBean.getHoodSpeed().getValue(), mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
        } else if (responsePropertiesBean.getSysPower().getValue() == 0) {
            HoodLightTargetValue = 0;
            HoodViewUtil.setBtnState(this, mE5Z_power_tv, R.mipmap.icon_power_on, R.color.color_666666);
            HoodViewUtil.turnOffAllSpeed(this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
            HoodViewUtil.setBtnState(this, mE5Z_light_tv, R.mipmap.icon_light_on, R.color.color_666666);
        }

        // A hood-off time of 10 always requests the hint. Any other nonzero time requests it when
        // it differs from a nonzero previous value. Example: previous 5 and current 3 both
        // qualify. showHoodDelayToast still shows nothing unless both cookers read off.
        if (responsePropertiesBean.getHoodoffTime().getValue() == 10) {
            showHoodDelayToast(responsePropertiesBean);
        } else if (responsePropertiesBean.getHoodoffTime().getValue() != mLastHoodTime && responsePropertiesBean.getHoodoffTime().getValue() != 0 && mLastHoodTime != 0) {
            showHoodDelayToast(responsePropertiesBean);
        }
        // A pending hint also shows the toast here, and the flag stays set until a hood speed is
        // chosen.
        if (isStoveHintShow) {
            showHoodDelayToast(responsePropertiesBean);
        }
        // When the error check for code 129 fails, both cookers show the no-state text and their
        // open flags are left untouched.
        if (!DevUtil.checkIfDevErrorEnable("a1wJ5yI6O37", 129, getErrorCode(responsePropertiesBean))) {
            mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.non_state)));
            mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.non_state)));
        } else {
            if (responsePropertiesBean.getLStoveStatus().getValue() == 1) {
                isLastLStoveOpen = true;
                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.fired)));
            } else if (responsePropertiesBean.getLStoveStatus().getValue() == 0) {
                // Only a transition from fired to closed raises the hint. A cooker that stays
                // closed does not raise it again.
                if (isLastLStoveOpen) {
                    isStoveHintShow = true;
                    isLastLStoveOpen = false;
                }
                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.close)));
            }
            if (responsePropertiesBean.getRStoveStatus().getValue() == 1) {
                isLastRStoveOpen = true;
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.fired)));
            } else if (responsePropertiesBean.getRStoveStatus().getValue() == 0) {
                if (isLastRStoveOpen) {
                    isStoveHintShow = true;
                    isLastRStoveOpen = false;
                }
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.close)));
            }
        }
        // A zero hood-off time hides the hint, even if it was shown by an earlier update.
        if (responsePropertiesBean.getHoodoffTime().getValue() == 0 && mHood_toast_ll != null) {
            mHood_toast_ll.setVisibility(View.GONE);
        }
        int streamStatus;
        // In snapshot mode the steam panel follows the returned bean's stream power. That value is
        // also what the command callbacks patch.
        if (!isSteamDataReal) {
            streamStatus = steamPropertiesBean.getStreamPower().getValue();
        } else {
            streamStatus = responsePropertiesBean.getStreamPower().getValue();
        }
        // Stream power 0 and 3 show the working panel redrawn from the chosen bean, and 5 shows
        // the idle panel. Other values leave the panels as they were.
        switch (streamStatus) {
            case 0:
                if (steamControlBusiness == null) {
                    steamControlBusiness = new SteamControlBusiness(getPanelDevice());
                }
                if (isSteamDataReal) {
                    steamControlBusiness.getSteamInfo(responsePropertiesBean);
                    steamWorkingRefreshUi(responsePropertiesBean);
                } else {
                    steamControlBusiness.getSteamInfo(steamPropertiesBean);
                    steamWorkingRefreshUi(steamPropertiesBean);
                }
                // Stream power 0 also keeps the steam entry button visible, while state 3 hides
                // it.
                mHood_mode_stop_tv.setClickable(true);
                mSteam_tv.setVisibility(View.VISIBLE);
                mSteam_normal_item.setVisibility(View.GONE);
                mSteam_work_item.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (steamControlBusiness == null) {
                    steamControlBusiness = new SteamControlBusiness(getPanelDevice());
                }
                if (isSteamDataReal) {
                    steamControlBusiness.getSteamInfo(responsePropertiesBean);
                    steamWorkingRefreshUi(responsePropertiesBean);
                } else {
                    steamControlBusiness.getSteamInfo(steamPropertiesBean);
                    steamWorkingRefreshUi(steamPropertiesBean);
                }

                mSteam_tv.setVisibility(View.GONE);
                mSteam_normal_item.setVisibility(View.GONE);
                mSteam_work_item.setVisibility(View.VISIBLE);
                break;
            // Idle shows the normal panel and the steam entry button without touching the working
            // panel's contents.
            case 5:
                mHood_mode_stop_tv.setClickable(true);
                mSteam_normal_item.setVisibility(View.VISIBLE);
                mSteam_work_item.setVisibility(View.GONE);
                mSteam_tv.setVisibility(View.VISIBLE);
                break;
        }
        Log.d(TAG, "start onDev " + "UpdateDevInfoEvent end" + " time = " + System.currentTimeMillis());

    }

    /**
     * Hood-off time of the update before the latest one, shifted in by updateUI. 0 means no
     * previous value, which suppresses the change-based hint.
     */
    private int mLastHoodTime = 0;
    private int tempHoodTime = 0;

    /**
     * Shows "hood finishes within N minutes" only when both cookers read 0 and the hood-off time
     * is nonzero.
     */
    private void showHoodDelayToast(E5ZResponsePropDataBean responsePropertiesBean) {
        if (responsePropertiesBean.getLStoveStatus().getValue() == 0 && responsePropertiesBean.getRStoveStatus().getValue() == 0 && responsePropertiesBean.getHoodoffTime().getValue() != 0) {
            mHood_toast_tv.setText(getString(R.string.hint_hood_finish_within_mins, responsePropertiesBean.getHoodoffTime().getValue()));
            mHood_toast_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the offline banner on whichever panel is visible. InnerCode 1 sets the device-offline
     * text, 2 the network-error text, and any other code leaves the text unchanged. widgetClick
     * later reads that text to choose the help screen.
     */
    @Override
    public void refreshUIToOfflineMode(int InnerCode) {
        if (mSteam_normal_item.getVisibility() == View.GONE) {
            mCook_network_offline_tv.setVisibility(View.VISIBLE);
            if (InnerCode == 1) {
                mCook_network_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (InnerCode == 2) {
                mCook_network_offline_tv.setText(R.string.hint_dev_network_err);
            }
        } else {
            mNormal_network_offline_tv.setVisibility(View.VISIBLE);
            if (InnerCode == 1) {
                mNormal_network_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (InnerCode == 2) {
                mNormal_network_offline_tv.setText(R.string.hint_dev_network_err);
            }
        }
    }

    /**
     * Hides both banners regardless of which panel is currently shown.
     */
    @Override
    public void refreshUIToOnline() {
        mCook_network_offline_tv.setVisibility(View.GONE);
        mNormal_network_offline_tv.setVisibility(View.GONE);
    }
}
