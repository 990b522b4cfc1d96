/*
 * Shows and controls one stove device that combines a range hood, left and right cookers, a
 * steamer side (St properties) and an oven side (Ov properties). Property snapshots arrive as
 * EventBus events in onDevInfoEvent and are stored in X5ResponsePropDataBean. Each snapshot then
 * goes through updateui (power, hood, cookers, oil box), updateErrorUI (error bar and list) and
 * changeTab, and these end in cookingRefreshUi, which draws the selected side. mDefaultCookmode (0
 * steamer, 1 oven) picks which side's status, stages, times and door are shown and which side
 * receives stop, pause and continue commands. widgetClick sends commands through panelDevice after
 * checkIfDevCtrlEnable passes, and refreshFakeDataUI briefly shields successful hood commands from
 * older pushed values.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackErrorBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.x5.consts.MarsX5CtrlConsts;
import com.aliyun.iot.ilop.page.devop.x5.consts.MarsX5ErrorConstants;
import com.aliyun.iot.ilop.page.devop.x5.consts.X5DevUtil;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CookParamStageProp;
import com.aliyun.iot.ilop.page.devop.x5.device.prop.CookStatusProp;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.DevX5RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevHoodViewUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.BannerBean;
import com.aliyun.iot.ilop.view.ErrorLVAdapter;
import com.aliyun.iot.ilop.view.MarqueeText;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.bumptech.glide.Glide;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as an ARouter route; initData reads the iotId and title extras from the launching
 * Intent, and iotId filters every device event this screen accepts.
 */
@Route(path = "/dev/x5/main", extras = 1)
public class X5DevMainActivity extends X5DevBaseActivity implements OnDateSetListener {
    /**
     * The normal header and the cook header each have their own warning bar, hint icon and offline
     * banner; code writes to whichever header is currently visible.
     */
    private RelativeLayout mNormal_sweet_warning_rl;
    private MarqueeText mNormal_sweet_warning_tv;
    private RelativeLayout mCook_sweet_warning_rl;
    private MarqueeText mCook_sweet_warning_tv;
    private ImageView mNormal_hint_cancel_iv;
    private ImageView mCook_multi_step_hint_cancel_iv;
    private TextView mCook_network_offline_tv;
    private TextView mNetwork_offline_tv;
    private TextView mDev_light_tv, mDev_power_tv;
    private TextView mHood_toast_tv;
    private LinearLayout mHood_toast_ll;
    private TextView mSteamer_tv, mOven_tv;

    private TextView mHood_mode_fast_tv, mHood_mode_middle_tv, mHood_mode_slow_tv, mHood_mode_stop_tv;
    private ImageView mLine1_iv, mLine2_iv, mLine3_iv, mLine4_iv, mSteam_current_working_time_iv;
    private TextView mSteam_current_working_time_tv, mSteam_state_tv;
    private TextView mMenu_mode_tv, mMode_cooktime_tv, mMode_temp_tv;
    private TextView mLeft_cooker_tv, mRight_cooker_tv;
    private TextView mSteam_tv, mRoast_tv;
    private XBanner mBanner;
    /**
     * Rows of the cook panel that cookingRefreshUi shows or hides per cook status; mCook_ll2 and
     * mCook_ll8 swap with each other depending on state and mode.
     */
    private LinearLayout mCook_ll1, mCook_ll3, mCook_ll4, mCook_ll5,  mCook_ll8;
    private FrameLayout mCook_ll2;
    private LinearLayout mCook_ll6;
    private LinearLayout mCook_ll7;
    /**
     * Device id from the Intent extras; events for other ids are ignored, and it is passed to the
     * settings and cook screens.
     */
    private String iotId;
    private String title;

    private TextView mMulti_step_num_1_tv, mMulti_step_num_2_tv, mMulti_step_num_3_tv;
    private TextView mCurrent_temp_tv;
    private TextView mMode_step1_tv, mMode_step2_tv, mMode_step3_tv;
    private RelativeLayout mBottom_btn_rl;
    private TextView mDev_idle_state_tv;
    private Button mCancel_tv;
    private Button mStart_immediately_tv;
    private Button mEnsure_cook_tv;
    private TextView mDoor_state_tv;
    /**
     * One rotating animation per line image, loaded separately so each can carry its own duration.
     */
    private Animation mAnimation1;
    private Animation mAnimation2;
    private Animation mAnimation3;
    private Animation mAnimation4;
    private LinearLayout mDev_normal_header_item;
    private LinearLayout mDev_work_header_item;
    private TextView mDev_part_stove_tv;
    /**
     * A new PopupWindow is built each time the error dialog opens; the field is kept so later
     * calls can test isShowing and dismiss it.
     */
    private PopupWindow mErrorPopWindow;

    /**
     * Built once in bindViews; updateErrorUI hands it each newly decoded error list through
     * setData, and the error dialog's list view shares it.
     */
    private ErrorLVAdapter listViewAdapter;
    /**
     * Raw payloads of the last accepted events; only the data pulled out of them into
     * X5ResponsePropDataBean is read by the UI code.
     */
    private EventCallbackbean<X5ResponsePropDataBean> X5EventCallbackbean;
    private DevResponsePropertiesBean<X5ResponsePropDataBean> X5ResponsePropDataBeanDevResponsePropertiesBean;
    /**
     * Latest property snapshot for this device, null until the first event arrives; the field
     * shares its name with its type, so inside methods with a same-named parameter the field is
     * reached as this.X5ResponsePropDataBean.
     */
    private X5ResponsePropDataBean X5ResponsePropDataBean;
    private EventCallbackErrorBean eventCallbackErrorBean;
    private ListView mError_lv;

    private int currentHoodOffTime = 0;
    private X5ResponsePropDataBean tempX5PropDataBean = new X5ResponsePropDataBean();

    /**
     * While true, updateui leaves the hood light and speed buttons as they are instead of copying
     * them from pushed properties. refreshFakeDataUI sets it after a hood command succeeds, and
     * clears it 2000 ms after the latest such success. This keeps a push that predates the command
     * from turning the button back.
     */
    private volatile boolean isBtnPressed = false;

    private RelativeLayout mHead_error_rl;
    private MarsChoiseDialog cancelCookingDialog;
    private MarsChoiseDialog startCookingImmediatelyDialog;
    private MarsChoiseDialog powerOffDialog;
    /**
     * Last known hood light value; the light button sends its flipped value, a successful command
     * stores it, and updateui overwrites it from pushes outside the hold window or resets it to 0
     * on power off.
     */
    private int HoodLightTargetValue = 0;
    /**
     * Selected side: 0 draws the steamer properties and targets the steamer with cook commands, 1
     * does the same for the oven.
     */
    private int mDefaultCookmode = 0;
    /**
     * Replaced wholesale by updateErrorUI with the list decoded from the error code, and cleared
     * by refreshErrorClearUI.
     */
    private ArrayList<Integer> mErrorDataList = new ArrayList<Integer>();

    /**
     * Single background timer thread for the hold-window reset tasks; cancelled in onDestroy,
     * after which schedule throws IllegalStateException.
     */
    private Timer timer2 = new Timer();
    /**
     * Guards both writes of isBtnPressed and the swap of fakeDataResetTask, because panel
     * callbacks and the timer thread both reach them.
     */
    private final Object fakeDataLock = new Object();
    /**
     * Currently pending reset task; a reset only clears the flag if it is still this task.
     */
    private TimerTask fakeDataResetTask;

