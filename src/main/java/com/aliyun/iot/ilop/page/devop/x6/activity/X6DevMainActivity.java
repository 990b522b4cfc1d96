/*
 * Shows and drives one integrated stove unit: a range hood with light and fan speeds, left and
 * right burners, and an oven that the code treats as steam or bake. Device property reports arrive
 * as EventBus events. updateui caches each reported value in the Temp* fields and redraws the
 * hood, burner and oven sections, and checkIfSweetHintShow then decides which warning bar to show.
 * A property that is absent (null, or a report time of 0 for most fields) keeps its last cached
 * value. Taps go through widgetClick, which gates each command through checkIfDevCtrlEnable before
 * calling the panel device. The command callbacks share resultCallback for the failure toast.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.x6.consts.MarsX6CtrlConsts;
import com.aliyun.iot.ilop.page.devop.x6.consts.MarsX6ErrorConstants;
import com.aliyun.iot.ilop.page.devop.x6.consts.X6DevUtil;
import com.aliyun.iot.ilop.page.devop.x6.device.business.CookControlBusiness;
import com.aliyun.iot.ilop.page.devop.x6.device.prop.MultiStageStateProp;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.x7.consts.X7DevUtil;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.DevX6RouterUtil;
import com.aliyun.iot.ilop.utils.DevHoodViewUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.BannerBean;
import com.aliyun.iot.ilop.view.ErrorLVAdapter;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.protocol.util.URLUtil;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.service.ISmartCookProvider;
import com.tortelin.mylibrary.util.ReplaceViewHelper;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.bumptech.glide.Glide;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.renlano.huofen.util.SizeUtils;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Opened through the router path above. initData reads the "title" and "iotId" strings from the
 * launching intent's extras, so callers must supply both for the toolbar title, event filtering
 * and device commands to work.
 */
@Route(path = "/dev/x6/main", extras = 1)
public class X6DevMainActivity extends X6DevBaseActivity {

    /**
     * Cancel-cooking button. It is visible only in oven states 1, 2, 3 and 5, and it opens the
     * cancel dialog after the control checks pass.
     */
    private Button mCancel_tv;
    /**
     * Latest property report. The field has the same simple name as its type, so a bare name in an
     * expression means this field, while the name after new still means the class. onDevInfoEvent
     * replaces it on each event, and checkIfDevCtrlEnable may replace it with
     * responsePropertiesBean data.
     */
    private X6ResponsePropDataBean X6ResponsePropDataBean;
    /**
     * Toolbar title for the normal header, taken from the "title" extra.
     */
    private String title_name;
    /**
     * Device id from the "iotId" extra. It filters incoming events, looks up the MAC for the
     * smart-cook panel and keys the stored warning dismissals.
     */
    private String iotId;
    private ImageView mCook_multi_step_hint_cancel_iv;
    private ImageView mCook_multi_step_hint_more_iv;
    /**
     * Created once in initData from the panel device. It is used for booking-state cook info and
     * for starting immediately from a paused state.
     */
    private CookControlBusiness steamControlBusiness;
    /**
     * True for about two seconds after a hood command succeeds. While it is set, updateui ignores
     * the reported hood light so an older report does not redraw the light button.
     */
    private boolean isBtnPressed = false;
    private XBanner mBanner;
    private TextView mDev_light_tv;
    private TextView mDev_power_tv;
    private TextView mHood_toast_tv;
    private LinearLayout mHood_toast_ll;
    private TextView mHood_mode_fast_tv;
    private TextView mHood_mode_middle_tv;
    private TextView mHood_mode_slow_tv;
    private TextView mHood_mode_stop_tv;
    private TextView mDev_part_stove_tv;
    private TextView mLeft_cooker_tv;
    private TextView mRight_cooker_tv;
    private TextView mCook_tv;
    /**
     * Four rotations built from one animation resource with durations of 2000, 3000, 4500 and 5000
     * ms, so the four line images turn at different speeds.
     */
    private Animation mAnimation1;
    private Animation mAnimation2;
    private Animation mAnimation3;
    private Animation mAnimation4;
    private Button mStart_immediately_tv;
    private Button mEnsure_cook_tv;
    private TextView mSteam_current_working_time_tv;
    private TextView mSteam_state_tv;
    private TextView mCurrent_temp_tv;
    private TextView mMenu_mode_tv;
    private TextView mMenu_name_tv;
    private TextView mMode_cooktime_tv;
    private TextView mMode_temp_tv;
    private TextView mMode_step1_tv;
    private TextView mMode_step2_tv;
    private TextView mMode_step3_tv;
    /**
     * Rows of the working section. Which rows show depends on the oven state: row 1 is hidden
     * while heating, row 6 shows only in the finished state, and row 5 is the step indicator for
     * smart and multi-stage cooking.
     */
    private LinearLayout mCook_ll1;
    private LinearLayout mCook_ll2;
    private LinearLayout mCook_ll3;
    private LinearLayout mCook_ll4;
    private LinearLayout mCook_ll5;
    private LinearLayout mCook_ll6;
    /**
     * Error-list popup. Only one is kept: a new one replaces any that is showing, and the ensure
     * button, an error-clear report or onDestroy dismisses it.
     */
    private PopupWindow mErrorPopWindow;
    private TextView mLabelView;
    private ConstraintLayout mCLInstructions;

    //控制空间处理
    private ReplaceViewHelper mReplaceViewHelper;
    /**
     * Placeholder that initHeadViews replaces with the smart-cook panel view obtained through the
     * router.
     */
    private FrameLayout mSmart_device_fl;

    /**
     * Set when the door is reported closed and cleared after the close-the-door dialog is shown.
     * This gives one dialog per open that follows a close.
     */
    private boolean isSteamDoorFirstOpen = false;

    /**
     * Rebuilt by setTempProp on each event-callback update, holding only the hood-off remaining
     * time.
     */
    private X6ResponsePropDataBean tempX6PropDataBean = new X6ResponsePropDataBean();

    private ImageView mLine1_iv;
    private ImageView mLine2_iv;
    private ImageView mLine3_iv;
    private ImageView mLine4_iv;

    /**
     * Dialog references kept so that onDestroy can hide whichever of them were created.
     */
    private MarsChoiseDialog errorHintDialog;
    private TimePickerDialog mRightTimerDialog;
    private TimePickerDialog mDevTimerDialog;
    private MarsChoiseDialog cancelCookingDialog;
    private MarsChoiseDialog startCookingImmediatelyDialog;
    private MarsEnsureDialog ensureDoorDialog;
    private MarsChoiseDialog powerOffDialog;

    /**
     * The working header's warning bar, shared by error-code hints and multi-stage reminders.
     */
    private RelativeLayout mCook_sweet_warning_rl;
    private TextView mCook_sweet_warning_tv;
    private TextView mCook_network_offline_tv;
    private TextView mNetwork_offline_tv;
    /**
     * The normal header's warning bar, used only for error-code hints.
     */
    private RelativeLayout mNormal_sweet_warning_rl;
    private TextView mNormal_sweet_warning_tv;
    private ImageView mNormal_hint_more_iv;
    private ImageView mNormal_hint_cancel_iv;

    /**
     * Cached hood light, 0 for off and any other value for on. The light tap flips it, and a
     * power-off report resets it to 0.
     */
    private int TempHoodLight = 0;
    /**
     * Last event wrappers, kept so that their inner beans can be pulled out in onDevInfoEvent.
     */
    private EventCallbackbean<X6ResponsePropDataBean> X6EventCallbackbean;
    private DevResponsePropertiesBean<X6ResponsePropDataBean> X6ResponsePropDataBeanDevResponsePropertiesBean;