    /**
     * Switches tabs from device state but only in two situations, otherwise the user's choice
     * stands. Note that && binds tighter than ||. Example: stMode 0, stage 1, ovMode 2 makes the
     * first clause true and the inner test picks the oven; stMode 3, ovMode 0 passes through
     * ovMode == 0 and the inner test picks the steamer; stMode 3, ovMode 2 changes nothing.
     */
    private void changeTab() {
        // Any of these missing leaves the current tab, so a partial snapshot never moves the
        // selection.
        if (X5ResponsePropDataBean == null
                || X5ResponsePropDataBean.getStMode() == null
                || X5ResponsePropDataBean.getOvMode() == null
                || X5ResponsePropDataBean.getStCookStatus() == null)
            return;

        if (X5ResponsePropDataBean.getStMode().getValue() == 0 && X5ResponsePropDataBean.getStCookStatus().getValue().getCStage() != 0xf0 && X5ResponsePropDataBean.getStCookStatus().getValue().getCStage() != 0xf1
                || X5ResponsePropDataBean.getOvMode().getValue() == 0) {
            if (X5ResponsePropDataBean.getStMode().getValue() == 0 && X5ResponsePropDataBean.getOvMode().getValue() != 0) {
                changeTabToOven();
            } else {
                changeTabToSteamer();
            }
        }
    }

    /**
     * Selecting a tab sets mDefaultCookmode first, because showCookState reads it to choose which
     * side to draw.
     */
    private void changeTabToOven() {
        mDefaultCookmode = 1;
        X5DevUtil.changeCookItemToPressed(this, mOven_tv);
        X5DevUtil.changeCookItemToUnPressed(this, mSteamer_tv);
        showCookState();
    }

    private void changeTabToSteamer() {
        mDefaultCookmode = 0;
        X5DevUtil.changeCookItemToPressed(this, mSteamer_tv);
        X5DevUtil.changeCookItemToUnPressed(this, mOven_tv);
        showCookState();
    }