    //错误码列表相关
    private ErrorLVAdapter listViewAdapter;
    /**
     * List bound to the error adapter. showErrorCodeHint points it at the same list object as
     * TempErrorDataList, so clearing one in refreshErrorClearUI also empties the other.
     */
    private ArrayList<Integer> mErrorDataList = new ArrayList<>();
    /**
     * Error codes parsed by DevUtil.getErrorCode from the last report that carried them. It starts
     * as an empty list, not null.
     */
    private ArrayList<Integer> TempErrorDataList = new ArrayList<>();
    /**
     * Cached error code to display: -1 until the first report carries it, 0 when no error is
     * shown, and any other value makes checkIfErrorCodeHintShow return true.
     */
    private int TempErrorCodeShow = -1;
    /**
     * Cached power state: -1 until reported, 0 for off, 1 for on. The power tap sends power-on
     * only for 0 and asks to power off for any other value.
     */
    private int TempSysPower = -1;
    /**
     * Normal and working headers. Code paths set one visible and the other gone, and
     * refreshUIToOfflineMode decides which offline bar to use by which header is gone.
     */
    private LinearLayout mDev_normal_header_item, mDev_work_header_item;
    //步骤相关
    private int TempLeftHoodState = -1;
    private int TempRightHoodState = -1;
    /**
     * Remaining hood-off time. -1 and 0 both hide the delay toast.
     */
    private int TempHoodOffLeftTime = -1;
    /**
     * Last reported fan speed. -1 until reported, and 0 also hides the delay toast.
     */
    private int TempHoodSpeed = -1;
    /**
     * Oven state read by the switch in steamWorkingRefreshUi: 0 idle, 1 booking, 2 heating, 3
     * cooking, 4 finished, 5 paused. It defaults to 0, so before any report the idle branch
     * applies.
     */
    private int TempStOvState;
    /**
     * Oven mode. It selects steam or non-steam control checks and the hood-speed limits. Values 0
     * and 82 leave the mode label unchanged.
     */
    private int TempStOvMode = -1;
    /**
     * Cook mode: 0 normal, 1 smart, 2 multi-stage. While it is -1 (never reported) or any other
     * value, updateui does not redraw the oven section at all.
     */
    private int TempCookMode = -1;
    /**
     * Starts as a default object so that step drawing and the dismissal lookup have a value before
     * any multi-stage report arrives.
     */
    private MultiStageStateProp TempMultiStageStateProp = new MultiStageStateProp();
    /**
     * Cached oven booking time, set temperature, real temperature, set time and remaining time.
     * Each is updated only when its report time is non-zero.
     */
    private int TempStOvOrderTimer;
    private int TempStOvOrderTimerLeft = 0;
    private int TempStOvSetTemp = 0;
    private int TempStOvRealTemp = 0;
    private int TempStOvSetTimer = 0;
    private int TempStOvSetTimerLeft = 0;
    private String TempMultiStageHint = "";
    private String TempCookbookName = "";
    /**
     * Cleared while the oven door is reported open and set again by a closed-door report. The
     * start/pause button refuses to act while it is false.
     */
    private boolean isSteamFuncEnable = true;
    /**
     * Single timer thread for the hold-off tasks. It also serves as the lock for isBtnPressed and
     * fakeDataTask, and onDestroy cancels it.
     */
    private Timer timer2 = new Timer();
    /**
     * Most recently scheduled hold-off task. A task only clears the flag if it is still this one.
     */
    private TimerTask fakeDataTask;

    //Callback
    private IPanelCallback setStartCookingCallBack = (isSuccess, result) -> {
        resultCallback(isSuccess, result);
    };
    private IPanelCallback setPauseCookingCallBack = (isSuccess, result) -> {
        resultCallback(isSuccess, result);
    };
    private IPanelCallback setContinueCookingCallBack = (isSuccess, result) -> {
        resultCallback(isSuccess, result);
    };
    /**
     * On a successful stop, the stored warning dismissals for this device are cleared so that the
     * next cook's reminders can show again.
     */
    private IPanelCallback setStopSteamWorkingCallBack = (isSuccess, result) -> {
        if (isSuccess) {
            X7DevUtil.clearIsSweetWarningCanceled(iotId);
        }
        resultCallback(isSuccess, result);
    };

    /**
     * Power-off result. On success it redraws the power, fan-speed and light buttons as off,
     * posting to the main task handler before touching views. On failure it shows the timeout
     * toast.
     */
    private IPanelCallback setPowerOffCallBack = (isSuccess, result) -> {
        // String.valueOf turns a null result into the non-empty text "null", so this log line runs
        // for every result.
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setEqPropsCallBack" + result);
        }
        if (isSuccess) {
            MainTaskHandler.post(new Runnable() {
                @Override
                public void run() {
                    //电源
                    DevHoodViewUtil.setBtnState(X6DevMainActivity.this, mDev_power_tv, R.mipmap.icon_dev_power, R.color.color_666666);
                    //转速
                    DevHoodViewUtil.turnOffAllSpeed(X6DevMainActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                    //灯光
                    DevHoodViewUtil.setBtnState(X6DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                }
            });

        } else {
            showToast(R.string.err_operate_failed_time_out);
        }
    };
    private IPanelCallback setEqPropsCallBack = (isSuccess, result) -> {
        resultCallback(isSuccess, result);
    };

    /**
     * Returns isSuccess unchanged and shows the timeout toast when it is false. The hood handlers
     * use the return value to decide whether to redraw.
     */
    private boolean resultCallback(boolean isSuccess, @Nullable Object result) {
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setEqPropsCallBack " + result);
        }
        if (isSuccess) {
            return true;
        } else {
            showToast(R.string.err_operate_failed_time_out);
            return false;
        }
    }

    /**
     * Layout inflated for this screen.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_x6_devicemain;
    }

    /**
     * Builds both headers and the working section first, then the hood, burner, banner and manual
     * views.
     */
    @Override
    public void initView(View view) {
        initHeadViews(view);
        bindViews(view);
    }

    /**
     * Without extras, title_name, iotId and steamControlBusiness all stay null.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title_name = bundle.getString("title");
            iotId = bundle.getString("iotId");
            // The null check keeps an existing business object if initData runs again.
            if (steamControlBusiness == null) {
                steamControlBusiness = new CookControlBusiness(getPanelDevice());
            }
        }
    }

    /**
     * Tracing calls bracket super.onCreate. initData runs after super.onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Each lifecycle method wraps its super call in a begin/end page trace.
     */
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
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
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

    /**
     * Builds the normal header before the working header, then looks up the oven working-section
     * views and registers this activity as their click listener.
     */
    private void initHeadViews(View home_header) {
        initNormalHeader();
        initCookHeader();

        mLine1_iv = findViewById(R.id.line1_iv);
        mLine2_iv = findViewById(R.id.line2_iv);
        mLine3_iv = findViewById(R.id.line3_iv);
        mLine4_iv = findViewById(R.id.line4_iv);
        mSteam_current_working_time_tv = findViewById(R.id.steam_current_working_time_tv);
        mSteam_state_tv = findViewById(R.id.steam_state_tv);
        mCurrent_temp_tv = findViewById(R.id.current_temp_tv);
        mMenu_mode_tv = findViewById(R.id.menu_mode_tv);
        mMenu_name_tv = findViewById(R.id.menu_name_tv);
        mMode_cooktime_tv = findViewById(R.id.mode_cooktime_tv);
        mMode_temp_tv = findViewById(R.id.mode_temp_tv);
        mMode_step1_tv = findViewById(R.id.mode_step1_tv);
        mMode_step2_tv = findViewById(R.id.mode_step2_tv);
        mMode_step3_tv = findViewById(R.id.mode_step3_tv);
        mCook_ll1 = findViewById(R.id.cook_ll1);
        mCook_ll2 = findViewById(R.id.cook_ll2);
        mCook_ll3 = findViewById(R.id.cook_ll3);
        mCook_ll4 = findViewById(R.id.cook_ll4);
        mCook_ll5 = findViewById(R.id.cook_ll5);
        mCook_ll6 = findViewById(R.id.cook_ll6);
        mCancel_tv = findViewById(R.id.cancel_tv);
        mStart_immediately_tv = findViewById(R.id.start_immediately_tv);
        mEnsure_cook_tv = findViewById(R.id.ensure_cook_tv);
        mStart_immediately_tv.setOnClickListener(this);
        mCancel_tv.setOnClickListener(this);
        mEnsure_cook_tv.setOnClickListener(this);

        //初始化替换控制空间所需的View
        mReplaceViewHelper = new ReplaceViewHelper(this);
        mSmart_device_fl = findViewById(R.id.smart_device_fl);
        ISmartCookProvider smartControlPanelView = (ISmartCookProvider) ARouter.getInstance().build("/sm/devsmartcookcell").navigation();
        mReplaceViewHelper.toReplaceView(mSmart_device_fl, smartControlPanelView.getView(X6DevMainActivity.this, DevUtil.getDevTypeFromProductKey(DeviceInfoEnum.X6BC.getProductKey()), BindDeviceHelper.get().getMacByIotId(iotId), DeviceInfoEnum.X6BC.getProductKey(), iotId));
    }