    /**
     * Gate in front of device commands, checked in order: offline (devStatus 3, set by
     * onDevStateEvent), device operability, then the error code gate for func. Each failing step
     * shows its own toast and returns false.
     */
    private boolean checkIfDevCtrlEnable(int func) {
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        // If the stored snapshot fails the operability check, the inherited responsePropertiesBean
        // data replaces it and the check is repeated once before giving up with a time-out toast.
        if (!DevUtil.checkIfOperationEnable(panelDevice, "a1n3oZED0Y8", X5ResponsePropDataBean)) {
            if (responsePropertiesBean != null) {
                X5ResponsePropDataBean = responsePropertiesBean.getData();
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, "a1n3oZED0Y8", X5ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }
        if (!checkIfFuncEnable(func)) {
            return false;
        }
        return true;
    }

    /**
     * Blocks func when the decoded error codes forbid it; with no snapshot or no error code
     * property the function is allowed.
     */
    private boolean checkIfFuncEnable(int func) {
        if (X5ResponsePropDataBean != null && X5ResponsePropDataBean.getErrorCode() != null && !DevUtil.checkIfDevErrorEnable("a1n3oZED0Y8", func, DevUtil.getErrorCode(X5ResponsePropDataBean.getErrorCode().getValue()))) {
            showToast(R.string.hint_error_warning);
            return false;
        }
        return true;
    }

    /**
     * These command callbacks only toast on failure through resultCallback; the screen itself is
     * updated by the next property push.
     */
    private IPanelCallback setStartCookingCallBack = (success, value) -> resultCallback(success, value);

    private IPanelCallback setPauseCookingCallBack = (success, value) -> resultCallback(success, value);

    private IPanelCallback setContinueCookingCallBack = (success, value) -> resultCallback(success, value);

    private IPanelCallback setStopSteamWorkingCallBack = (success, value) -> resultCallback(success, value);

    /**
     * Power-off callback; on success the power, light and speed buttons are greyed at once instead
     * of waiting for a push, with the view updates posted through MainTaskHandler.
     */
    private IPanelCallback setPowerOffCallBack = (success, value) -> {
        if (!TextUtils.isEmpty(String.valueOf(value))) {
            Log.d(TAG, "setEqPropsCallBack" + value);
        }
        if (success) {
            MainTaskHandler.post(new Runnable() {
                @Override
                public void run() {
                    DevHoodViewUtil.setBtnState(X5DevMainActivity.this, mDev_power_tv, R.mipmap.icon_dev_power, R.color.color_666666);
                    DevHoodViewUtil.turnOffAllSpeed(X5DevMainActivity.this, mHood_mode_slow_tv,
                            mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                    DevHoodViewUtil.setBtnState(X5DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                }
            });
        } else {
            showToast(R.string.err_operate_failed_time_out);
        }
    };


    private IPanelCallback setEqPropsCallBack = (success, value) -> resultCallback(success, value);


    /**
     * Each banner item loads its local image with Glide, using the same image as placeholder and
     * error image; the items come from Utils.getBannerInfo.
     */
    private void initBanner() {
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image);
                BannerBean bannerBean = (BannerBean) model;
                Glide.with(X5DevMainActivity.this).load(bannerBean.localImgUrl).placeholder(bannerBean.localImgUrl)
                        .error(bannerBean.localImgUrl).into(iv_image);
            }
        });
        ArrayList<BannerBean> data = Utils.getBannerInfo();
        mBanner.setBannerData(R.layout.item_banner_view, data);
    }

    /**
     * Header used while a side is cooking; the right toolbar icon opens device settings only if
     * error codes allow function 128, while the normal header's settings button has no such gate.
     * Both the warning bar and the offline banner start hidden.
     */
    private void initCookHeader() {
        ToolbarHelper.setToolBarRightImgLight(this, getResources().getString(R.string.mars_integrated_stove), R.mipmap.icon_more_ellipsize,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkIfFuncEnable(128)) {
                            return;
                        }
                        DevX5RouterUtil.goToX5DeviceSettingActivity(X5DevMainActivity.this, iotId);
                    }
                });
        mCook_sweet_warning_rl = findViewById(R.id.cook_sweet_warning_rl);
        mCook_multi_step_hint_cancel_iv = findViewById(R.id.cook_hint_cancel_iv);
        mCook_network_offline_tv = findViewById(R.id.cook_network_offline_tv);
        mCook_sweet_warning_tv = findViewById(R.id.cook_sweet_warning_tv);
        mDev_work_header_item = findViewById(R.id.dev_work_header_item);
        mCook_network_offline_tv.setOnClickListener(this);

        mCook_sweet_warning_rl.setVisibility(View.GONE);
        mCook_network_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Sets up both headers before binding the cook panel views; the tab buttons and the three
     * bottom buttons send their clicks to widgetClick.
     */
    private void initHeadViews(View view) {
        initNormalHeader();
        initCookHeader();
        mLine1_iv = findViewById(R.id.line1_iv);
        mLine2_iv = findViewById(R.id.line2_iv);
        mLine3_iv = findViewById(R.id.line3_iv);
        mLine4_iv = findViewById(R.id.line4_iv);
        mSteam_current_working_time_tv = findViewById(R.id.steam_current_working_time_tv);
        mSteam_current_working_time_iv = findViewById(R.id.steam_current_working_time_iv);
        mCurrent_temp_tv = findViewById(R.id.current_temp_tv);
        mSteamer_tv = findViewById(R.id.steamer_tv);
        mOven_tv = findViewById(R.id.oven_tv);
        mSteamer_tv.setOnClickListener(this);
        mOven_tv.setOnClickListener(this);
        mSteam_state_tv = findViewById(R.id.steam_state_tv);
        mMenu_mode_tv = findViewById(R.id.menu_mode_tv);
        mMode_cooktime_tv = findViewById(R.id.mode_cooktime_tv);
        mMode_temp_tv = findViewById(R.id.mode_temp_tv);
        mMode_step1_tv = findViewById(R.id.mode_step1_tv);
        mMode_step2_tv = findViewById(R.id.mode_step2_tv);
        mMode_step3_tv = findViewById(R.id.mode_step3_tv);
        mBottom_btn_rl = findViewById(R.id.bottom_btn_rl);
        mCook_ll1 = findViewById(R.id.cook_ll1);
        mCook_ll2 = findViewById(R.id.cook_ll2);
        mCook_ll3 = findViewById(R.id.cook_ll3);
        mCook_ll4 = findViewById(R.id.cook_ll4);
        mCook_ll5 = findViewById(R.id.cook_ll5);
        mCook_ll6 = findViewById(R.id.cook_ll6);
        mCook_ll7 = findViewById(R.id.cook_ll7);
        mCook_ll8 = findViewById(R.id.cook_ll8);
        mMulti_step_num_1_tv = findViewById(R.id.multi_step_num_1_tv);
        mMulti_step_num_2_tv = findViewById(R.id.multi_step_num_2_tv);
        mMulti_step_num_3_tv = findViewById(R.id.multi_step_num_3_tv);
        mCancel_tv = findViewById(R.id.cancel_tv);
        mStart_immediately_tv = findViewById(R.id.start_immediately_tv);
        mEnsure_cook_tv = findViewById(R.id.ensure_cook_tv);
        mDoor_state_tv = findViewById(R.id.door_state_tv);
        mDev_idle_state_tv = findViewById(R.id.dev_idle_state_tv);
        mStart_immediately_tv.setOnClickListener(this);
        mCancel_tv.setOnClickListener(this);
        mEnsure_cook_tv.setOnClickListener(this);

    }


    /**
     * Header shown while nothing is cooking; its title comes from the Intent extras read in
     * initData.
     */
    private void initNormalHeader() {
        ToolbarHelper.setToolBarRightImg(this, title, R.mipmap.icon_more_dark,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DevX5RouterUtil.goToX5DeviceSettingActivity(X5DevMainActivity.this, iotId);
                    }
                });
        mNormal_hint_cancel_iv = findViewById(R.id.normal_hint_cancel_iv);
        mNormal_sweet_warning_rl = findViewById(R.id.normal_sweet_warning_rl);
        mNormal_sweet_warning_tv = findViewById(R.id.normal_sweet_warning_tv);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mDev_normal_header_item = findViewById(R.id.dev_normal_header_item);
        mNormal_sweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mNormal_sweet_warning_rl.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * The four durations (2000, 3000, 4500 and 5000 ms) make the line images rotate at different
     * speeds.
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
     * Dismisses the error pop-up, if shown, and restores full background alpha. It then empties
     * the error list and hides both warning bars unless the oil box warning is due.
     */
    private void refreshErrorClearUI() {
        if (mErrorPopWindow != null && mErrorPopWindow.isShowing()) {
            Utils.backgroundAlpha(this, 1f);
            mErrorPopWindow.dismiss();
        }
        // The door check is called with false here and its result is not used.
        checkIfDoorClosed(mDefaultCookmode, X5ResponsePropDataBean, false);
        mErrorDataList.clear();
        // The oil box warning shares these bars, so they stay visible while the oil box state is
        // 1.
        if (X5ResponsePropDataBean == null || X5ResponsePropDataBean.getOilBoxState() == null
                || X5ResponsePropDataBean.getOilBoxState().getValue() != 1) {
            mCook_sweet_warning_rl.setVisibility(View.GONE);
            mNormal_sweet_warning_rl.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the 2000 ms window in which pushed hood light and speed values are ignored. The reset
     * runs on timer2's background thread. Each call replaces the pending reset task, so the
     * window ends 2000 ms after the latest call.
     */
    private void refreshFakeDataUI() {
        synchronized (fakeDataLock) {
            isBtnPressed = true;
            if (fakeDataResetTask != null) {
                fakeDataResetTask.cancel();
            }
            fakeDataResetTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (fakeDataLock) {
                        // Identity check: a task that was replaced but had already started cannot
                        // clear the flag for a newer press. Example: presses at 0 ms and 1500 ms
                        // cancel the first task, so pushes are ignored until 3500 ms.
                        if (fakeDataResetTask == this) {
                            isBtnPressed = false;
                        }
                    }
                }
            };
            try {
                timer2.schedule(fakeDataResetTask, 2000);
            } catch (IllegalStateException e) {
                // timer2 is cancelled in onDestroy, so there is no window left to hold.
            }
        }
    }

    /**
     * Shared result handler: logs the value, toasts a time-out on failure and returns success,
     * which the hood callbacks use to decide whether to update buttons and open the hold window.
     */
    private boolean resultCallback(boolean success, @Nullable Object value) {
        if (!TextUtils.isEmpty(String.valueOf(value))) {
            Log.d(TAG, "setEqPropsCallBack " + value);
        }
        if (!success) {
            showToast(R.string.err_operate_failed_time_out);
            return false;
        }
        return true;
    }

    /**
     * Redraws the cook panel for the selected tab; called after tab switches and at the end of
     * every updateui.
     */
    private void showCookState() {
        // no device data has arrived yet
        if (X5ResponsePropDataBean == null) {
            return;
        }
        cookingRefreshUi(X5ResponsePropDataBean);
    }

    /**
     * Returns early while a dialog is already up, so repeated taps on the warning bar open only
     * one; otherwise it builds a new pop-up at the bottom and dims the background to half alpha.
     */
    private void showDeviceErrorDialog() {
        if (mErrorPopWindow != null && mErrorPopWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.item_error_dialog, null);
        mErrorPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        Utils.backgroundAlpha(this, 0.5f);
        mErrorPopWindow.setOutsideTouchable(false);
        mError_lv = view.findViewById(R.id.error_lv);
        mError_lv.setAdapter(listViewAdapter);
        TextView phoneTv = view.findViewById(R.id.dialog_phone_tv);
        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The dial Intent uses whatever number text the layout shows in dialog_phone_tv.
                Uri data = Uri.parse("tel:" + phoneTv.getText().toString());
                intent.setData(data);
                startActivity(intent);
            }
        });

        TextView ensureTv = view.findViewById(R.id.dialog_ensure_tv);
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full alpha is restored before dismissing, matching the dimming done when the
                // pop-up opened.
                Utils.backgroundAlpha(X5DevMainActivity.this, 1f);
                mErrorPopWindow.dismiss();
            }
        });
        if (!mErrorPopWindow.isShowing()) {
            mErrorPopWindow.showAtLocation(getContextView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Only when both cookers report status 0 and shut-off time is left does the countdown hint
     * appear; if either cooker is on, the hint keeps its previous visibility. Example: a left time
     * of 3 is formatted into hint_hood_finish_within_mins.
     */
    private void showHoodDelayToast(X5ResponsePropDataBean X5ResponsePropDataBean) {
        if (X5ResponsePropDataBean.getLStoveStatus().getValue() == 0 && X5ResponsePropDataBean.getRStoveStatus().getValue() == 0) {//左右灶均关闭后
            if (X5ResponsePropDataBean.getHoodOffLeftTime().getValue() != 0) {
                mHood_toast_tv.setText(getString(R.string.hint_hood_finish_within_mins, X5ResponsePropDataBean.getHoodOffLeftTime().getValue()));
                mHood_toast_ll.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Keeps repeated refreshes from restarting the rotations; set by startLineAnimation and
     * cleared by stopLineAnimation.
     */
    public boolean lineAnimationRunning=false;
    private void startLineAnimation() {
        if(!lineAnimationRunning){
            mLine1_iv.startAnimation(mAnimation1);
            mLine2_iv.startAnimation(mAnimation2);
            mLine3_iv.startAnimation(mAnimation3);
            mLine4_iv.startAnimation(mAnimation4);
            // Glide plays the anim_second drawable in the timer icon while working;
            // stopLineAnimation puts the same drawable back as a plain image.
            Glide.with(this)
                    .load(getDrawable(R.drawable.anim_second))
                    .into(mSteam_current_working_time_iv);
            lineAnimationRunning = true;
        }

    }

    private void stopLineAnimation() {
        lineAnimationRunning = false;
        mLine1_iv.clearAnimation();
        mLine2_iv.clearAnimation();
        mLine3_iv.clearAnimation();
        mLine4_iv.clearAnimation();
        mSteam_current_working_time_iv.setImageDrawable(getDrawable(R.drawable.anim_second));
    }
    /**
     * Decodes the error value into a list of codes. An empty list or a first code of 0 clears the
     * error display; otherwise the bar of the visible header shows the text for the first code,
     * and the dialog list gets the whole list.
     */
    private void updateErrorUI(X5ResponsePropDataBean X5ResponsePropDataBean) {
        if (X5ResponsePropDataBean == null || X5ResponsePropDataBean.getErrorCode() == null)
            return;
        mErrorDataList = DevUtil.getErrorCode(X5ResponsePropDataBean.getErrorCode().getValue());
        if (mErrorDataList == null || mErrorDataList.size() <= 0 || mErrorDataList.get(0) == 00) {
            refreshErrorClearUI();
        } else {
            if (mDev_normal_header_item.getVisibility() != View.GONE) {
                mNormal_sweet_warning_rl.setVisibility(View.VISIBLE);
                // The hint icon becomes an arrow and loses its dismiss listener, so taps on the
                // bar open the error dialog instead of hiding it.
                mNormal_hint_cancel_iv.setImageResource(R.mipmap.right_arrow);
                mNormal_sweet_warning_rl.setOnClickListener(this);
                mNormal_sweet_warning_tv.setOnClickListener(this);
                mNormal_hint_cancel_iv.setOnClickListener(null);
                mNormal_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, MarsX5ErrorConstants.getX5ErrorContent(mErrorDataList.get(0))));
                mNormal_sweet_warning_tv.init(getWindowManager(), 0);
                mNormal_sweet_warning_tv.startScroll();
            } else {
                // The cook header is forced visible so its warning bar can be seen.
                mDev_work_header_item.setVisibility(View.VISIBLE);
                mCook_sweet_warning_rl.setVisibility(View.VISIBLE);
                mCook_multi_step_hint_cancel_iv.setImageResource(R.mipmap.right_arrow);
                mCook_sweet_warning_rl.setOnClickListener(this);
                mCook_sweet_warning_tv.setOnClickListener(this);
                mCook_multi_step_hint_cancel_iv.setOnClickListener(null);
                mCook_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, MarsX5ErrorConstants.getX5ErrorContent(mErrorDataList.get(0))));
                mCook_sweet_warning_tv.init(getWindowManager(), 1);
                mCook_sweet_warning_tv.startScroll();
            }
            listViewAdapter.setData(mErrorDataList);
        }
    }

    /**
     * Applies a snapshot to the hood and cooker area, then redraws the cook panel. The snapshot is
     * skipped when it or its power value is missing. A power value other than 0 or 1 skips both
     * branches and updates only the shared parts below.
     */
    private void updateui(X5ResponsePropDataBean X5ResponsePropDataBean) {
        if (X5ResponsePropDataBean == null || X5ResponsePropDataBean.getSysPower() == null) return;
        if (X5ResponsePropDataBean.getSysPower().getValue() == 1) {
            DevHoodViewUtil.setBtnState(X5DevMainActivity.this, mDev_power_tv, R.mipmap.icon_dev_power_pressed, R.color.colorBlueDark);
            // Inside the 2000 ms hold window after a hood command, the pushed light and speed
            // values are not applied, so the buttons keep the commanded state.
            if (!isBtnPressed) {
                HoodLightTargetValue = X5ResponsePropDataBean.getHoodLight().getValue();
                if (X5ResponsePropDataBean.getHoodLight().getValue() == 0) {
                    DevHoodViewUtil.setBtnState(X5DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                } else {
                    DevHoodViewUtil.setBtnState(X5DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light_pressed, R.color.colorBlueDark);
                }
                DevHoodViewUtil.updateHoodSpeed(X5DevMainActivity.this, X5ResponsePropDataBean.getHoodSpeed().getValue(), mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
            }
        } else if (X5ResponsePropDataBean.getSysPower().getValue() == 0) {
            HoodLightTargetValue = 0;
            DevHoodViewUtil.setBtnState(X5DevMainActivity.this, mDev_power_tv, R.mipmap.icon_dev_power, R.color.color_666666);
            DevHoodViewUtil.turnOffAllSpeed(X5DevMainActivity.this, mHood_mode_slow_tv,
                    mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
            DevHoodViewUtil.setBtnState(X5DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
            // Power off brings back the normal header, but showCookState below can switch to the
            // cook header again if a side is not idle.
            mDev_normal_header_item.setVisibility(View.VISIBLE);
            mDev_work_header_item.setVisibility(View.GONE);
        }

        // The stop button is disabled while the hood speed is already 0.
        mHood_mode_stop_tv.setEnabled(X5ResponsePropDataBean.getHoodSpeed().getValue() == 0 ? false : true);
        // A missing shut-off time counts as 0, which hides the countdown hint.
        int hoodOffLeftTime = X5ResponsePropDataBean.getHoodOffLeftTime() == null ? 0 : X5ResponsePropDataBean.getHoodOffLeftTime().getValue();
        if (hoodOffLeftTime != 0 && X5ResponsePropDataBean.getHoodSpeed().getValue() != 0) {
            showHoodDelayToast(X5ResponsePropDataBean);
        } else {
            mHood_toast_ll.setVisibility(View.GONE);
        }

        if (X5ResponsePropDataBean.getErrorCode() != null) {
            // If error codes allow function 129, each cooker shows fired for status 1 and closed
            // otherwise; if not, both show the no-state text.
            if (DevUtil.checkIfDevErrorEnable("a1n3oZED0Y8", 129, DevUtil.getErrorCode(X5ResponsePropDataBean.getErrorCode().getValue()))) {

                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(X5ResponsePropDataBean.getLStoveStatus().getValue() == 1 ? R.string.fired : R.string.close)));
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(X5ResponsePropDataBean.getRStoveStatus().getValue() == 1 ? R.string.fired : R.string.close)));
            } else {
                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.non_state)));
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.non_state)));
            }
        }
        showCookState();
        // When the oil box state is 1 the fixed oil box text fills the visible header's bar.
        // onDevInfoEvent runs updateErrorUI after this, so an active error replaces that text on
        // the same bar.
        if (X5ResponsePropDataBean.getOilBoxState() != null && X5ResponsePropDataBean.getOilBoxState().getValue() == 1) {
            if (mDev_normal_header_item.getVisibility() != View.GONE) {
                mNormal_sweet_warning_rl.setVisibility(View.VISIBLE);
                mNormal_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, "请清理机器底部油盒，并按\"确认\"键复位油盒"));
                mNormal_sweet_warning_tv.init(getWindowManager(), 0);
                mNormal_sweet_warning_tv.startScroll();
            } else {
                mDev_work_header_item.setVisibility(View.VISIBLE);
                mCook_sweet_warning_rl.setVisibility(View.VISIBLE);
                mCook_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, "请清理机器底部油盒，并按\"确认\"键复位油盒"));
                mCook_sweet_warning_tv.init(getWindowManager(), 1);
                mCook_sweet_warning_tv.startScroll();
            }
        }
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_x5_devicemain;
    }

    /**
     * Draws the selected side from a non-null snapshot (showCookState checks null first). The cook
     * status chooses the header, button labels and rows, and cook mode, CSOMode and stage list
     * fill in the details. The labels set here decide what the start/pause button does in
     * widgetClick.
     */
    public void cookingRefreshUi(X5ResponsePropDataBean X5ResponsePropDataBean) {
        int cookStatus = getCookStatus(mDefaultCookmode, X5ResponsePropDataBean);
        CookStatusProp stcookstatus = mDefaultCookmode == 0 ? X5ResponsePropDataBean.getStCookStatus().getValue() : X5ResponsePropDataBean.getOvCookStatus().getValue();
        List<CookParamStageProp> mCookingList = mDefaultCookmode == 0 ? X5ResponsePropDataBean.getStCookParamStage().getValue() : X5ResponsePropDataBean.getOvCookParamStage().getValue();
        // Both cook entry buttons are shown first, then each is hidden unless its side's status is
        // 0, or 3 with mode 0 or 1. Example: stStatus 3 with stMode 2 hides the steam button.
        mSteam_tv.setVisibility(View.VISIBLE);
        mRoast_tv.setVisibility(View.VISIBLE);

        if (X5ResponsePropDataBean.getStStatus().getValue() == 0 || X5ResponsePropDataBean.getStStatus().getValue() == 3) {
            if (X5ResponsePropDataBean.getStStatus().getValue() == 3 && X5ResponsePropDataBean.getStMode().getValue() != 1 && X5ResponsePropDataBean.getStMode().getValue() != 0) {
                mSteam_tv.setVisibility(View.GONE);
            }
        } else {
            mSteam_tv.setVisibility(View.GONE);
        }
        if (X5ResponsePropDataBean.getOvStatus().getValue() == 0 || X5ResponsePropDataBean.getOvStatus().getValue() == 3) {
            if (X5ResponsePropDataBean.getOvStatus().getValue() == 3 && X5ResponsePropDataBean.getOvMode().getValue() != 1 && X5ResponsePropDataBean.getOvMode().getValue() != 0) {
                mRoast_tv.setVisibility(View.GONE);
            }
        } else {
            mRoast_tv.setVisibility(View.GONE);
        }

        // For multi-step cooking, one badge shows per stage; reached stages get alpha 255 and
        // later ones 100. Example: 3 stages with current step 2 gives 255, 255, 100.
        if (X5DevUtil.checkIfCookIsMultiStep(mDefaultCookmode, X5ResponsePropDataBean)) {
            mCook_ll7.setVisibility(View.VISIBLE);
            if (X5DevUtil.getCookStageNum(mDefaultCookmode, X5ResponsePropDataBean) == 1) {
                Utils.showViews(mMulti_step_num_1_tv);
                Utils.hideViews(mMulti_step_num_2_tv, mMulti_step_num_3_tv);
                mMulti_step_num_1_tv.getBackground().setAlpha(255);

            } else if (X5DevUtil.getCookStageNum(mDefaultCookmode, X5ResponsePropDataBean) == 2) {
                Utils.showViews(mMulti_step_num_1_tv, mMulti_step_num_2_tv);
                Utils.hideViews(mMulti_step_num_3_tv);
                if (X5DevUtil.getCurrentStep(mDefaultCookmode, X5ResponsePropDataBean) == 1) {
                    mMulti_step_num_1_tv.getBackground().setAlpha(255);
                    mMulti_step_num_2_tv.getBackground().setAlpha(100);
                } else if (X5DevUtil.getCurrentStep(mDefaultCookmode, X5ResponsePropDataBean) == 2) {
                    mMulti_step_num_1_tv.getBackground().setAlpha(255);
                    mMulti_step_num_2_tv.getBackground().setAlpha(255);
                }

            } else if (X5DevUtil.getCookStageNum(mDefaultCookmode, X5ResponsePropDataBean) == 3) {
                Utils.showViews(mMulti_step_num_1_tv, mMulti_step_num_2_tv, mMulti_step_num_3_tv);
                if (X5DevUtil.getCurrentStep(mDefaultCookmode, X5ResponsePropDataBean) == 1) {
                    mMulti_step_num_1_tv.getBackground().setAlpha(255);
                    mMulti_step_num_2_tv.getBackground().setAlpha(100);
                    mMulti_step_num_3_tv.getBackground().setAlpha(100);
                } else if (X5DevUtil.getCurrentStep(mDefaultCookmode, X5ResponsePropDataBean) == 2) {
                    mMulti_step_num_1_tv.getBackground().setAlpha(255);
                    mMulti_step_num_2_tv.getBackground().setAlpha(255);
                    mMulti_step_num_3_tv.getBackground().setAlpha(100);
                } else if (X5DevUtil.getCurrentStep(mDefaultCookmode, X5ResponsePropDataBean) == 3) {
                    mMulti_step_num_1_tv.getBackground().setAlpha(255);
                    mMulti_step_num_2_tv.getBackground().setAlpha(255);
                    mMulti_step_num_3_tv.getBackground().setAlpha(255);
                }
            }
        } else {
            mCook_ll7.setVisibility(View.GONE);
        }

        // Mode and menu name come from the selected side; mode 3 shows the menu name in place of a
        // mode text.
        int cookmode = mDefaultCookmode == 0 ? X5ResponsePropDataBean.getStMode().getValue() : X5ResponsePropDataBean.getOvMode().getValue();
        String cookname = mDefaultCookmode == 0 ? X5ResponsePropDataBean.getStCookMenuName().getValue() : X5ResponsePropDataBean.getOvCookMenuName().getValue();
        // Cook status values without a case leave every view as the previous refresh left it.
        switch (cookStatus) {
            case 5://预约中
                // Booking: the bottom buttons are cancel and start now, and the time row shows the
                // appointment time left on the selected side.
                mHood_mode_stop_tv.setClickable(true);
                mHood_mode_slow_tv.setClickable(true);
                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv
                        , mSteam_current_working_time_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4, mCook_ll5, mBottom_btn_rl);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6, mCook_ll8);
                mStart_immediately_tv.setText(getResources().getString(R.string.start_immediately));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_booking));
                if (cookmode == 3) {//普通菜谱
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(cookname);
                } else if (stcookstatus.getCSOMode() == 240) {
                    mCook_ll4.setVisibility(View.GONE);
                    // A CSOMode of 0 gives empty mode text; any other value is looked up through
                    // X5DevUtil.getCookMode.
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                } else if (stcookstatus.getCSOMode() == 241) {
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    mSteam_state_tv.setText("");
                }else {
                    mCook_ll4.setVisibility(View.VISIBLE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    if(mCookingList != null){
                        // The stage list is 0-based while CStage appears 1-based here, with 0
                        // mapped to index 0. Example: CStage 2 reads entry 1 and CStage 0 reads
                        // entry 0.
                        mMode_temp_tv.setText(String.valueOf(mCookingList.get(stcookstatus.getCStage() > 0 ? (stcookstatus.getCStage() - 1) : 0).getTemp()));
                        mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, mCookingList.get(stcookstatus.getCStage() > 0 ? (stcookstatus.getCStage() - 1) : 0).getTime()));
                    }
                }
                String bookingtime = Utils.getIntMinsToStringByPlusSpace(mDefaultCookmode == 0 ? X5ResponsePropDataBean.getStLeftApTime().getValue() : X5ResponsePropDataBean.getOvLeftApTime().getValue());
                mSteam_current_working_time_tv.setText(bookingtime);
                getDoorState();
                break;
            case 2://加热中
                // Heating: mCook_ll8 replaces mCook_ll2, the stop speed button stops taking
                // clicks, and the current temperature comes from the cook status.
                mHood_mode_stop_tv.setClickable(false);
                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv
                        , mSteam_current_working_time_tv, mCook_ll1, mCook_ll8, mCook_ll3, mCook_ll4, mCook_ll5, mBottom_btn_rl);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6, mCook_ll2);
                mStart_immediately_tv.setText(getResources().getString(R.string.pause));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_heating));

                if (cookmode == 3) {//普通菜谱
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(cookname);
                } else if (stcookstatus.getCSOMode() == 240) {
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                } else if (stcookstatus.getCSOMode() == 241) {
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    mSteam_state_tv.setText("");
                }else {
                    mCook_ll4.setVisibility(View.VISIBLE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    if(mCookingList != null){
                        mMode_temp_tv.setText(String.valueOf(mCookingList.get(stcookstatus.getCStage() > 0 ? (stcookstatus.getCStage() - 1) : 0).getTemp()));
                        mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, mCookingList.get(stcookstatus.getCStage() > 0 ? (stcookstatus.getCStage() - 1) : 0).getTime()));
                    }
                }
                getDoorState();
                mCurrent_temp_tv.setText(String.valueOf(stcookstatus.getTemp()));
                break;
            // Cooking: the time row shows CLTime from the cook status, formatted by
            // Utils.getIntMinsToStringByPlusSpace.
            case 4://烹饪中
                mHood_mode_stop_tv.setClickable(false);
                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv
                        , mSteam_current_working_time_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4, mCook_ll5, mBottom_btn_rl);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6, mCook_ll8);
                mStart_immediately_tv.setText(getResources().getString(R.string.pause));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_cooking2));
                String cooktime = Utils.getIntMinsToStringByPlusSpace(stcookstatus.getCLTime());

                mSteam_current_working_time_tv.setText(cooktime);

                if (cookmode == 3) {//普通菜谱
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(cookname);
                } else if (stcookstatus.getCSOMode() == 240) {
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    // For CSOMode 240 the time row is overwritten with StTime from the stored
                    // snapshot, if that property is present.
                    if(this.X5ResponsePropDataBean.getStTime() != null){
                        String StTime = Utils.getIntMinsToStringByPlusSpace(this.X5ResponsePropDataBean.getStTime().getValue());
                        mSteam_current_working_time_tv.setText(StTime);
                    }
                }else if (stcookstatus.getCSOMode() == 241) {
                    // For CSOMode 241 the temperature row mCook_ll8 replaces mCook_ll2 and the
                    // state text is blanked.
                    mCook_ll2.setVisibility(View.GONE);
                    mCook_ll8.setVisibility(View.VISIBLE);
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    mSteam_state_tv.setText("");
                    mCurrent_temp_tv.setText(String.valueOf(stcookstatus.getTemp()));
                } else {
                    mCook_ll4.setVisibility(View.VISIBLE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    if(mCookingList != null){
                        mMode_temp_tv.setText(String.valueOf(mCookingList.get(stcookstatus.getCStage() > 0 ? (stcookstatus.getCStage() - 1) : 0).getTemp()));
                        mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, mCookingList.get(stcookstatus.getCStage() > 0 ? (stcookstatus.getCStage() - 1) : 0).getTime()));
                    }
                }
                getDoorState();
                break;
            // Paused: the rotations stop and the button reads continue_working, which makes
            // widgetClick send continueCooking after the door check.
            case 3://暂停中
                mHood_mode_stop_tv.setClickable(true);
                mHood_mode_slow_tv.setClickable(true);
                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv
                        , mSteam_current_working_time_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4, mCook_ll5, mBottom_btn_rl);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6, mCook_ll8);
                mStart_immediately_tv.setText(getResources().getString(R.string.continue_working));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_pausing));
                String pausetime = Utils.getIntMinsToStringByPlusSpace(stcookstatus.getCLTime());
                mSteam_current_working_time_tv.setText(pausetime);

                if (cookmode == 3) {//普通菜谱
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(cookname);
                } else if (stcookstatus.getCSOMode() == 240) {
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    if(this.X5ResponsePropDataBean.getStTime() != null){
                        String StTime = Utils.getIntMinsToStringByPlusSpace(this.X5ResponsePropDataBean.getStTime().getValue());
                        mSteam_current_working_time_tv.setText(StTime);
                    }
                }else if (stcookstatus.getCSOMode() == 241) {
                    mCook_ll2.setVisibility(View.GONE);
                    mCook_ll8.setVisibility(View.VISIBLE);
                    mCook_ll4.setVisibility(View.GONE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    mSteam_state_tv.setText("");
                    mCurrent_temp_tv.setText(String.valueOf(stcookstatus.getTemp()));
                } else {
                    mCook_ll4.setVisibility(View.VISIBLE);
                    mMenu_mode_tv.setText(stcookstatus.getCSOMode() == 0 ? "" : X5DevUtil.getCookMode(this, stcookstatus.getCSOMode()));
                    if(mCookingList != null){
                        mMode_temp_tv.setText(String.valueOf(mCookingList.get(stcookstatus.getCStage() > 0 ? (stcookstatus.getCStage() - 1) : 0).getTemp()));
                        mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, mCookingList.get(stcookstatus.getCStage() > 0 ? (stcookstatus.getCStage() - 1) : 0).getTime()));
                    }
                }
                getDoorState();
                break;
            // Idle: with both sides at status 0 the normal header returns; otherwise the cook
            // header shows the waiting text and only mCook_ll6.
            case 0://空闲
                mHood_mode_stop_tv.setClickable(true);
                mHood_mode_slow_tv.setClickable(true);
                stopLineAnimation();
                if (X5ResponsePropDataBean.getStStatus().getValue() == 0 && X5ResponsePropDataBean.getOvStatus().getValue() == 0) {
                    mDev_normal_header_item.setVisibility(View.VISIBLE);
                    mDev_work_header_item.setVisibility(View.GONE);
                } else {
                    mDev_idle_state_tv.setText(getString(R.string.cook_state_waiting));
                    mDev_normal_header_item.setVisibility(View.GONE);
                    mDev_work_header_item.setVisibility(View.VISIBLE);
                    Utils.hideViews(mCook_ll1, mCook_ll2, mCook_ll8, mCook_ll3, mCook_ll4, mCook_ll5, mCancel_tv, mStart_immediately_tv);
                    // INVISIBLE rather than GONE keeps the bottom row's space in the layout.
                    mBottom_btn_rl.setVisibility(View.INVISIBLE);
                    Utils.showViews(mCook_ll6);
                }

                break;
        }

    }

    /**
     * Writes the selected side's door text, steamer or oven, from checkIfDoorClosed called with
     * false; widgetClick calls the same check with true before sending continue or start.
     */
    public void getDoorState() {
        if (checkIfDoorClosed(mDefaultCookmode, X5ResponsePropDataBean, false)) {
            mDoor_state_tv.setText(getResources().getString(mDefaultCookmode == 0 ? R.string.steamdoor_state : R.string.ovendoor_state,
                    getString(R.string.closed)));
        } else {
            mDoor_state_tv.setText(getResources().getString(mDefaultCookmode == 0 ? R.string.steamdoor_state : R.string.ovendoor_state,
                    getString(R.string.opened)));
        }
    }

    /**
     * With no extras, iotId and title both stay null.
     */
    @Override
    public void initData() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            iotId = b.getString("iotId");
            title = b.getString("title");
        }

    }

    @Override
    public void initView(View view) {
        initHeadViews(view);
        bindViews(view);
    }


    private void bindViews(View view) {
        mBanner = view.findViewById(R.id.dev_banner);
        initBanner();
        mDev_light_tv = findViewById(R.id.dev_light_tv);
        mDev_power_tv = findViewById(R.id.dev_power_tv);
        mHood_toast_tv = findViewById(R.id.hood_toast_tv);
        mHood_toast_ll = findViewById(R.id.hood_toast_ll);

        mHood_mode_fast_tv = findViewById(R.id.hood_mode_fast_tv);
        mHood_mode_middle_tv = findViewById(R.id.hood_mode_middle_tv);
        mHood_mode_slow_tv = findViewById(R.id.hood_mode_slow_tv);
        mHood_mode_stop_tv = findViewById(R.id.hood_mode_stop_tv);
        mDev_part_stove_tv = findViewById(R.id.dev_part_stove_tv);
        mLeft_cooker_tv = findViewById(R.id.left_cooker_tv);
        mRight_cooker_tv = findViewById(R.id.right_cooker_tv);
        mSteam_tv = findViewById(R.id.steam_tv);
        mRoast_tv = findViewById(R.id.roast_tv);
        mDev_light_tv.setOnClickListener(this);
        mDev_power_tv.setOnClickListener(this);

        mHood_mode_fast_tv.setOnClickListener(this);
        mHood_mode_middle_tv.setOnClickListener(this);
        mHood_mode_slow_tv.setOnClickListener(this);
        mHood_mode_stop_tv.setOnClickListener(this);
        mSteam_tv.setOnClickListener(this);
        mRoast_tv.setOnClickListener(this);
        initSteamWorkingAnimation();
        // The adapter starts with the initial empty list; later lists arrive through setData
        // because updateErrorUI replaces the field.
        listViewAdapter = new ErrorLVAdapter(mErrorDataList, this, "a1n3oZED0Y8");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cook screen result picks the tab to show: CookMode 0 or 2 selects the steamer, any
        // other value the oven. Example: mode 1 selects the oven.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.SteamResultCode) {
            if (data != null) {
                int mode = data.getExtras().getInt("CookMode");
                if (mode == 0 || mode == 2) {
                    changeTabToSteamer();

                } else {
                    changeTabToOven();
                }
            }
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            // The finish result is passed on to this screen's caller before closing, so the whole
            // chain of screens closes.
            setResult(RouterUtil.FinishResultCode);
            finish();
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Launch and page tracing wrap super.onCreate; initData runs only after super.onCreate
        // returns.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        initData();
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    /**
     * Closes the dialogs and the error pop-up, restoring background alpha, then cancels timer2; a
     * hood callback that lands later hits the caught IllegalStateException in refreshFakeDataUI.
     */
    @Override
    public void onDestroy() {
        if (powerOffDialog != null) {
            powerOffDialog.hideDialog(this);
        }
        if (mErrorPopWindow != null) {
            Utils.backgroundAlpha(this, 1f);
            mErrorPopWindow.dismiss();
        }
        if (cancelCookingDialog != null) {
            cancelCookingDialog.hideDialog(this);
        }
        if (startCookingImmediatelyDialog != null) {
            startCookingImmediatelyDialog.hideDialog(this);
        }
        timer2.cancel();
        finish();
        super.onDestroy();
    }


    /**
     * Accepts only events for this iotId and product key. A pushed payload (EventCallbackbean
     * items) and a full query (DevResponsePropertiesBean data) both become the stored snapshot and
     * then run updateui, updateErrorUI and changeTab in that order; an error payload is only
     * stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "onDevInfoEvent is " + event.getMessage());
        if (iotId.equals(event.getIotId())
                && DevUtil.isEqual(event.getProductKey(), "a1n3oZED0Y8")) {
            if (event.getData() instanceof EventCallbackbean) {
                X5EventCallbackbean = (EventCallbackbean) event.getData();
                X5ResponsePropDataBean = X5EventCallbackbean.getItems();
                updateui(X5ResponsePropDataBean);
                updateErrorUI(X5ResponsePropDataBean);
                tempX5PropDataBean = new X5ResponsePropDataBean();
                changeTab();
            } else if (event.getData() instanceof DevResponsePropertiesBean) {
                X5ResponsePropDataBeanDevResponsePropertiesBean = (DevResponsePropertiesBean) event.getData();
                X5ResponsePropDataBean = X5ResponsePropDataBeanDevResponsePropertiesBean.getData();
                updateui(X5ResponsePropDataBean);
                updateErrorUI(X5ResponsePropDataBean);
                changeTab();
            } else if (event.getData() instanceof EventCallbackErrorBean) {
                eventCallbackErrorBean = (EventCallbackErrorBean) event.getData();
            }
        }
    }

    /**
     * Stores the status for checkIfDevCtrlEnable; 1 hides the offline banners and 3 shows the
     * device-offline banner, while other values are only stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        devStatus = event.getStatusBean();
        if (event.getStatusBean() == 1) {
            refreshUIToOnline();
        } else if (event.getStatusBean() == 3) {
            refreshUIToOfflineMode(1);
        }
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this,"onResume",true);
    }

    /**
     * Shows the banner in whichever header is visible; type 1 uses the device-offline text and
     * type 2 the network text, and widgetClick later dispatches taps on that text.
     */
    @Override
    public void refreshUIToOfflineMode(int offlineType) {
        if (mDev_work_header_item.getVisibility() == View.GONE) {
            mNetwork_offline_tv.setVisibility(View.VISIBLE);
            if (offlineType == 1) {
                mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (offlineType == 2) {
                mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
            }
        } else {
            mCook_network_offline_tv.setVisibility(View.VISIBLE);
            if (offlineType == 1) {
                mCook_network_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (offlineType == 2) {
                mCook_network_offline_tv.setText(R.string.hint_dev_network_err);
            }
        }

    }

    /**
     * Both banners are hidden together whenever either one is showing.
     */
    @Override
    public void refreshUIToOnline() {
        if ((mNetwork_offline_tv != null && mNetwork_offline_tv.getVisibility() == View.VISIBLE) ||
                (mCook_network_offline_tv != null && mCook_network_offline_tv.getVisibility() == View.VISIBLE)) {
            mNetwork_offline_tv.setVisibility(View.GONE);
            mCook_network_offline_tv.setVisibility(View.GONE);
        }
    }

    /**
     * A new dialog is built on each call; on confirm, control is checked again with function 0
     * before stopping the selected side.
     */
    public void showCancelCookingDialog() {
        cancelCookingDialog = new MarsChoiseDialog(this, getContextView(), MarsChoiseDialog.CANCEL_COOK_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                if (checkIfDevCtrlEnable(0)) {
                    getPanelDevice().stopCooking(mDefaultCookmode, setStopSteamWorkingCallBack);
                }
            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }

    /**
     * Confirming logs a tracking event, then sends power 0; setPowerOffCallBack greys the hood
     * buttons on success.
     */
    public void showPowerOffDialog() {
        powerOffDialog = new MarsChoiseDialog(this, getContextView(), getString(R.string.hint_power_off_integrated_stove), getString(R.string.hint_close_all_funcs_except_cooker),
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        MarsBuriedUtil.getInstance().onEventObject(X5DevMainActivity.this, "E5_Power_Off_Click");
                        if (panelDevice != null)
                            panelDevice.setSysPower(0, setPowerOffCallBack);
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }

    /**
     * Confirming sends continueCooking for the selected side with no further check; widgetClick
     * has already checked control and the door.
     */
    public void showStartCookingImmediatelyDialog() {
        startCookingImmediatelyDialog = new MarsChoiseDialog(this, getContextView(), MarsChoiseDialog.IMMEDIATELY_COOK_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                getPanelDevice().continueCooking(mDefaultCookmode, setStartCookingCallBack);
            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }

    /**
     * Dispatches every click; Utils.isFastClick drops quick repeats for most buttons, and the
     * power button uses Utils.isFastClick2.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                if (checkIfDevCtrlEnable(124)) {
                    showCancelCookingDialog();
                }
                break;
            case R.id.network_offline_tv:
            case R.id.cook_network_offline_tv:
                // Each offline banner is dispatched on its own text. The network
                // error text opens system network settings. The offline text opens the offline
                // help page for this product key.
                if (((TextView) v).getText().equals(getString(R.string.hint_dev_network_err))) {
                    RouterUtil.goToSysNetworkSetting(this);
                } else if (((TextView) v).getText().equals(getString(R.string.hint_dev_offline_err))) {
                    RouterUtil.goToOfflineHelpActivity(X5DevMainActivity.this, "a1n3oZED0Y8");
                }
                break;
            case R.id.normal_sweet_warning_rl:
            case R.id.cook_sweet_warning_rl:
            case R.id.normal_sweet_warning_tv:
            case R.id.cook_sweet_warning_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                showDeviceErrorDialog();
                break;
            case R.id.cook_hint_cancel_iv:
            case R.id.normal_hint_cancel_iv:
                if (Utils.isFastClick()) {
                    return;
                }
                mCook_sweet_warning_rl.setVisibility(View.GONE);
                mNormal_sweet_warning_rl.setVisibility(View.GONE);

                break;
            case R.id.start_immediately_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                if (checkIfDevCtrlEnable(121)) {
                    // The action follows the label set by cookingRefreshUi: continue_working
                    // resumes after the door check, pause pauses, and any other label (start now,
                    // during booking) opens the confirm dialog after the door check.
                    if (mStart_immediately_tv.getText().equals(getString(R.string.continue_working))) {
                        if (!checkIfDoorClosed(mDefaultCookmode, X5ResponsePropDataBean, true)) {
                            return;
                        }
                        getPanelDevice().continueCooking(mDefaultCookmode, setContinueCookingCallBack);
                    } else if (mStart_immediately_tv.getText().equals(getString(R.string.pause))) {
                        getPanelDevice().pauseCooking(mDefaultCookmode, setPauseCookingCallBack);
                    } else {
                        if (!checkIfDoorClosed(mDefaultCookmode, X5ResponsePropDataBean, true)) {
                            return;
                        }
                        showStartCookingImmediatelyDialog();
                    }
                }
                break;
            case R.id.steamer_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                changeTabToSteamer();
                break;
            case R.id.oven_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                changeTabToOven();
                break;
            case R.id.ensure_cook_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                // The confirm button sends stopCooking for the selected side with no online or
                // error check.
                getPanelDevice().stopCooking(mDefaultCookmode, setEqPropsCallBack);
                break;
            case R.id.dev_light_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                if (checkIfDevCtrlEnable(117)) {
                    // The flipped target is sent. On success it is stored, the button shows it,
                    // and pushes are held off for 2000 ms. A later accepted push resyncs
                    // the target in updateui.
                    final int lightTarget = Utils.switchOpposite(HoodLightTargetValue);
                    panelDevice.setHoodLight(lightTarget, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, @Nullable Object value) {
                            if (resultCallback(success, value)) {
                                MainTaskHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The target is stored only on success, so after a failed
                                        // command the next click sends the same flipped value
                                        // again.
                                        HoodLightTargetValue = lightTarget;
                                        if (HoodLightTargetValue == 0) {
                                            DevHoodViewUtil.setBtnState(X5DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                                        } else {
                                            DevHoodViewUtil.setBtnState(X5DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light_pressed, R.color.colorBlueDark);
                                        }
                                    }
                                });
                                // Called straight from the panel callback, not from the posted
                                // runnable, which is why the hold window uses a lock.
                                refreshFakeDataUI();
                            }
                        }
                    });
                }
                break;
            case R.id.dev_power_tv:
                if (Utils.isFastClick2()) {
                    return;
                }
                if (checkIfDevCtrlEnable(116)) {
                    // When power is 0 it is switched on at once; turning it off goes through a
                    // confirm dialog.
                    if (X5ResponsePropDataBean.getSysPower().getValue() == 0) {
                        panelDevice.setSysPower(1, setEqPropsCallBack);
                    } else {
                        showPowerOffDialog();
                    }

                }
                break;
            case R.id.hood_mode_fast_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                if (checkIfDevCtrlEnable(117)) {
                    // On success the speed buttons show the commanded speed at once and the hold
                    // window keeps pushes from undoing it; a failure only toasts.
                    panelDevice.setHoodSpeed(MarsX5CtrlConsts.DEV_SPEED_FAST, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, @Nullable Object value) {
                            if (resultCallback(success, value)) {
                                MainTaskHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DevHoodViewUtil.updateHoodSpeed(X5DevMainActivity.this, MarsX5CtrlConsts.DEV_SPEED_FAST, mHood_mode_slow_tv,
                                                mHood_mode_middle_tv, mHood_mode_fast_tv,
                                                mHood_mode_stop_tv);
                                    }
                                });
                                refreshFakeDataUI();
                            }
                        }
                    });
                }
                break;
            case R.id.hood_mode_middle_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                if (checkIfDevCtrlEnable(117)) {
                    // Same pattern as the fast speed, with the middle speed.
                    panelDevice.setHoodSpeed(MarsX5CtrlConsts.DEV_SPEED_MIDDLE, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, @Nullable Object value) {
                            if (resultCallback(success, value)) {
                                MainTaskHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DevHoodViewUtil.updateHoodSpeed(X5DevMainActivity.this, MarsX5CtrlConsts.DEV_SPEED_MIDDLE, mHood_mode_slow_tv,
                                                mHood_mode_middle_tv, mHood_mode_fast_tv,
                                                mHood_mode_stop_tv);
                                    }
                                });
                                refreshFakeDataUI();

                            }
                        }
                    });
                }
                break;
            case R.id.hood_mode_slow_tv:
                if (Utils.isFastClick()) {
                    return;
                }

                if (checkIfDevCtrlEnable(117)) {
                    // Same pattern, with the low speed.
                    panelDevice.setHoodSpeed(MarsX5CtrlConsts.DEV_SPEED_LOW, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, @Nullable Object value) {
                            if (resultCallback(success, value)) {
                                MainTaskHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DevHoodViewUtil.updateHoodSpeed(X5DevMainActivity.this, MarsX5CtrlConsts.DEV_SPEED_LOW, mHood_mode_slow_tv,
                                                mHood_mode_middle_tv, mHood_mode_fast_tv,
                                                mHood_mode_stop_tv);
                                    }
                                });
                                refreshFakeDataUI();
                            }
                        }
                    });
                }
                break;
            case R.id.hood_mode_stop_tv:
                if (Utils.isFastClick()) {
                    return;
                }
                if (checkIfDevCtrlEnable(117)) {
                    // Same pattern, with the stop speed.
                    panelDevice.setHoodSpeed(MarsX5CtrlConsts.DEV_SPEED_STOP, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, @Nullable Object value) {
                            if (resultCallback(success, value)) {
                                MainTaskHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DevHoodViewUtil.updateHoodSpeed(X5DevMainActivity.this, MarsX5CtrlConsts.DEV_SPEED_STOP, mHood_mode_slow_tv,
                                                mHood_mode_middle_tv, mHood_mode_fast_tv,
                                                mHood_mode_stop_tv);
                                    }
                                });
                                refreshFakeDataUI();
                            }
                        }
                    });
                }
                break;
            case R.id.steam_tv:
                // Opens the cook screen for the steamer (mode 0) with the current snapshot; only
                // the error-code gate for function 111 applies, not the online check.
                if (!checkIfFuncEnable(111)) {
                    return;
                }
                DevX5RouterUtil.goToX5CookActivity(this, iotId, 0, X5ResponsePropDataBean);
                break;
            case R.id.roast_tv:
                // Opens the cook screen for the oven (mode 1), gated by function 112 the same way.
                if (!checkIfFuncEnable(112)) {
                    return;
                }
                DevX5RouterUtil.goToX5CookActivity(this, iotId, 1, X5ResponsePropDataBean);
                break;
        }
    }


    @Override
    public void onPause() {
        // Page tracing begins before super.onPause and ends after it returns.
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    public void cancelDateSet(long millseconds) {

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

    }

    @Override
    public void onStart() {
        // Launch tracing is recorded before super.onStart, and page tracing wraps the super call.
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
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
}