    /**
     * Working-header toolbar. Back calls onBack, and the more icon opens device settings only when
     * checkIfFuncEnable passes for its code. The warning and offline bars start hidden.
     */
    private void initCookHeader() {
        ToolbarHelper.setToolBarRightImgLight(this, getResources().getString(R.string.mars_integrated_stove),
                R.mipmap.icon_more_ellipsize,
                v -> {
                    onBack();
                }, v -> {
                    if (!checkIfFuncEnable(128)) {
                        return;
                    }
                    DevX6RouterUtil.goToX6DeviceSettingActivity(X6DevMainActivity.this, iotId);
                });

        mCook_sweet_warning_rl = findViewById(R.id.cook_sweet_warning_rl);
        mCook_multi_step_hint_cancel_iv = findViewById(R.id.cook_hint_cancel_iv);
        mCook_multi_step_hint_more_iv = findViewById(R.id.cook_hint_more_iv);
        mCook_multi_step_hint_cancel_iv.setOnClickListener(this);
        mCook_multi_step_hint_more_iv.setOnClickListener(this);
        mCook_network_offline_tv = findViewById(R.id.cook_network_offline_tv);
        mCook_sweet_warning_tv = findViewById(R.id.cook_sweet_warning_tv);
        mDev_work_header_item = findViewById(R.id.dev_work_header_item);
        mCook_sweet_warning_tv.setOnClickListener(this);
        mCook_network_offline_tv.setOnClickListener(this);
        mCook_sweet_warning_rl.setVisibility(View.GONE);
        mCook_network_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Normal-header toolbar with the intent title. Its back and more actions behave like the
     * working header's.
     */
    private void initNormalHeader() {
        ToolbarHelper.setToolBarRightImg(this, title_name, R.mipmap.icon_more_dark, v -> {
            onBack();
        }, v -> {
            if (!checkIfFuncEnable(128)) {
                return;
            }
            DevX6RouterUtil.goToX6DeviceSettingActivity(X6DevMainActivity.this, iotId);
        });

        mNormal_hint_cancel_iv = findViewById(R.id.normal_hint_cancel_iv);
        mNormal_hint_more_iv = findViewById(R.id.normal_hint_more_iv);
        mNormal_hint_cancel_iv.setOnClickListener(this);
        mNormal_hint_more_iv.setOnClickListener(this);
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
     * Binds the hood, burner and entry views, loads the animations and builds the error adapter
     * before any report can use them.
     */
    private void bindViews(View view) {
        mBanner = (XBanner) view.findViewById(R.id.dev_banner);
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
        mCook_tv = findViewById(R.id.cook_tv);
        mDev_light_tv.setOnClickListener(this);
        mDev_power_tv.setOnClickListener(this);
        mHood_mode_fast_tv.setOnClickListener(this);
        mHood_mode_middle_tv.setOnClickListener(this);
        mHood_mode_slow_tv.setOnClickListener(this);
        mHood_mode_stop_tv.setOnClickListener(this);
        mCook_tv.setOnClickListener(this);

        initSteamWorkingAnimation();

        //初始化错误
        listViewAdapter = new ErrorLVAdapter(mErrorDataList, this, "a1q40KxDOZm");

        //说明书
        mCLInstructions = findViewById(R.id.cl_instructions);
        mLabelView = findViewById(R.id.tv_label);
        mCLInstructions.setPadding(SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0);
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        mLabelView.setTextColor(getColor(R.color.color_FB722D));
        mLabelView.setText("查看电子说明书");
        // Query parameters added to the electronic-manual route each time the manual row is
        // tapped.
        HashMap<String, String> params = new HashMap<>();
        params.put("funType", "1");
        params.put("deviceType", "X6");
        mCLInstructions.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View view) {
                RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", params));
            }
        });
    }

    /**
     * Each banner item loads its bean's localImgUrl with Glide, using the same source as
     * placeholder and error image. The items come from Utils.getBannerInfo.
     */
    private void initBanner() {
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView ivImage = view.findViewById(R.id.iv_image);
                BannerBean bannerBean = (BannerBean) model;
                Glide.with(X6DevMainActivity.this).load(bannerBean.localImgUrl).placeholder(bannerBean.localImgUrl).error(bannerBean.localImgUrl).into(ivImage);
            }
        });

        ArrayList<BannerBean> bannerBeans = Utils.getBannerInfo();
        mBanner.setBannerData(R.layout.item_banner_view, bannerBeans);
    }

    /**
     * Runs on the main thread. Events for other devices or product keys are ignored. Both payload
     * shapes feed the same field, then updateui runs before checkIfSweetHintShow, because the hint
     * check reads the cook mode and header visibility that updateui sets. Only the event-callback
     * shape also rebuilds tempX6PropDataBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "onDevInfoEvent is " + event.getMessage());
        if (iotId.equals(event.getIotId()) && DevUtil.isEqual(event.getProductKey(), "a1q40KxDOZm")) {
            if (event.getData() instanceof EventCallbackbean) {
                X6EventCallbackbean = (EventCallbackbean) event.getData();
                X6ResponsePropDataBean = X6EventCallbackbean.getItems();
                updateui(X6ResponsePropDataBean);
                checkIfSweetHintShow();
                setTempProp();
            } else if (event.getData() instanceof DevResponsePropertiesBean) {
                X6ResponsePropDataBeanDevResponsePropertiesBean = (DevResponsePropertiesBean) event.getData();
                X6ResponsePropDataBean = X6ResponsePropDataBeanDevResponsePropertiesBean.getData();
                updateui(X6ResponsePropDataBean);
                checkIfSweetHintShow();
            }
        }
    }

    /**
     * Status 1 hides the offline bars and status 3 shows the device-offline text. Other values are
     * stored in devStatus without a UI change, and checkIfDevCtrlEnable blocks commands only for
     * 3.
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
     * Shows the offline bar of whichever header is active. Type 1 sets the device-offline text and
     * type 2 the network-error text, and widgetClick later matches that text to pick a
     * destination. With neither header gone, no bar is shown.
     */
    @Override
    public void refreshUIToOfflineMode(int type) {
        if (mDev_work_header_item.getVisibility() == View.GONE) {
            mNetwork_offline_tv.setVisibility(View.VISIBLE);
            if (type == 1) {
                mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (type == 2) {
                mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
            }
        } else if (mDev_normal_header_item.getVisibility() == View.GONE) {
            mCook_network_offline_tv.setVisibility(View.VISIBLE);
            if (type == 1) {
                mCook_network_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (type == 2) {
                mCook_network_offline_tv.setText(R.string.hint_dev_network_err);
            }
        }
    }

    /**
     * Hides both offline bars as soon as either one is visible.
     */
    @Override
    public void refreshUIToOnline() {
        if ((mNetwork_offline_tv != null && mNetwork_offline_tv.getVisibility() == View.VISIBLE)
                || (mCook_network_offline_tv != null && mCook_network_offline_tv.getVisibility() == View.VISIBLE)) {
            mNetwork_offline_tv.setVisibility(View.GONE);
            mCook_network_offline_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches taps by view id. Most branches drop taps that Utils.isFastClick reports as too
     * quick. The number passed to checkIfDevCtrlEnable or checkIfFuncEnable is forwarded as the
     * code for the error-code check.
     */
    @Override
    public void widgetClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cancel_tv) {
            if (Utils.isFastClick()) {
                return;
            }
            if (checkIfDevCtrlEnable(124)) {
                showCancelCookingDialog();
            }

        } else if (viewId == R.id.network_offline_tv || viewId == R.id.cook_network_offline_tv) {
            // Each offline bar is routed by its own text, to network settings or to offline help.
            if (((TextView) v).getText().equals(getString(R.string.hint_dev_network_err))) {//网络异常
                com.aliyun.iot.ilop.router.RouterUtil.goToSysNetworkSetting(X6DevMainActivity.this);
            } else if (((TextView) v).getText().equals(getString(R.string.hint_dev_offline_err))) {//设备异常
                com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(X6DevMainActivity.this, "a1q40KxDOZm");
            }
        } else if (viewId == R.id.normal_hint_more_iv || viewId == R.id.cook_hint_more_iv || viewId == R.id.normal_sweet_warning_tv || viewId == R.id.cook_sweet_warning_tv) {
            if (Utils.isFastClick()) {
                return;
            }
            showDeviceErrorDialog();
        } else if (viewId == R.id.cook_hint_cancel_iv || viewId == R.id.normal_hint_cancel_iv) {
            if (Utils.isFastClick()) {
                return;
            }
            mCook_sweet_warning_rl.setVisibility(View.GONE);
            mNormal_sweet_warning_rl.setVisibility(View.GONE);
            X7DevUtil.saveIsSweetWarningCanceled(iotId, true, TempMultiStageStateProp.getCurrent());
        } else if (viewId == R.id.start_immediately_tv) {
            if (Utils.isFastClick()) {
                return;
            }
            boolean isSteam = X6DevUtil.getInstance().checkIfModeIsSteam(TempStOvMode);
            if (!isSteamFuncEnable) {
                showToast(R.string.hint_steam_operate_failed);
                return;
            }
            if (checkIfDevCtrlEnable(isSteam ? 111 : 112)) {
                if (mStart_immediately_tv.getText().equals(getString(R.string.continue_working))) {
                    getPanelDevice().continueCooking(setContinueCookingCallBack);
                } else if (mStart_immediately_tv.getText().equals(getString(R.string.pause))) {
                    getPanelDevice().pauseCooking(setPauseCookingCallBack);

                } else {
                    showStartCookingImmediatelyDialog();
                }
            }

        } else if (viewId == R.id.ensure_cook_tv) {
            if (Utils.isFastClick()) {
                return;
            }
            getPanelDevice().finishCooking(setEqPropsCallBack);
        } else if (viewId == R.id.dev_light_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(117)) {
                // The cached light value is flipped once the device accepts the command. The
                // button is redrawn from it on success.
                final int newHoodLight = Utils.switchOpposite(TempHoodLight);
                panelDevice.setHoodLight(newHoodLight, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean isSuccess, @Nullable Object result) {
                        if (resultCallback(isSuccess, result)) {
                            TempHoodLight = newHoodLight;
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (TempHoodLight == 0) {
                                        DevHoodViewUtil.setBtnState(X6DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                                    } else {
                                        DevHoodViewUtil.setBtnState(X6DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light_pressed, R.color.colorBlueDark);
                                    }
                                }
                            });
                            // Starts the hold-off window, so that a report still carrying the old
                            // light value does not redraw the button before the device catches up.
                            refreshFakeDataUI();
                        }
                    }
                });

            }
        } else if (viewId == R.id.dev_power_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(116)) {
                if (TempSysPower == 0) {
                    panelDevice.setSysPower(1, setEqPropsCallBack);
                } else {
                    showPowerOffDialog();
                }
            }
        } else if (viewId == R.id.hood_mode_fast_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(117)) {
                panelDevice.setHoodSpeed(MarsX6CtrlConsts.DEV_SPEED_FAST, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean isSuccess, @Nullable Object result) {
                        if (resultCallback(isSuccess, result)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DevHoodViewUtil.updateHoodSpeed(X6DevMainActivity.this, MarsX6CtrlConsts.DEV_SPEED_FAST, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                                }
                            });
                            refreshFakeDataUI();
                        }
                    }
                });
            }
        } else if (viewId == R.id.hood_mode_middle_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(117)) {
                panelDevice.setHoodSpeed(MarsX6CtrlConsts.DEV_SPEED_MIDDLE, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean isSuccess, @Nullable Object result) {
                        if (resultCallback(isSuccess, result)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DevHoodViewUtil.updateHoodSpeed(X6DevMainActivity.this, MarsX6CtrlConsts.DEV_SPEED_MIDDLE, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                                }
                            });
                            refreshFakeDataUI();
                        }
                    }
                });
            }
        } else if (viewId == R.id.hood_mode_slow_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(117) && checkIfCookModeValidForSlow()) {
                panelDevice.setHoodSpeed(MarsX6CtrlConsts.DEV_SPEED_LOW, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean isSuccess, @Nullable Object result) {
                        if (resultCallback(isSuccess, result)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DevHoodViewUtil.updateHoodSpeed(X6DevMainActivity.this, MarsX6CtrlConsts.DEV_SPEED_LOW, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                                }
                            });
                            refreshFakeDataUI();
                        }
                    }
                });
            }
        } else if (viewId == R.id.hood_mode_stop_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(117) && checkIfCookModeValidForStop()) {
                panelDevice.setHoodSpeed(MarsX6CtrlConsts.DEV_SPEED_STOP, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean isSuccess, @Nullable Object result) {
                        if (resultCallback(isSuccess, result)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DevHoodViewUtil.updateHoodSpeed(X6DevMainActivity.this, MarsX6CtrlConsts.DEV_SPEED_STOP, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                                }
                            });
                            refreshFakeDataUI();
                        }
                    }
                });
            }
        } else if (viewId == R.id.cook_tv) {
            DevX6RouterUtil.goToX6CookActivity(this, iotId);
        }
    }

    /**
     * Applies only in oven states 2 and 3, so booking and paused cooks do not limit the hood. For
     * example, state 3 with mode 38 shows the bake toast and returns false, and state 5 with mode
     * 1 returns true.
     */
    private boolean checkIfCookModeValidForStop() {
        if (TempStOvState == 2 || TempStOvState == 3) {
            if (//蒸模式
                    TempStOvMode == 1
                            || TempStOvMode == 2
                            || TempStOvMode == 72) {
                showToast("蒸模式运行中，烟机最低一档");
                return false;
            }
        }
        if (TempStOvState == 2 || TempStOvState == 3) {
            if (//烤模式
                    TempStOvMode == 40
                            || TempStOvMode == 35
                            || TempStOvMode == 36
                            || TempStOvMode == 38
            ) {
                showToast("烤模式运行中，烟机最低二档");
                return false;
            }
        }
        return true;
    }

    /**
     * Only the bake group blocks low speed. For example, state 2 with mode 1 allows low here but
     * is refused by the stop check.
     */
    private boolean checkIfCookModeValidForSlow() {
        if (TempStOvState == 2 || TempStOvState == 3) {
            if (//烤模式
                    TempStOvMode == 40
                            || TempStOvMode == 35
                            || TempStOvMode == 36
                            || TempStOvMode == 38
            ) {
                showToast("烤模式运行中，烟机最低二档");
                return false;
            }
        }
        return true;
    }

    // 操作后短时间内忽略上报的灯光状态
    private void refreshFakeDataUI() {
        // Each call cancels the previous task and schedules a new one for 2000 ms. The task clears
        // the flag only if it is still the latest, so taps 1.5 s apart keep the flag set until 2 s
        // after the second tap.
        synchronized (timer2) {
            isBtnPressed = true;
            if (fakeDataTask != null) {
                fakeDataTask.cancel();
            }
            fakeDataTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (timer2) {
                        if (fakeDataTask == this) {
                            isBtnPressed = false;
                        }
                    }
                }
            };
            try {
                timer2.schedule(fakeDataTask, 2000);
            } catch (IllegalStateException e) {
                Log.d(TAG, "refreshFakeDataUI : " + e.getMessage());
            }
        }
    }

    /**
     * Order matters: power, light, fan speed, hood timer and burners are cached before the delay
     * toast reads them, and the cook-mode dispatch comes last. Each property is applied only when
     * present. Most require a non-zero report time, so absent values keep their cache.
     */
    private void updateui(X6ResponsePropDataBean bean) {
        if (bean == null)
            return;

        if (bean.getSysPower() != null && bean.getSysPower().getTime() != 0) {
            TempSysPower = bean.getSysPower().getValue();
        }
        if (TempSysPower == 1) {//开机
            DevHoodViewUtil.setBtnState(X6DevMainActivity.this, mDev_power_tv, R.mipmap.icon_dev_power_pressed, R.color.colorBlueDark);
        } else if (TempSysPower == 0) {//关机
            //电源
            TempHoodLight = 0;
            DevHoodViewUtil.setBtnState(X6DevMainActivity.this, mDev_power_tv, R.mipmap.icon_dev_power, R.color.color_666666);
            DevHoodViewUtil.turnOffAllSpeed(X6DevMainActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
            DevHoodViewUtil.setBtnState(X6DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
            //统一显示常规页面
            mDev_normal_header_item.setVisibility(View.VISIBLE);
            mDev_work_header_item.setVisibility(View.GONE);
        }
        if (!isBtnPressed) {
            if (bean.getHoodLight() != null && bean.getHoodLight().getTime() != 0) {
                TempHoodLight = bean.getHoodLight().getValue();
                if (bean.getHoodLight().getValue() == 0) {
                    DevHoodViewUtil.setBtnState(X6DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                } else {
                    DevHoodViewUtil.setBtnState(X6DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light_pressed, R.color.colorBlueDark);
                }
            }
        }

        // Fan speed has no time check. A speed of 0 disables the stop button, since the fan is
        // already stopped.
        if (bean.getHoodSpeed() != null) {
            TempHoodSpeed = bean.getHoodSpeed().getValue();
            DevHoodViewUtil.updateHoodSpeed(X6DevMainActivity.this, bean.getHoodSpeed().getValue(), mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
            mHood_mode_stop_tv.setEnabled(bean.getHoodSpeed().getValue() == 0 ? false : true);
        }
        if (bean.getHoodOffLeftTime() != null) {
            TempHoodOffLeftTime = bean.getHoodOffLeftTime().getValue();
        }
        //更新灶状态
        if (bean.getLStoveStatus() != null && bean.getRStoveStatus() != null) {
            TempLeftHoodState = bean.getLStoveStatus().getValue();
            TempRightHoodState = bean.getRStoveStatus().getValue();
            if (TempLeftHoodState == 1) {
                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.fired)));
            } else if (TempLeftHoodState == 0) {
                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.close)));
            }
            if (TempRightHoodState == 1) {
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.fired)));
            } else if (TempRightHoodState == 0) {
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.close)));
            }
        } else {
            if ((TempLeftHoodState == 0 || TempLeftHoodState == 1) &&
                    (TempRightHoodState == 0 || TempRightHoodState == 1)) {//如果灶值存在
                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(TempLeftHoodState == 1 ? R.string.fired : R.string.close)));
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(TempRightHoodState == 1 ? R.string.fired : R.string.close)));
            } else {  //如果灶值不存在
                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.non_state)));
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.non_state)));
            }

        }
        showHoodDelayToast(bean);
        //智能烹饪
        if (bean.getMultiMode() != null && bean.getMultiMode().getTime() != 0) {
            TempCookMode = bean.getMultiMode().getValue();
        }
        if (TempCookMode == 0) {//普通
            showSingleStageState();
        } else if (TempCookMode == 1) {//智能烹饪
            showSmartCookState(bean);
        } else if (TempCookMode == 2) {//多段烹饪
            showMultiStageState(bean);
        }
    }

    /**
     * Unlike smart cooking, the stage state is taken here even when its report time is 0.
     */
    private void showMultiStageState(X6ResponsePropDataBean bean) {
        if (bean.getMultiStageState() != null) {
            TempMultiStageStateProp = bean.getMultiStageState().getValue();
        }
        mMenu_mode_tv.setVisibility(View.VISIBLE);
        mMenu_name_tv.setVisibility(View.GONE);
        mCook_ll5.setVisibility(View.VISIBLE);
        refreshStepUi(TempMultiStageStateProp);
        steamWorkingRefreshUi(bean);
    }

    /**
     * Redraws from the field, which holds the same bean that updateui received. The step row is
     * hidden in normal cooking.
     */
    private void showSingleStageState() {
        mMenu_mode_tv.setVisibility(View.VISIBLE);
        mMenu_name_tv.setVisibility(View.GONE);
        steamWorkingRefreshUi(X6ResponsePropDataBean);
        mCook_ll5.setVisibility(View.GONE);
    }

    /**
     * Step row and oven section come first. The recipe name then replaces the mode label, falling
     * back to the cached name when the report omits it.
     */
    private void showSmartCookState(X6ResponsePropDataBean bean) {
        if (bean.getMultiStageState() != null && bean.getMultiStageState().getTime() != 0) {
            TempMultiStageStateProp = bean.getMultiStageState().getValue();
        }
        mMenu_mode_tv.setVisibility(View.GONE);
        mCook_ll5.setVisibility(View.VISIBLE);
        refreshStepUi(TempMultiStageStateProp);
        steamWorkingRefreshUi(bean);
        if (bean.getCookbookName() != null && bean.getCookbookName().getTime() != 0) {
            TempCookbookName = bean.getCookbookName().getValue();
        }
        mMenu_name_tv.setText(TempCookbookName);
        mMenu_name_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Copies only the hood-off remaining time into a fresh holder.
     */
    private void setTempProp() {
        tempX6PropDataBean = new X6ResponsePropDataBean();
        tempX6PropDataBean.setHoodOffLeftTime(X6ResponsePropDataBean.getHoodOffLeftTime());
    }

    /**
     * Takes a snapshot of the error code before checkIfErrorCodeHintShow updates the cache, so
     * that a change from a real code to 0 runs the clear path. For example, 5 then 0 clears, but
     * -1 then 0 does nothing. The multi-stage hint runs after the error hint, so its text wins on
     * the shared cook bar.
     */
    private void checkIfSweetHintShow() {
        if (X6ResponsePropDataBean != null) {
            int lastErrorCodeShow = TempErrorCodeShow;
            boolean ErrorHintShow = checkIfErrorCodeHintShow();
            boolean MultiHintShow = checkIfMultiStageHintShow();
            if (ErrorHintShow || (TempErrorCodeShow == 0 && lastErrorCodeShow != 0 && lastErrorCodeShow != -1)) {
                showErrorCodeHint();
            }
            if (MultiHintShow) {
                showMultiStageHint();
            }
            // When neither hint applies, including right after the clear path, both warning bars
            // are hidden.
            if (!ErrorHintShow && !MultiHintShow) {
                mCook_sweet_warning_rl.setVisibility(View.GONE);
                mNormal_sweet_warning_rl.setVisibility(View.GONE);
            }
            // A report of a closed door re-enables steam functions, even when the oven is idle and
            // getDoorState is not reached; a report without the door state (time 0) changes nothing.
            if (X6ResponsePropDataBean.getStOvDoorState() != null) {
                if (X6ResponsePropDataBean.getStOvDoorState().getTime() != 0 && X6ResponsePropDataBean.getStOvDoorState().getValue() == 0) {
                    setSteamFuncEnable(true);
                }
            }
        }

    }

    /**
     * Refreshes the cached error code and error list as a side effect, then returns true for any
     * cached code other than -1 or 0.
     */
    private boolean checkIfErrorCodeHintShow() {
        if (X6ResponsePropDataBean.getErrorCodeShow() != null &&
                X6ResponsePropDataBean.getErrorCodeShow().getTime() != 0) {
            TempErrorCodeShow = X6ResponsePropDataBean.getErrorCodeShow().getValue();
        }
        if (X6ResponsePropDataBean.getErrorCode() != null &&
                X6ResponsePropDataBean.getErrorCode().getTime() != 0) {
            TempErrorDataList = DevUtil.getErrorCode(X6ResponsePropDataBean.getErrorCode().getValue());
        }
        if (TempErrorCodeShow == -1 || TempErrorCodeShow == 0) {
            return false;
        }
        return true;
    }

    /**
     * Applies only in smart cooking, when the stage asks for a reminder (remind 1) and the
     * reminder text is non-empty. It reads the stage state without checking its report time.
     */
    private boolean checkIfMultiStageHintShow() {
        if (TempCookMode == 1) {//智能
            if (X6ResponsePropDataBean.getMultiStageState() != null) {
                MultiStageStateProp multiStageStateProp = X6ResponsePropDataBean.getMultiStageState().getValue();
                if (multiStageStateProp.getRemind() == 1) {
                    //show MultiStage Hint
                    if (!multiStageStateProp.getRemindText().equals("")) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    /**
     * Re-parses the error list and binds it to the adapter. A code of 0 clears. Any other code
     * fills the bar of whichever header is visible, forcing the working header visible when the
     * normal one is not. The text is rewritten only when it differs.
     */
    private void showErrorCodeHint() {
        int errorCodeShow = TempErrorCodeShow;
        if (X6ResponsePropDataBean.getErrorCode() != null && X6ResponsePropDataBean.getErrorCode().getTime() != 0) {
            TempErrorDataList = DevUtil.getErrorCode(X6ResponsePropDataBean.getErrorCode().getValue());
        }
        mErrorDataList = TempErrorDataList;
        listViewAdapter.setData(mErrorDataList);
        if (errorCodeShow == 0) {
            refreshErrorClearUI();
        } else {
            //部分页面无温馨警示区
            if (mDev_normal_header_item.getVisibility() == View.VISIBLE) {
                mNormal_sweet_warning_rl.setVisibility(View.VISIBLE);
                mNormal_hint_more_iv.setVisibility(View.VISIBLE);
                mNormal_hint_cancel_iv.setVisibility(View.GONE);
                if (!mNormal_sweet_warning_tv.getText().equals(getString(R.string.sweet_warning_reminder, MarsX6ErrorConstants.getX6ErrorContent(errorCodeShow)))) {
                    mNormal_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, MarsX6ErrorConstants.getX6ErrorContent(errorCodeShow)));
                }
            } else {
                mDev_work_header_item.setVisibility(View.VISIBLE);
                mCook_sweet_warning_rl.setVisibility(View.VISIBLE);
                // Reattached because showMultiStageHint removes this listener from the shared cook
                // bar text.
                mCook_sweet_warning_tv.setOnClickListener(this);
                mCook_multi_step_hint_cancel_iv.setVisibility(View.GONE);
                mCook_multi_step_hint_more_iv.setVisibility(View.VISIBLE);
                if (!mCook_sweet_warning_tv.getText().equals(getString(R.string.sweet_warning_reminder, MarsX6ErrorConstants.getX6ErrorContent(errorCodeShow)))) {
                    mCook_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, MarsX6ErrorConstants.getX6ErrorContent(errorCodeShow)));
                }
            }
        }
    }

    /**
     * The cached hint is updated only from reports with a non-zero time. Nothing changes if the
     * bar already shows this text or if the reminder was dismissed for the current stage. A shown
     * reminder has a cancel icon instead of the more icon, and tapping its text does nothing.
     */
    private void showMultiStageHint() {
        if (X6ResponsePropDataBean.getMultiStageState() != null && X6ResponsePropDataBean.getMultiStageState().getTime() != 0) {
            TempMultiStageHint = X6ResponsePropDataBean.getMultiStageState().getValue().getRemindText();
        }
        if (!mCook_sweet_warning_tv.getText().equals(getString(R.string.sweet_warning_reminder, TempMultiStageHint))) {
            if (!X7DevUtil.getIsSweetWarningCanceled(iotId, TempMultiStageStateProp.getCurrent())) {
                mCook_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, TempMultiStageHint));
                mCook_sweet_warning_tv.setOnClickListener(null);
                mCook_multi_step_hint_cancel_iv.setVisibility(View.VISIBLE);
                mCook_multi_step_hint_more_iv.setVisibility(View.GONE);
                mCook_sweet_warning_rl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The toast shows only when both burners are closed and the hood timer and fan speed are both
     * known and non-zero. For example, burners 0 and 0, speed 2 and time 3 show the hint formatted
     * with 3. A fired burner hides it.
     */
    private void showHoodDelayToast(X6ResponsePropDataBean bean) {
        if (!(TempLeftHoodState == 0 && TempRightHoodState == 0) ||
                TempHoodOffLeftTime == 0 || TempHoodOffLeftTime == -1 || TempHoodSpeed == 0 || TempHoodSpeed == -1) {
            mHood_toast_ll.setVisibility(View.GONE);
        } else {
            mHood_toast_tv.setText(getString(R.string.hint_hood_finish_within_mins, TempHoodOffLeftTime));
            mHood_toast_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any popup still showing is dismissed and replaced by a new one. The window is dimmed to half
     * alpha, and only the ensure button or a later clear restores it. The popup does not take
     * focus or close on outside touches. The phone text opens the dialer with its own digits.
     */
    private void showDeviceErrorDialog() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.item_error_dialog, null);
        if (mErrorPopWindow != null && mErrorPopWindow.isShowing()) {
            mErrorPopWindow.dismiss();
        }
        mErrorPopWindow = new PopupWindow(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mErrorPopWindow.setFocusable(false);
        Utils.backgroundAlpha(this, 0.5F);//0.0-1.0
        mErrorPopWindow.setOutsideTouchable(false);
        ListView errorListView = dialog.findViewById(R.id.error_lv);
        errorListView.setAdapter(listViewAdapter);
        Utils.setListViewHeightOnChildren(errorListView);

        TextView phoneTv = dialog.findViewById(R.id.dialog_phone_tv);
        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneTv.getText().toString()));
                startActivity(intent);
            }
        });

        TextView ensureBtn = dialog.findViewById(R.id.dialog_ensure_tv);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.backgroundAlpha(X6DevMainActivity.this, 1F);
                mErrorPopWindow.dismiss();
            }
        });
        if (!mErrorPopWindow.isShowing()) {
            mErrorPopWindow.showAtLocation(getContextView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Restores the window alpha before dismissing. It then runs the base closed-door check and
     * clears the error list, which is the same object as TempErrorDataList.
     */
    private void refreshErrorClearUI() {
        if (mErrorPopWindow != null && mErrorPopWindow.isShowing()) {
            Utils.backgroundAlpha(this, 1F);
            mErrorPopWindow.dismiss();
        }
        checkIfDoorClosed(X6ResponsePropDataBean, false);
        mErrorDataList.clear();
        mCook_sweet_warning_rl.setVisibility(View.GONE);
        mNormal_sweet_warning_rl.setVisibility(View.GONE);
    }

    /**
     * Shows the current stage inside a three-slot window that starts at 1, 4, 7 and so on. For
     * example, current 5 gives 5 % 3 = 2, so slots read 4, 5, 6 with the middle one selected.
     * Current 6 gives 4, 5, 6 with the last selected, and current 0 is drawn as step 1 of 1, 2, 3.
     */
    private void refreshStepUi(MultiStageStateProp multiStageStateProp) {
        if (multiStageStateProp.getCurrent() % 3 == 0) {
            if (multiStageStateProp.getCurrent() == 0) {
                mMode_step1_tv.setText(String.valueOf(multiStageStateProp.getCurrent() + 1));
                mMode_step2_tv.setText(String.valueOf(multiStageStateProp.getCurrent() + 2));
                mMode_step3_tv.setText(String.valueOf(multiStageStateProp.getCurrent() + 3));
                showModeStepVisible(multiStageStateProp);
                Utils.setSelectedCookStepUI(true, mMode_step1_tv, false, mMode_step2_tv, false, mMode_step3_tv);
            } else {
                mMode_step1_tv.setText(String.valueOf(multiStageStateProp.getCurrent() - 2));
                mMode_step2_tv.setText(String.valueOf(multiStageStateProp.getCurrent() - 1));
                mMode_step3_tv.setText(String.valueOf(multiStageStateProp.getCurrent()));
                showModeStepVisible(multiStageStateProp);
                Utils.setSelectedCookStepUI(false, mMode_step1_tv, false, mMode_step2_tv, true, mMode_step3_tv);
            }
        } else if (multiStageStateProp.getCurrent() % 3 == 1) {
            mMode_step1_tv.setText(String.valueOf(multiStageStateProp.getCurrent()));
            mMode_step2_tv.setText(String.valueOf(multiStageStateProp.getCurrent() + 1));
            mMode_step3_tv.setText(String.valueOf(multiStageStateProp.getCurrent() + 2));
            showModeStepVisible(multiStageStateProp);
            Utils.setSelectedCookStepUI(true, mMode_step1_tv, false, mMode_step2_tv, false, mMode_step3_tv);
        } else if (multiStageStateProp.getCurrent() % 3 == 2) {
            mMode_step1_tv.setText(String.valueOf(multiStageStateProp.getCurrent() - 1));
            mMode_step2_tv.setText(String.valueOf(multiStageStateProp.getCurrent()));
            mMode_step3_tv.setText(String.valueOf(multiStageStateProp.getCurrent() + 1));
            showModeStepVisible(multiStageStateProp);
            Utils.setSelectedCookStepUI(false, mMode_step1_tv, true, mMode_step2_tv, false, mMode_step3_tv);
        }
    }

    /**
     * The number of slots shown follows the stage count modulo 3, but all three show while the
     * current stage is in the first window of a run of three or more. For example, count 5 with
     * current 4 shows two slots, and count 5 with current 2 shows three. A count of 1 hides them
     * all.
     */
    private void showModeStepVisible(MultiStageStateProp multiStageStateProp) {
        if (multiStageStateProp.getCnt() % 3 == 0 || (multiStageStateProp.getCurrent() <= 3 && multiStageStateProp.getCnt() >= 3)) {
            Utils.showViews(mMode_step1_tv, mMode_step2_tv, mMode_step3_tv);
        } else if (multiStageStateProp.getCnt() % 3 == 1) {
            Utils.showViews(mMode_step1_tv);
            Utils.hideViews(mMode_step2_tv, mMode_step3_tv);
        } else if (multiStageStateProp.getCnt() % 3 == 2) {
            Utils.showViews(mMode_step1_tv, mMode_step2_tv);
            Utils.hideViews(mMode_step3_tv);
        }

        if (multiStageStateProp.getCnt() == 1) {
            Utils.hideViews(mMode_step1_tv, mMode_step2_tv, mMode_step3_tv);
        }
    }

    /**
     * Starts the four line rotations together. Heating, booking and cooking call it.
     */
    private void startLineAnimation() {
        mLine1_iv.startAnimation(mAnimation1);
        mLine2_iv.startAnimation(mAnimation2);
        mLine3_iv.startAnimation(mAnimation3);
        mLine4_iv.startAnimation(mAnimation4);
    }

    /**
     * Stops the line rotations. Paused, finished and idle call it.
     */
    private void stopLineAnimation() {
        mLine1_iv.clearAnimation();
        mLine2_iv.clearAnimation();
        mLine3_iv.clearAnimation();
        mLine4_iv.clearAnimation();
    }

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
     * Caches each oven property whose report time is non-zero, then draws by the cached state.
     * Each state sets the header, which rows and buttons show, and the start/pause label that
     * widgetClick reads. A state value outside 0 to 5 leaves the views as they were.
     */
    public void steamWorkingRefreshUi(X6ResponsePropDataBean bean) {
        if (bean.getStOvState() != null && bean.getStOvState().getTime() != 0) {
            TempStOvState = bean.getStOvState().getValue();
        }
        if (bean.getStOvMode() != null && bean.getStOvMode().getTime() != 0) {
            TempStOvMode = bean.getStOvMode().getValue();
        }
        if (bean.getStOvOrderTimer() != null && bean.getStOvOrderTimer().getTime() != 0) {
            TempStOvOrderTimer = bean.getStOvOrderTimer().getValue();
        }
        if (bean.getStOvOrderTimerLeft() != null && bean.getStOvOrderTimerLeft().getTime() != 0) {
            TempStOvOrderTimerLeft = bean.getStOvOrderTimerLeft().getValue();
        }
        if (bean.getStOvSetTemp() != null && bean.getStOvSetTemp().getTime() != 0) {
            TempStOvSetTemp = bean.getStOvSetTemp().getValue();
        }
        if (bean.getStOvRealTemp() != null && bean.getStOvRealTemp().getTime() != 0) {
            TempStOvRealTemp = bean.getStOvRealTemp().getValue();
        }
        if (bean.getStOvSetTimer() != null && bean.getStOvSetTimer().getTime() != 0) {
            TempStOvSetTimer = bean.getStOvSetTimer().getValue();
        }
        if (bean.getStOvSetTimerLeft() != null && bean.getStOvSetTimerLeft().getTime() != 0) {
            TempStOvSetTimerLeft = bean.getStOvSetTimerLeft().getValue();
        }
        switch (TempStOvState) {
            case 2:  //加热中
                // While heating, the working-time view shows the heating text instead of a
                // countdown, and no current temperature is drawn.
                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv, mSteam_current_working_time_tv, mMode_cooktime_tv, mCook_ll2, mCook_ll3, mCook_ll4);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6, mCook_ll1);

                mStart_immediately_tv.setText(getResources().getString(R.string.pause));
                mSteam_current_working_time_tv.setText(getResources().getString(R.string.steam_state_heating));
                // Modes 0 and 82 keep whatever mode label was set before.
                if (TempStOvMode != 0 && TempStOvMode != 82)
                    mMenu_mode_tv.setText(X6DevUtil.getInstance().getCookModeCNStr(TempStOvMode));

                getDoorState(bean);

                mMode_temp_tv.setText(String.valueOf(TempStOvSetTemp));
                mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, TempStOvSetTimer));

                break;
            // Booking shows the booking time and also passes the report to the business object for
            // cook info.
            case 1://预约中
                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv, mSteam_current_working_time_tv, mMode_cooktime_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);

                mStart_immediately_tv.setText(getResources().getString(R.string.start_immediately));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_booking));

                if (TempStOvMode != 0 && TempStOvMode != 82)
                    mMenu_mode_tv.setText(X6DevUtil.getInstance().getCookModeCNStr(TempStOvMode));
                getDoorState(bean);
                String leftTimerStr = Utils.getIntMinsToString(TempStOvOrderTimer);
                mMode_temp_tv.setText(String.valueOf(TempStOvSetTemp));
                mCurrent_temp_tv.setText(String.valueOf(TempStOvRealTemp));
                mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, TempStOvSetTimer));
                mSteam_current_working_time_tv.setText(leftTimerStr);

                //show device Msg
                if (steamControlBusiness != null) {
                    steamControlBusiness.getCookInfo(bean);
                }
                break;
            case 3://烹饪中
                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv, mSteam_current_working_time_tv, mMode_cooktime_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);

                mStart_immediately_tv.setText(getResources().getString(R.string.pause));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_cooking2));

                if (TempStOvMode != 0 && TempStOvMode != 82)
                    mMenu_mode_tv.setText(X6DevUtil.getInstance().getCookModeCNStr(TempStOvMode));

                getDoorState(bean);

                mCurrent_temp_tv.setText(String.valueOf(TempStOvRealTemp));

                // Cooking counts down from the cached remaining set time.
                String leftTimerStr2 = Utils.getIntMinsToString(TempStOvSetTimerLeft);
                mSteam_current_working_time_tv.setText(leftTimerStr2);
                mMode_temp_tv.setText(String.valueOf(TempStOvSetTemp));
                mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, TempStOvSetTimer));

                break;
            case 5://暂停
                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv, mSteam_current_working_time_tv, mMode_cooktime_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);

                mStart_immediately_tv.setText(getResources().getString(R.string.continue_working));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_pausing));

                if (TempStOvMode != 0 && TempStOvMode != 82)
                    mMenu_mode_tv.setText(X6DevUtil.getInstance().getCookModeCNStr(TempStOvMode));

                getDoorState(bean);

                String leftTimerStr3 = Utils.getIntMinsToString(TempStOvSetTimerLeft);
                mSteam_current_working_time_tv.setText(leftTimerStr3);
                mCurrent_temp_tv.setText(String.valueOf(TempStOvRealTemp));
                mMode_temp_tv.setText(String.valueOf(TempStOvSetTemp));
                mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, TempStOvSetTimer));

                break;
            // Finished shows only the finish row and the ensure button. The stored reminder
            // dismissals are cleared for the next cook.
            case 4://已完成
                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.hideViews(mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4, mCook_ll5, mCancel_tv, mStart_immediately_tv);
                Utils.showViews(mCook_ll6, mEnsure_cook_tv);
                X7DevUtil.clearIsSweetWarningCanceled(iotId);

                break;
            case 0://空闲中
                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.VISIBLE);
                mDev_work_header_item.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Controls whether the start/pause button may act.
     */
    private void setSteamFuncEnable(boolean enable) {
        isSteamFuncEnable = enable;
    }

    /**
     * isSteamDoorFirstOpen is set only while the door is reported closed, so the close-the-door
     * dialog appears once per open after a close. An open door (1) disables the steam start/pause
     * button until a closed (0) report arrives. A report without the door state (its default, time
     * 0) leaves the button as it was.
     */
    public void getDoorState(X6ResponsePropDataBean bean) {
        // A closed door also hides any close-the-door dialog still showing.
        if (bean.getStOvDoorState().getTime() != 0 && bean.getStOvDoorState().getValue() == 0) {//关
            if (ensureDoorDialog != null)
                ensureDoorDialog.hideDialog(X6DevMainActivity.this);
            setSteamFuncEnable(true);
            isSteamDoorFirstOpen = true;
        } else if (bean.getStOvDoorState().getValue() == 1) {//开
            if (isSteamDoorFirstOpen) {
                showEnsureDoorStateDialog();
                isSteamDoorFirstOpen = false;
            }
            setSteamFuncEnable(false);
        }
    }

    /**
     * Three gates in order: device offline (status 3), the operation check, and the error-code
     * check for logCode. When the operation check fails, it is retried once after replacing the
     * report field with the base responsePropertiesBean data, and only a second failure shows the
     * timeout toast.
     */
    private boolean checkIfDevCtrlEnable(int logCode) {
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        if (!DevUtil.checkIfOperationEnable(panelDevice, "a1q40KxDOZm", X6ResponsePropDataBean)) {
            if (responsePropertiesBean != null)
                X6ResponsePropDataBean = responsePropertiesBean.getData();
            if (!DevUtil.checkIfOperationEnable(panelDevice, "a1q40KxDOZm", X6ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }
        //非灶台问题下，当发生错误时，以下功能不可用
        if (!checkIfFuncEnable(logCode)) {
            return false;
        }
        return true;
    }

    /**
     * TempErrorDataList starts as an empty list rather than null, so the check runs from the start
     * and uses the cached list. Re-parsing the report's codes happens only when that list is null.
     */
    private boolean checkIfFuncEnable(int logCode) {
        if ((X6ResponsePropDataBean != null && X6ResponsePropDataBean.getErrorCode() != null) || TempErrorDataList != null) {
            if (!DevUtil.checkIfDevErrorEnable("a1q40KxDOZm", logCode,
                    TempErrorDataList == null ? DevUtil.getErrorCode(X6ResponsePropDataBean.getErrorCode().getValue()) : TempErrorDataList)) {
                showToast(R.string.hint_error_warning);
                return false;
            }
        }
        return true;
    }

    /**
     * Built with an empty OK handler and kept so that a closed-door report or onDestroy can hide
     * it.
     */
    @Override
    public void showEnsureDoorStateDialog() {
        ensureDoorDialog = new MarsEnsureDialog(X6DevMainActivity.this, getContextView(), getResources().getString(R.string.hint_check_if_steam_door_closed), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {

            }
        });
    }

    /**
     * Confirming runs the control checks again with code 0 before stopping, since the device may
     * change while the dialog is open.
     */
    public void showCancelCookingDialog() {
        cancelCookingDialog = new MarsChoiseDialog(this,
                getContextView(),
                MarsChoiseDialog.CANCEL_COOK_STYLE,
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        if (checkIfDevCtrlEnable(0)) {
                            getPanelDevice().stopCooking(setStopSteamWorkingCallBack);
                        }
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }

    /**
     * The button reaches this dialog only with the booking label. With no report yet, or a
     * reported paused state, the business object starts cooking. Otherwise the oven operation
     * command is sent with 4.
     */
    public void showStartCookingImmediatelyDialog() {
        startCookingImmediatelyDialog = new MarsChoiseDialog(this, getContextView(), MarsChoiseDialog.IMMEDIATELY_COOK_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                if (X6ResponsePropDataBean == null || X6ResponsePropDataBean.getStOvState().getValue() == 5) {
                    steamControlBusiness.startCookingImmediately(setStartCookingCallBack);
                } else {
                    getPanelDevice().setStOvOperation(4, setStartCookingCallBack);
                }
            }

            @Override
            public void cancelBtnListener() {

            }
        });

    }

    /**
     * Confirming logs a tracking event and sends power 0. The success callback redraws the hood
     * buttons as off.
     */
    public void showPowerOffDialog() {
        powerOffDialog = new MarsChoiseDialog(this,
                getContextView(),
                getString(R.string.hint_power_off_integrated_stove),
                getString(R.string.hint_close_all_funcs_except_cooker),
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        MarsBuriedUtil.getInstance().onEventObject(X6DevMainActivity.this, "E5_Power_Off_Click");
                        if (panelDevice != null) {
                            panelDevice.setSysPower(0, setPowerOffCallBack);
                        }
                    }

                    @Override
                    public void cancelBtnListener() {
                    }
                });
    }

    /**
     * Hides every dialog created, restores the window alpha and dismisses the error popup, then
     * cancels timer2 so that no hold-off task runs after the screen is gone.
     */
    @Override
    public void onDestroy() {
        if (null != ensureDoorDialog) {
            ensureDoorDialog.hideDialog(X6DevMainActivity.this);
        }
        if (null != powerOffDialog) {
            powerOffDialog.hideDialog(X6DevMainActivity.this);
        }

        if (null != errorHintDialog) {
            errorHintDialog.hideDialog(X6DevMainActivity.this);
        }
        if (null != cancelCookingDialog) {
            cancelCookingDialog.hideDialog(X6DevMainActivity.this);
        }
        if (null != startCookingImmediatelyDialog) {
            startCookingImmediatelyDialog.hideDialog(X6DevMainActivity.this);
        }

        if (mDevTimerDialog != null) {
            mDevTimerDialog = null;
        }
        if (mRightTimerDialog != null) {
            mRightTimerDialog = null;
        }
        if (mErrorPopWindow != null) {
            Utils.backgroundAlpha(X6DevMainActivity.this, 1F);
            mErrorPopWindow.dismiss();
        }
        timer2.cancel();
        X6DevMainActivity.this.finish();
        super.onDestroy();
    }


    //点击返回事件
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    /**
     * Routes to the main page, then finishes. Both toolbar back arrows and the system back key end
     * here.
     */
    private void onBack() {
        RouterUtil.excuter("huofen://page/main", X6DevMainActivity.this);
        X6DevMainActivity.this.finish();
    }


    /**
     * Acts only on results for the router request code. The steam result code is ignored, and the
     * finish result code is passed on to this screen's caller before this screen finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode
                && resultCode != com.aliyun.iot.ilop.router.RouterUtil.SteamResultCode) {
            if (resultCode == com.aliyun.iot.ilop.router.RouterUtil.FinishResultCode) {
                setResult(com.aliyun.iot.ilop.router.RouterUtil.FinishResultCode);
                finish();
            }
        }
    }
}
