/*
 * Drives the control panel for one cooking appliance: range hood power, light and fan speed, the
 * two burner states, a steam or oven cooking card, fault and stage warning banners, and an offline
 * banner. Device reports arrive through onDevInfoEvent. updateui copies each reported property
 * into a Temp* field, normally only when its timestamp is nonzero, so a partial report keeps
 * earlier values. It then renders from those cached values, picking the single-stage, smart or
 * multi-stage path, and all three end in steamWorkingRefreshUi. checkIfSweetHintShow then decides
 * which warning banner is visible. Taps go through widgetClick, pass the gates in
 * checkIfDevCtrlEnable, and send panel commands whose callbacks post view changes to the main
 * thread.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity;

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
import com.aliyun.iot.ilop.page.devop.x7.consts.MarsX7CtrlConsts;
import com.aliyun.iot.ilop.page.devop.x7.consts.MarsX7ErrorConstants;
import com.aliyun.iot.ilop.page.devop.x7.consts.X7DevUtil;
import com.aliyun.iot.ilop.page.devop.x7.device.business.CookControlBusiness;
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.DevX7RouterUtil;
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

@Route(path = "/dev/x7/main", extras = 1)
public class X7DevMainActivity extends X7DevBaseActivity {
    private XBanner mBanner;
    private TextView mDev_light_tv, mDev_power_tv, mHood_mode_fast_tv, mHood_mode_middle_tv, mHood_mode_slow_tv, mHood_mode_stop_tv,
            mHood_toast_tv, mLeft_cooker_tv, mRight_cooker_tv, mCook_tv, mCustomed_cook_tv, mDev_part_stove_tv;
    private LinearLayout mHood_toast_ll;
    private String iotId;
    private LinearLayout mDev_normal_header_item, mDev_work_header_item,mCook_ll1,mCook_ll2,mCook_ll3,mCook_ll4,mCook_ll5,mCook_ll6;
    private TimePickerDialog mDevTimerDialog, mRightTimerDialog;
    private ImageView mLine1_iv, mLine2_iv, mLine3_iv, mLine4_iv;
    private Animation mAnimation1, mAnimation2, mAnimation3, mAnimation4;//动画
    private Button mCancel_tv, mStart_immediately_tv, mEnsure_cook_tv;//取消 立即开始 完成烹饪
    private TextView mSteam_state_tv, mMode_temp_tv, mCurrent_temp_tv, mSteam_current_working_time_tv, mMode_cooktime_tv, mMenu_name_tv, mMenu_mode_tv,
            mCook_sweet_warning_tv,mCook_network_offline_tv,mNetwork_offline_tv,mNormal_sweet_warning_tv;
    private RelativeLayout mNormal_sweet_warning_rl, mCook_sweet_warning_rl;
    private ImageView mNormal_hint_more_iv, mNormal_hint_cancel_iv, mCook_multi_step_hint_cancel_iv, mCook_multi_step_hint_more_iv;
    private MarsChoiseDialog errorHintDialog, powerOffDialog, cancelCookingDialog, startCookingImmediatelyDialog;
    private MarsEnsureDialog ensureDoorDialog;
    private TextView mMode_step1_tv, mMode_step2_tv, mMode_step3_tv;//多段菜谱
    private boolean isSteamDoorFirstOpen = false;
    private ReplaceViewHelper mReplaceViewHelper;
    /**
     * Replaced with a fresh bean by setTempProp after every EventCallbackbean report, and holds
     * only the hood switch-off delay property copied from that report.
     */
    private X7ResponsePropDataBean tempX7PropDataBean = new X7ResponsePropDataBean();
    private String title_name;
    /**
     * While true, updateui leaves the light button alone instead of redrawing it from reported
     * data. refreshFakeDataUI sets it after a successful hood command, and its timer task clears
     * it 2000 ms later.
     */
    private boolean isBtnPressed = false;
    /**
     * Last known light state: 0 is drawn as off, and any other value is drawn as on. It is forced
     * to 0 when a report shows the system powered off.
     */
    private int TempHoodLight = 0;
    private PopupWindow mErrorPopWindow;//故障dialog
    /**
     * This list is handed to ErrorLVAdapter in bindViews. showErrorCodeHint later points this
     * field at TempErrorDataList, so after that both fields share one list, and the clear() in
     * refreshErrorClearUI empties it for both.
     */
    private ArrayList<Integer> mErrorDataList = new ArrayList<>();
    /**
     * Error codes decoded by DevUtil.getErrorCode from the last errorCode property with a nonzero
     * timestamp. checkIfFuncEnable reads it to decide whether a function id is blocked.
     */
    private ArrayList<Integer> TempErrorDataList = new ArrayList<>();
    private ErrorLVAdapter listViewAdapter;
    private EventCallbackbean<X7ResponsePropDataBean> X7EventCallbackbean;
    private DevResponsePropertiesBean<X7ResponsePropDataBean> x7DevResponsePropertiesBean;
    private X7ResponsePropDataBean X7ResponsePropDataBean;
    private FrameLayout mSmart_device_fl;
    private ConstraintLayout mCLInstructions;
    private TextView mLabelView;
    /**
     * Cached report values. -1 marks a value never received, and checks such as showHoodDelayToast
     * and the power toggle depend on that. TempStOvState and TempStOvMode start at 0 by Java's int
     * default, so the cooking card reads as idle until a state arrives.
     */
    private int TempSysPower = -1, TempLeftHoodState = -1, TempRightHoodState = -1, TempHoodOffLeftTime = -1, TempHoodSpeed = -1, TempCookMode = -1, TempStOvState, TempStOvMode;
    private MultiStageStateProp TempMultiStageStateProp = new MultiStageStateProp();
    /**
     * Remind text of the current multi-stage state, shown inside the sweet-warning reminder string
     * by showMultiStageHint.
     */
    private String TempMultiStageHint = "";
    /**
     * Oven values used only to fill the working card. They start at 0 and keep their last
     * timestamped value.
     */
    private int TempStOvOrderTimerLeft = 0, TempStOvSetTemp = 0, TempStOvRealTemp = 0, TempStOvSetTimer = 0, TempStOvSetTimerLeft = 0;
    private String TempCookbookName = "";
    /**
     * Shown fault code. -1 means none reported yet and 0 means the fault was cleared, as the test
     * in checkIfErrorCodeHintShow treats them.
     */
    private int TempErrorCodeShow = -1;
    /**
     * One timer thread whose monitor also guards isBtnPressed and fakeDataTask. onDestroy cancels
     * it, and any later schedule call on it throws IllegalStateException.
     */
    private Timer timer2 = new Timer();
    /**
     * The pending task that will clear isBtnPressed. Only the newest one may do so.
     */
    private TimerTask fakeDataTask;

    /**
     * Built in initData only when the launch intent has extras. steamWorkingRefreshUi checks it
     * for null before passing it a report.
     */
    private CookControlBusiness steamControlBusiness;

    /**
     * Start, pause and continue results only log the payload and toast on failure through
     * resultCallback. The view then waits for the next device report to change.
     */
    private IPanelCallback setStartCookingCallBack = (success, data) -> {
        resultCallback(success, data);
    };

    private IPanelCallback setPauseCookingCallBack = (success, data) -> {
        resultCallback(success, data);
    };

    private IPanelCallback setContinueCookingCallBack = (success, data) -> {
        resultCallback(success, data);
    };

    /**
     * A successful stop clears the per-device record that the hint-dismiss tap saves. A stage hint
     * dismissed in this session can then appear again in a later one.
     */
    private IPanelCallback setStopSteamWorkingCallBack = (success, data) -> {
        if (success) {
            X7DevUtil.clearIsSweetWarningCanceled(iotId);
        }
        resultCallback(success, data);

    };

    /**
     * Power-off result. On success it redraws power, all four speed buttons and the light as off
     * at once. TempSysPower and TempHoodLight stay unchanged until the next report arrives.
     */
    private IPanelCallback setPowerOffCallBack = (success, data) -> {
        if (!TextUtils.isEmpty(String.valueOf(data))) {
            Log.d(TAG, "setEqPropsCallBack" + data);
        }
        if (success) {
            // View changes must run on the main thread, so the redraw is posted rather than done
            // in the callback directly.
            MainTaskHandler.post(new Runnable() {
                @Override
                public void run() {
                    //更新hood
                    DevHoodViewUtil.setBtnState(X7DevMainActivity.this, mDev_power_tv, R.mipmap.icon_dev_power, R.color.color_666666);
                    DevHoodViewUtil.turnOffAllSpeed(X7DevMainActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                    DevHoodViewUtil.setBtnState(X7DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                }
            });

        } else {
            showToast(R.string.err_operate_failed_time_out);
        }
    };

    /**
     * Shared result handler for power-on and finish-cooking commands. The activity only learns the
     * new state from the next device report.
     */
    private IPanelCallback setEqPropsCallBack = (success, data) -> {
        resultCallback(success, data);

    };

    /**
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_x7_devicemain;
    }

    /**
     * Header views are found before the body views. Each group registers this activity as the
     * click listener for its own buttons.
     */
    @Override
    public void initView(View contentView) {
        initHeadViews(contentView);
        bindViews(contentView);
    }

    /**
     * title_name and iotId both stay null when the intent has no extras. title_name becomes the
     * normal toolbar title, and iotId keys every settings route, stored hint flag and event filter
     * below.
     */
    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            title_name = extras.getString("title");
            iotId = extras.getString("iotId");
            // The null check keeps an existing business object if initData runs more than once.
            if (null == steamControlBusiness) {
                steamControlBusiness = new CookControlBusiness(
                        getPanelDevice());
            }
        }
    }

    /**
     * Finds the hood, burner and cook-entry views and wires their clicks. It also builds the error
     * list adapter over mErrorDataList and swaps a smart-cook cell into smart_device_fl. Finally
     * it sets up the instruction-manual entry.
     */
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
        mCook_tv = findViewById(R.id.cook_tv);
        mCustomed_cook_tv = findViewById(R.id.customed_cook_tv);
        mDev_light_tv.setOnClickListener(this);
        mDev_power_tv.setOnClickListener(this);
        mHood_mode_fast_tv.setOnClickListener(this);
        mHood_mode_middle_tv.setOnClickListener(this);
        mHood_mode_slow_tv.setOnClickListener(this);
        mHood_mode_stop_tv.setOnClickListener(this);
        mCook_tv.setOnClickListener(this);
        mCustomed_cook_tv.setOnClickListener(this);
        initSteamWorkingAnimation();
        // The adapter keeps a reference to mErrorDataList as it is now. showErrorCodeHint later
        // hands it the replacement list through setData.
        listViewAdapter = new ErrorLVAdapter(mErrorDataList, this, "a1JJavuosYo");
        mReplaceViewHelper = new ReplaceViewHelper(this);
        mSmart_device_fl = findViewById(R.id.smart_device_fl);
        // The provider comes from an ARouter navigation to its route and is cast to
        // ISmartCookProvider. Its view is built from the device type derived from the product key,
        // the MAC looked up from iotId, the product key and iotId.
        ISmartCookProvider mSmartCookProvider =
                (ISmartCookProvider) ARouter.getInstance().build("/sm/devsmartcookcell").navigation();
        mReplaceViewHelper.toReplaceView(mSmart_device_fl,
                mSmartCookProvider.getView(this,
                        DevUtil.getDevTypeFromProductKey(DeviceInfoEnum.X7BC.getProductKey()),
                        BindDeviceHelper.get().getMacByIotId(iotId),
                        DeviceInfoEnum.X7BC.getProductKey(), iotId));
        mCLInstructions = findViewById(R.id.cl_instructions);
        mLabelView = findViewById(R.id.tv_label);
        // 16 dp of horizontal padding, converted to pixels, on the instruction row. The label text
        // is sized in dp units to match.
        mCLInstructions.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mLabelView.setTextColor(getColor(R.color.color_FB722D));
        mLabelView.setText("查看电子说明书");
        // Query parameters funType=1 and deviceType=X7. URLUtil.getUrlWithParams adds them to the
        // after-sales route before RouterUtil opens it.
        HashMap param = new HashMap<>();
        param.put("funType", "1");
        param.put("deviceType", "X7");
        mCLInstructions.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", param));
            }
        });
    }

    /**
     * Builds both toolbar headers first, the normal one and the cooking one, and then finds the
     * working-card views. Only cancel, start-immediately and finish-cooking register clicks here.
     */
    private void initHeadViews(View contentView) {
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
    }

    /**
     * The adapter binds each banner item through Glide. It loads localImgUrl and also uses that
     * same value as the placeholder and error image, so a slow or failed load still shows that
     * image.
     */
    private void initBanner() {
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = view.findViewById(R.id.iv_image);
                BannerBean banner_info = (BannerBean) model;
                Glide.with(X7DevMainActivity.this).load(banner_info.localImgUrl)
                        .placeholder(banner_info.localImgUrl)
                        .error(banner_info.localImgUrl)
                        .into(imageView);
            }
        });

        // The items come from Utils.getBannerInfo and are drawn with item_banner_view, the layout
        // whose iv_image the adapter fills.
        ArrayList<BannerBean> banner_info = Utils.getBannerInfo();
        mBanner.setBannerData(R.layout.item_banner_view, banner_info);
    }

    /**
     * Toolbar标题栏（异常提示）
     */
    private void initNormalHeader() {
        ToolbarHelper.setToolBarRightImg(X7DevMainActivity.this, title_name,
                R.mipmap.icon_more_dark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBack();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkIfFuncEnable(128))
                            return;
                        //更多设置点击跳转
                        DevX7RouterUtil.goToX7DeviceSettingActivity(X7DevMainActivity.this, iotId);
                    }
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

        // Both the warning bar and the offline text start hidden. showErrorCodeHint and
        // refreshUIToOfflineMode reveal them later.
        mNormal_sweet_warning_rl.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Toolbar标题栏(烹饪中 烹饪完成)
     */
    private void initCookHeader() {
        ToolbarHelper.setToolBarRightImgLight(X7DevMainActivity.this, this.getResources().getString(R.string.mars_integrated_stove), R.mipmap.icon_more_ellipsize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkIfFuncEnable(128))
                    return;
                //更多设置点击跳转
                DevX7RouterUtil.goToX7DeviceSettingActivity(X7DevMainActivity.this, iotId);
            }
        });

        // The cook header's warning row holds both fault and stage hints. The cancel and more
        // icons switch depending on which hint is shown.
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
     * All four animations come from one rotate resource, with durations of 2000, 3000, 4500 and
     * 5000 ms, so the four line images spin at different speeds. Each needs its own Animation
     * object because the duration belongs to the object.
     */
    private void initSteamWorkingAnimation() {
        mAnimation1 = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);   //获取动画Animation对象
        mAnimation1.setDuration(2000);   //设置动画持续时间

        mAnimation2 = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);   //获取动画Animation对象
        mAnimation2.setDuration(3000);   //设置动画持续时间

        mAnimation3 = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);   //获取动画Animation对象
        mAnimation3.setDuration(4500);   //设置动画持续时间

        mAnimation4 = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);   //获取动画Animation对象
        mAnimation4.setDuration(5000);   //设置动画持续时间
    }

    /**
     * Opens the main page route and then finishes this activity, so leaving by either toolbar or
     * back always lands on the main page.
     */
    private void onBack() {
        RouterUtil.excuter("huofen://page/main", this);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // super runs the normal back handling first. onBack then still routes to the main page.
        super.onBackPressed();
        onBack();
    }

    /**
     * The page trace begin and end calls bracket both super.onCreate and initData, so their time
     * is included in the trace.
     */
    @Override
    public void onCreate(Bundle bundle) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume",false);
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
        LaunchManager.onTracePage(this, "page_onStop",true);
        super.onStop();
    }

    /**
     * Hides every confirmation dialog that was ever created, drops the two timer dialog references
     * and closes the fault popup.
     */
    @Override
    public void onDestroy() {
        if (null != ensureDoorDialog) {
            ensureDoorDialog.hideDialog(this);
        }

        if (null != powerOffDialog) {
            powerOffDialog.hideDialog(this);
        }

        if (null != errorHintDialog) {
            errorHintDialog.hideDialog(this);
        }

        if (null != cancelCookingDialog) {
            cancelCookingDialog.hideDialog(this);
        }

        if (null != startCookingImmediatelyDialog) {
            startCookingImmediatelyDialog.hideDialog(this);
        }

        if (null != mDevTimerDialog) {
            mDevTimerDialog = null;
        }

        if (null != mRightTimerDialog) {
            mRightTimerDialog = null;
        }

        if (null != mErrorPopWindow) {
            // The fault popup dimmed the window to 0.5 alpha, so alpha goes back to 1 before the
            // popup is dismissed.
            Utils.backgroundAlpha(X7DevMainActivity.this, 1f);
            mErrorPopWindow.dismiss();
        }

        // Cancelling drops any pending isBtnPressed reset. Command callbacks that arrive after
        // this hit the caught IllegalStateException in refreshFakeDataUI.
        timer2.cancel();
        this.finish();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart",true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * Only the finish result code does anything. It passes the same code back to this activity's
     * caller and closes this screen. The steam and rename results fall into empty branches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode
                && resultCode == com.aliyun.iot.ilop.router.RouterUtil.SteamResultCode) {

        } else if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode
                && resultCode == com.aliyun.iot.ilop.router.RouterUtil.FinishResultCode) {
            setResult(com.aliyun.iot.ilop.router.RouterUtil.FinishResultCode);
            finish();
        } else if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode
                && resultCode == com.aliyun.iot.ilop.router.RouterUtil.ModifyDevNameResultCode) {
        }
    }

    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        // Each branch checks Utils.isFastClick first and drops the tap when it returns true,
        // except the offline text and the two cook-entry buttons.
        if (id == R.id.cancel_tv) {
            if (Utils.isFastClick())
                return;
            if (!checkIfDevCtrlEnable(124))
                return;
            showCancelCookingDialog();
        } else if (id == R.id.network_offline_tv || id == R.id.cook_network_offline_tv) {
            // The banner's current text picks the help target. refreshUIToOfflineMode sets the
            // network-error text for code 2, which opens system network settings. It sets the
            // offline text for code 1, which opens offline help.
            if (((TextView) v).getText().equals(getString(R.string.hint_dev_network_err))) {
                com.aliyun.iot.ilop.router.RouterUtil.goToSysNetworkSetting(this);
            } else if (((TextView) v).getText().equals(getString(R.string.hint_dev_offline_err))) {
                com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(this, "a1JJavuosYo");
            }
        } else if (id == R.id.normal_hint_more_iv || id == R.id.cook_hint_more_iv
                || id == R.id.normal_sweet_warning_tv || id == R.id.cook_sweet_warning_tv) {
            if (Utils.isFastClick())
                return;
            showDeviceErrorDialog();
        } else if (id == R.id.cook_hint_cancel_iv || id == R.id.normal_hint_cancel_iv) {
            // Hides both warning bars and saves the dismissal against the current stage index.
            // showMultiStageHint then stays quiet for that stage.
            if (Utils.isFastClick())
                return;
            mCook_sweet_warning_rl.setVisibility(View.GONE);
            mNormal_sweet_warning_rl.setVisibility(View.GONE);
            //记录多段错误提示已经点过取消
            X7DevUtil.saveIsSweetWarningCanceled(iotId, true, TempMultiStageStateProp.getCurrent());
        } else if (id == R.id.start_immediately_tv) {
            if (Utils.isFastClick())
                return;
            // The mode is read before the door gate because it picks the function id checked
            // below: 111 for steam modes and 112 otherwise.
            boolean state = X7DevUtil.getInstance().checkIfModeIsSteam(TempStOvMode);//是否工作于蒸烤箱，同时意味着执行功能码不一致
            // getDoorState sets this to false while the door reports open, so nothing is sent
            // until the door closes.
            if (!isSteamFuncEnable) {
                showToast(R.string.hint_steam_operate_failed);
                return;
            }

            if (!checkIfDevCtrlEnable(state ? 111 : 112))
                return;
            // steamWorkingRefreshUi sets the button label for each state. It shows continue in
            // state 5, pause in states 2 and 3, and start immediately in state 1. The label chosen
            // there decides the command sent here.
            if (mStart_immediately_tv.getText().equals(getString(R.string.continue_working))) {
                getPanelDevice().continueCooking(setContinueCookingCallBack);
            } else if (mStart_immediately_tv.getText().equals(getString(R.string.pause))) {
                getPanelDevice().pauseCooking(setPauseCookingCallBack);
            } else {
                showStartCookingImmediatelyDialog();
            }
        } else if (id == R.id.ensure_cook_tv) {
            if (Utils.isFastClick())
                return;
            // Finishing has no gate beyond the fast-click check.
            getPanelDevice().finishCooking(setEqPropsCallBack);
        } else if (id == R.id.dev_light_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(117)) {
                // Flips the cached light value, for example 0 to a nonzero value. TempHoodLight is
                // only updated after the device accepts the command, so a failed command leaves
                // the old value in place.
                final int newHoodLight = Utils.switchOpposite(TempHoodLight);
                panelDevice.setHoodLight(newHoodLight, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object result) {
                        if (!resultCallback(success, result)) {
                            return;
                        }
                        TempHoodLight = newHoodLight;
                        MainTaskHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (TempHoodLight == 0) {//光灯灭
                                    DevHoodViewUtil.setBtnState(X7DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                                } else {
                                    DevHoodViewUtil.setBtnState(X7DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light_pressed, R.color.colorBlueDark);
                                }
                            }
                        });
                        // Holds off report-driven light redraws for 2 s, so a report sent before
                        // the change does not flip the button back.
                        refreshFakeDataUI();
                    }
                });

            }
        } else if (id == R.id.dev_power_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(116)) {
                // Only a cached 0 powers on directly. Any other value, including -1 before the
                // first report, opens the power-off confirmation.
                if (TempSysPower == 0) {//系统开始开机
                    panelDevice.setSysPower(1, setEqPropsCallBack);
                } else {
                    showPowerOffDialog();
                }
            }
        } else if (id == R.id.hood_mode_fast_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(117)) {
                // Fast and middle speeds need no cooking-mode check, unlike slow and stop below.
                panelDevice.setHoodSpeed(MarsX7CtrlConsts.DEV_SPEED_FAST, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object result) {
                        if (!resultCallback(success, result)) {
                            return;
                        }
                        MainTaskHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DevHoodViewUtil.updateHoodSpeed(X7DevMainActivity.this, MarsX7CtrlConsts.DEV_SPEED_FAST, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                            }
                        });
                        refreshFakeDataUI();
                    }
                });
            }
        } else if (id == R.id.hood_mode_middle_tv) {
            if (Utils.isFastClick())
                return;
            if (checkIfDevCtrlEnable(117)) {
                panelDevice.setHoodSpeed(MarsX7CtrlConsts.DEV_SPEED_MIDDLE, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object result) {
                        if (!resultCallback(success, result)) {
                            return;
                        }
                        MainTaskHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DevHoodViewUtil.updateHoodSpeed(X7DevMainActivity.this, MarsX7CtrlConsts.DEV_SPEED_MIDDLE, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                            }
                        });
                        refreshFakeDataUI();
                    }
                });
            }
        } else if (id == R.id.hood_mode_slow_tv) {
            if (Utils.isFastClick())
                return;
            if (!checkIfDevCtrlEnable(117))
                return;
            // Some oven modes set a minimum hood speed. In those modes this returns false after
            // its own toast.
            if (!checkIfCookModeValidForSlow())
                return;
            panelDevice.setHoodSpeed(MarsX7CtrlConsts.DEV_SPEED_LOW, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, @Nullable Object result) {
                    if (!resultCallback(success, result)) {
                        return;
                    }
                    MainTaskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DevHoodViewUtil.updateHoodSpeed(X7DevMainActivity.this, MarsX7CtrlConsts.DEV_SPEED_LOW, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                        }
                    });
                    refreshFakeDataUI();
                }
            });
        } else if (id == R.id.hood_mode_stop_tv) {
            if (Utils.isFastClick())
                return;
            if (!checkIfDevCtrlEnable(117))
                return;
            // Stop is refused in more modes than slow, because the steam modes block it as well.
            if (!checkIfCookModeValidForStop())
                return;
            panelDevice.setHoodSpeed(MarsX7CtrlConsts.DEV_SPEED_STOP, new IPanelCallback() {
                @Override
                public void onComplete(boolean success, @Nullable Object result) {
                    if (!resultCallback(success, result)) {
                        return;
                    }
                    MainTaskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DevHoodViewUtil.updateHoodSpeed(X7DevMainActivity.this, MarsX7CtrlConsts.DEV_SPEED_STOP, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                        }
                    });
                    refreshFakeDataUI();
                }
            });

        } else if (id == R.id.cook_tv) {
            //烹饪跳转
            DevX7RouterUtil.goToX7CookActivity(this, iotId);
        } else if (id == R.id.customed_cook_tv) {
            //多段烹饪跳转
            DevX7RouterUtil.goToX7MultiStepActivity(this, iotId);
        }
    }

    /**
     * Logs the result, then returns success unchanged. On failure it also shows the timeout toast,
     * so callers only need to return when it is false.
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
     * Cleared while the oven door reports open, and set again when getDoorState or
     * checkIfSweetHintShow sees the door closed.
     */
    private boolean isSteamFuncEnable = true;

    private void setSteamFuncEnable(boolean enable) {
        isSteamFuncEnable = enable;
    }

    /**
     * The limit applies only in oven states 2, 3 or 5, labelled heating, cooking and paused in
     * steamWorkingRefreshUi. Example: state 3 with mode 35 shows the toast and returns false.
     * State 1 with mode 35 returns true.
     */
    private boolean checkIfCookModeValidForSlow() {
        if (TempStOvState == 2 || TempStOvState == 3 || TempStOvState == 5) {
            if (TempStOvMode == 40 || TempStOvMode == 42 //普通两段
                    || TempStOvMode == 35 || TempStOvMode == 36 || TempStOvMode == 38//空气炸
            ) {
                showToast("烤模式运行中，烟机最低二档");
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same states as the slow check. Steam modes 1, 2 and 72 block stop as well as the
     * listed bake modes. Example: mode 72 in state 5 is refused here, but slow is still allowed in
     * that mode.
     */
    private boolean checkIfCookModeValidForStop() {
        //蒸报警提示
        if (TempStOvState == 2 || TempStOvState == 3 || TempStOvState == 5) {
            if (TempStOvMode == 1 || TempStOvMode == 2 || TempStOvMode == 72//普通两段
            ) {
                showToast("蒸模式运行中，烟机最低一档");
                return false;
            }
        }
        //烤报警提示
        if (TempStOvState == 2 || TempStOvState == 3 || TempStOvState == 5) {
            if (TempStOvMode == 40 || TempStOvMode == 42 //普通两段
                    || TempStOvMode == 35 || TempStOvMode == 36 || TempStOvMode == 38//空气炸
            ) {
                showToast("烤模式运行中，烟机最低二档");
                return false;
            }
        }
        return true;
    }

    /**
     * Three gates run in order. First, offline (devStatus 3) is refused at once. Next, the
     * operation check runs on the cached bean and is repeated once with data from
     * responsePropertiesBean. Last, the fault gate is checked for funcId.
     */
    private boolean checkIfDevCtrlEnable(int funcId) {
        //设备离线
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }

        // A failed first check may just mean the cached bean is stale. The bean is replaced with
        // the base class's latest properties before the one retry.
        if (!DevUtil.checkIfOperationEnable(panelDevice, "a1JJavuosYo", X7ResponsePropDataBean)) {
            if (null != responsePropertiesBean) {
                X7ResponsePropDataBean = responsePropertiesBean.getData();
            }
            //再次检查设备状态
            if (!DevUtil.checkIfOperationEnable(panelDevice, "a1JJavuosYo", X7ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }

        if (!checkIfFuncEnable(funcId))
            return false;

        return true;
    }

    /**
     * Updates TempErrorCodeShow and TempErrorDataList from timestamped properties as a side
     * effect. It returns true only for a shown code other than -1 and 0.
     */
    private boolean checkIfErrorCodeHintShow() {
        if (null != X7ResponsePropDataBean.getErrorCodeShow() && X7ResponsePropDataBean.getErrorCodeShow().getTime() != 0L) {
            TempErrorCodeShow = X7ResponsePropDataBean.getErrorCodeShow().getValue();
        }

        if (null != X7ResponsePropDataBean.getErrorCode() && X7ResponsePropDataBean.getErrorCode().getTime() != 0L) {
            TempErrorDataList = DevUtil.getErrorCode(X7ResponsePropDataBean.getErrorCode().getValue());
        }

        if (TempErrorCodeShow != -1 && TempErrorCodeShow != 0) {//-1为默认值，0为清除故障
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks DevUtil.checkIfDevErrorEnable whether funcId is allowed under the current fault list.
     * It prefers TempErrorDataList and decodes the bean's errorCode only when that list is null. A
     * refusal shows the fault toast and returns false.
     */
    private boolean checkIfFuncEnable(int funcId) {
        if (null != X7ResponsePropDataBean && null != X7ResponsePropDataBean.getErrorCode() || null != TempErrorDataList) {
            if (!DevUtil.checkIfDevErrorEnable("a1JJavuosYo", funcId, TempErrorDataList == null ?
                    DevUtil.getErrorCode(X7ResponsePropDataBean.getErrorCode().getValue()) : TempErrorDataList)) {
                showToast(R.string.hint_error_warning);
                return false;
            }
        }
        return true;
    }

    /**
     * True only in smart mode (TempCookMode 1) when the stage property asks for a reminder (remind
     * 1) with non-empty text. The property is read whatever its timestamp is.
     */
    private boolean checkIfMultiStageHintShow() {
        if (TempCookMode == 1 && null != X7ResponsePropDataBean.getMultiStageState()) {
            MultiStageStateProp multiStageStateProp = X7ResponsePropDataBean.getMultiStageState().getValue();
            if (multiStageStateProp.getRemind() == 1 && !multiStageStateProp.getRemindText().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders one report in a fixed order: power, light, hood speed, switch-off delay, burners,
     * delay toast, then the cooking card for the cached cook mode. A null report changes nothing.
     */
    private void updateui(X7ResponsePropDataBean Data) {
        if (null != Data) {
            if (null != Data.getSysPower() && Data.getSysPower().getTime() != 0L) {
                TempSysPower = Data.getSysPower().getValue();
            }
            // Power off also resets the cached light to 0, draws every hood control as off and
            // switches back to the normal header.
            if (TempSysPower == 1) {//开机
                DevHoodViewUtil.setBtnState(this, mDev_power_tv, R.mipmap.icon_dev_power_pressed, R.color.colorBlueDark);
            } else if (TempSysPower == 0) {//关机
                TempHoodLight = 0;
                DevHoodViewUtil.setBtnState(this, mDev_power_tv, R.mipmap.icon_dev_power, R.color.color_666666);
                DevHoodViewUtil.turnOffAllSpeed(this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                DevHoodViewUtil.setBtnState(this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                mDev_normal_header_item.setVisibility(View.VISIBLE);
                mDev_work_header_item.setVisibility(View.GONE);
            }
            //立即刷新
            if (!isBtnPressed) {
                //灯状态
                if (null != Data.getHoodLight()) {
                    // The light is cached even when its timestamp is 0, unlike power.
                    TempHoodLight = Data.getHoodLight().getValue();
                    if (Data.getHoodLight().getValue() == 0) {//光灯灭
                        DevHoodViewUtil.setBtnState(this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                    } else {
                        DevHoodViewUtil.setBtnState(this, mDev_light_tv, R.mipmap.icon_dev_light_pressed, R.color.colorBlueDark);
                    }
                }
            }

            //烟机速度
            if (null != Data.getHoodSpeed()) {
                TempHoodSpeed = Data.getHoodSpeed().getValue();
                DevHoodViewUtil.updateHoodSpeed(this, Data.getHoodSpeed().getValue(), mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                // Speed 0 disables the stop button, so it cannot be sent again while the fan is
                // already stopped.
                if (Data.getHoodSpeed().getValue() == 0) {//停止键状态
                    mHood_mode_stop_tv.setEnabled(false);
                } else {
                    mHood_mode_stop_tv.setEnabled(true);
                }

            }
            //吸油烟机延时时间
            if (null != Data.getHoodOffLeftTime()) {
                TempHoodOffLeftTime = Data.getHoodOffLeftTime().getValue();
            }
            //灶台
            if (null != Data.getLStoveStatus() && null != Data.getRStoveStatus()) {
                TempLeftHoodState = Data.getLStoveStatus().getValue();
                TempRightHoodState = Data.getRStoveStatus().getValue();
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
                // Without both properties, the text is redrawn from the cache. Example: left 1 and
                // right 0 show fired and closed, but left -1 shows the no-state text for both
                // burners.
                if ((TempLeftHoodState == 0 || TempLeftHoodState == 1) && (TempRightHoodState == 0 || TempRightHoodState == 1)) {
                    mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(TempLeftHoodState == 1 ? R.string.fired :R.string.close)));
                    mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(TempRightHoodState == 1 ? R.string.fired :R.string.close)));
                } else {
                    mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.non_state)));
                    mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.non_state)));
                }
            }

            showHoodDelayToast(Data);

            // Cook mode 0 draws single stage, 1 smart and 2 multi-stage. Any other value,
            // including -1 before the first report, leaves the cooking card untouched.
            if (null != Data.getMultiMode() && Data.getMultiMode().getTime() != 0L) {
                TempCookMode = Data.getMultiMode().getValue();
            }
            if (TempCookMode == 0) {//普通
                showSingleStageState();
            } else if (TempCookMode == 1) {//智能
                showSmartCookState(Data);
            } else if (TempCookMode == 2) {//多段
                showMultiStageState(Data);
            }
        }
    }


    /**
     * Uses only the cached values. The toast appears when both burners are off and the fan is
     * running with a known delay. Example: burners 0 and 0, delay 3, speed 2 shows the hint with
     * 3. A delay of 0 or a speed of -1 hides it.
     */
    private void showHoodDelayToast(X7ResponsePropDataBean Data) {
        //停机并且有具体的延时时间的时候才提示，否则就不提示
        if (TempLeftHoodState == 0 && TempRightHoodState == 0 &&
                TempHoodOffLeftTime != 0 && TempHoodOffLeftTime != -1 &&
                TempHoodSpeed != 0 && TempHoodSpeed != -1) {
            mHood_toast_tv.setText(getString(R.string.hint_hood_finish_within_mins, TempHoodOffLeftTime));
            mHood_toast_ll.setVisibility(View.VISIBLE);
        } else {
            mHood_toast_ll.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出框显示
     */
    private void showDeviceErrorDialog() {
        //加载dialog布局创建popWindow
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_error_dialog, null);
        if (null != mErrorPopWindow && mErrorPopWindow.isShowing()) {
            mErrorPopWindow.dismiss();
        }
        mErrorPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mErrorPopWindow.setFocusable(false);
        Utils.backgroundAlpha(this, 0.5f);
        mErrorPopWindow.setOutsideTouchable(false);
        ListView listView = (ListView) contentView.findViewById(R.id.error_lv);
        listView.setAdapter(listViewAdapter);
        Utils.setListViewHeightOnChildren(listView);
        TextView phoneTv = (TextView) contentView.findViewById(R.id.dialog_phone_tv);
        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number prefilled, so no call
                // permission is needed. The number is whatever text the layout's phone view holds.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneTv.getText().toString());
                intent.setData(data);
                X7DevMainActivity.this.startActivity(intent);
            }
        });
        TextView dialogEnsureTv = (TextView) contentView.findViewById(R.id.dialog_ensure_tv);
        // The ensure button is the popup's exit. It restores full window alpha before dismissing,
        // the same pairing used in onDestroy and refreshErrorClearUI.
        dialogEnsureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.backgroundAlpha(X7DevMainActivity.this, 1f);
                mErrorPopWindow.dismiss();
            }
        });
        if (!mErrorPopWindow.isShowing()) {
            mErrorPopWindow.showAtLocation(getContextView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showEnsureDoorStateDialog() {

        ensureDoorDialog = new MarsEnsureDialog(this, getContextView(), getResources().getString(R.string.hint_check_if_steam_door_closed),
                new EnsureDialogInterface() {
                    @Override
                    public void okBtnListener() {
                    }
                });
    }

    /**
     * The door dialog appears only on an open report that follows a closed one. Example: the
     * reports closed, open, open show it once. A first report of open shows nothing, because
     * isSteamDoorFirstOpen starts false. Either way, steam commands stay blocked while the door is
     * open.
     */
    public void getDoorState(X7ResponsePropDataBean Data) {
        if (null != Data.getStOvDoorState()) {
            if (Data.getStOvDoorState().getValue() == 0) {//0已关闭
                if (null != ensureDoorDialog) {//弹出键消失
                    ensureDoorDialog.hideDialog(this);
                }
                setSteamFuncEnable(true);
                isSteamDoorFirstOpen = true;
            } else if (Data.getStOvDoorState().getValue() == 1) {//1已打开
                if (isSteamDoorFirstOpen) {
                    showEnsureDoorStateDialog();
                    isSteamDoorFirstOpen = false;
                }
                setSteamFuncEnable(false);
            }
        }
    }

    /**
     * Confirming records the power-off tracking event first, then sends power 0 with
     * setPowerOffCallBack. With a null panelDevice, the event is still recorded but no command is
     * sent.
     */
    public void showPowerOffDialog() {
        powerOffDialog = new MarsChoiseDialog(this, getContextView(), getString(R.string.hint_power_off_integrated_stove),
                getString(R.string.hint_close_all_funcs_except_cooker),
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        MarsBuriedUtil.getInstance().onEventObject(X7DevMainActivity.this, "E5_Power_Off_Click");
                        if (null == panelDevice) {
                            return;
                        }
                        panelDevice.setSysPower(0, setPowerOffCallBack);
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }

    /**
     * Confirming runs the device gates again with function id 0, because the device may have gone
     * offline or faulted while the dialog was open.
     */
    public void showCancelCookingDialog() {
        cancelCookingDialog = new MarsChoiseDialog(this, getContextView(), MarsChoiseDialog.CANCEL_COOK_STYLE,
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        if (!checkIfDevCtrlEnable(0))
                            return;
                        getPanelDevice().stopCooking(setStopSteamWorkingCallBack);
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }

    /**
     * 立即烹饪弹框
     */
    public void showStartCookingImmediatelyDialog() {
        startCookingImmediatelyDialog = new MarsChoiseDialog(this, getContextView(),
                MarsChoiseDialog.IMMEDIATELY_COOK_STYLE,
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        //如果平台没有下发过数据用应该执行实时数据的功能码
                        if (X7ResponsePropDataBean == null || TempStOvState == 5) {
                            steamControlBusiness.startCookingImmediately(setStartCookingCallBack);
                        } else if (X7ResponsePropDataBean != null) {//有下发过数据

                            getPanelDevice().setStOvOperation(4, setStartCookingCallBack);

                        }
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }

    /**
     * Runs after each successful light or speed command. Each call pushes the end of the
     * light-redraw pause to 2000 ms after the latest command.
     */
    private void refreshFakeDataUI() {
        synchronized (timer2) {
            isBtnPressed = true;
            // A later call replaces the pending reset, so the flag clears 2000 ms after the latest
            // call. The reset writes the flag from the timer thread while updateui reads it on the
            // main thread.
            if (fakeDataTask != null) {
                fakeDataTask.cancel();
            }
            fakeDataTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (timer2) {
                        // A cancelled task that is already running can still reach this point. The
                        // identity check lets only the newest task clear the flag.
                        if (fakeDataTask == this) {
                            isBtnPressed = false;
                        }
                    }
                }
            };
            try {
                // After onDestroy has cancelled timer2, schedule throws IllegalStateException. It
                // is logged so late command callbacks do not crash the activity.
                timer2.schedule(fakeDataTask, 2000);
            } catch (IllegalStateException e) {
                Log.d(TAG, "refreshFakeDataUI : " + e.getMessage());
            }
        }
    }

    /**
     * Runs when the fault code drops to 0. It closes the fault popup and restores window alpha,
     * calls the base door check without the prompt flag, empties the shared fault list and hides
     * both warning bars.
     */
    private void refreshErrorClearUI() {
        if (null != mErrorPopWindow && mErrorPopWindow.isShowing()) {//弹出框消失
            Utils.backgroundAlpha(X7DevMainActivity.this, 1f);
            mErrorPopWindow.dismiss();
        }
        checkIfDoorClosed(X7ResponsePropDataBean, false);
        mErrorDataList.clear();
        mCook_sweet_warning_rl.setVisibility(View.GONE);
        mNormal_sweet_warning_rl.setVisibility(View.GONE);
    }


    /**
     * 刷新平台回复多数据UI
     *
     * @param Data
     */
    public void steamWorkingRefreshUi(X7ResponsePropDataBean Data) {
        if (null != Data.getStOvState() && Data.getStOvState().getTime() != 0L) {
            TempStOvState = Data.getStOvState().getValue();
        }
        if (null != Data.getStOvMode() && Data.getStOvMode().getTime() != 0L) {// 蒸汽箱模式
            TempStOvMode = Data.getStOvMode().getValue();
        }

        if (null != Data.getStOvOrderTimerLeft() && Data.getStOvOrderTimerLeft().getTime() != 0L) {
            TempStOvOrderTimerLeft = Data.getStOvOrderTimerLeft().getValue();
        }

        if (null != Data.getStOvSetTemp() && Data.getStOvSetTemp().getTime() != 0L) {
            TempStOvSetTemp = Data.getStOvSetTemp().getValue();
        }

        if (null != Data.getStOvRealTemp() && Data.getStOvRealTemp().getTime() != 0L) {
            TempStOvRealTemp = Data.getStOvRealTemp().getValue();
        }

        if (null != Data.getStOvSetTimer() && Data.getStOvSetTimer().getTime() != 0L) {
            TempStOvSetTimer = Data.getStOvSetTimer().getValue();
        }
        if (null != Data.getStOvSetTimerLeft() && Data.getStOvSetTimerLeft().getTime() != 0L) {
            TempStOvSetTimerLeft = Data.getStOvSetTimerLeft().getValue();
        }
        switch (TempStOvState) {
            case 0:
                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.VISIBLE);
                mDev_work_header_item.setVisibility(View.GONE);
                break;
            // State 1 shows the start-immediately label and the order countdown. It is also the
            // only state that passes the report to the business object.
            case 1://预约中

                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv, mSteam_current_working_time_tv, mMode_cooktime_tv,
                        mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);

                mStart_immediately_tv.setText(getResources().getString(R.string.start_immediately));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_booking));
                // 蒸汽箱模式
                if (TempStOvMode != 0 && TempStOvMode != 82) {
                    mMenu_mode_tv.setText(X7DevUtil.getInstance().getCookModeCNStr(TempStOvMode));
                }
                getDoorState(Data);
                String time = Utils.getIntMinsToString(TempStOvOrderTimerLeft);
                mMode_temp_tv.setText(String.valueOf(TempStOvSetTemp));
                mCurrent_temp_tv.setText(String.valueOf(TempStOvRealTemp));
                mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, TempStOvSetTimer));
                mSteam_current_working_time_tv.setText(time);
                if (null != steamControlBusiness) {
                    steamControlBusiness.getCookInfo(Data);
                }
                break;
            // While heating, the time view shows the heating label instead of a countdown, row 1
            // is hidden and current temperature is not refreshed.
            case 2://加热中

                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv, mSteam_current_working_time_tv, mMode_cooktime_tv,
                        mCook_ll2, mCook_ll3, mCook_ll4);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6, mCook_ll1);

                mStart_immediately_tv.setText(getResources().getString(R.string.pause));

                mSteam_current_working_time_tv.setText(getResources().getString(R.string.steam_state_heating));
                // 蒸汽箱模式
                if (TempStOvMode != 0 && TempStOvMode != 82) {
                    mMenu_mode_tv.setText(X7DevUtil.getInstance().getCookModeCNStr(TempStOvMode));
                }

                getDoorState(Data);
                mMode_temp_tv.setText(String.valueOf(TempStOvSetTemp));
                mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, TempStOvSetTimer));
                break;
            // While cooking, the time view counts down the remaining set time, and the real and
            // set temperatures are both shown.
            case 3://烹饪中

                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv, mSteam_current_working_time_tv, mMode_cooktime_tv,
                        mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);

                mStart_immediately_tv.setText(getResources().getString(R.string.pause));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_cooking2));
                // 蒸汽箱模式
                if (TempStOvMode != 0 && TempStOvMode != 82) {
                    mMenu_mode_tv.setText(X7DevUtil.getInstance().getCookModeCNStr(TempStOvMode));
                }
                getDoorState(Data);
                mCurrent_temp_tv.setText(String.valueOf(TempStOvRealTemp));

                String times = Utils.getIntMinsToString(TempStOvSetTimerLeft);
                mSteam_current_working_time_tv.setText(times);
                // 设置的温度
                mMode_temp_tv.setText(String.valueOf(TempStOvSetTemp));
                mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, TempStOvSetTimer));
                break;
            // Done hides every working row and the cancel and start buttons, and shows only the
            // finish row and its button. It also clears the stored hint dismissals so the next
            // session's hints can appear.
            case 4://烹饪完成

                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.hideViews(mCook_ll1, mCook_ll2, mCook_ll3,
                        mCook_ll4, mCook_ll5, mCancel_tv, mStart_immediately_tv);
                Utils.showViews(mCook_ll6, mEnsure_cook_tv);
                //烹饪完成时清空故障提示是否取消上一次设置成已经取消过
                X7DevUtil.clearIsSweetWarningCanceled(iotId);
                break;
            // Paused stops the line animation and relabels the button as continue, which
            // widgetClick turns into a continue command.
            case 5://暂停

                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_state_tv, mMode_temp_tv, mSteam_current_working_time_tv, mMode_cooktime_tv,
                        mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);

                mStart_immediately_tv.setText(getResources().getString(R.string.continue_working));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_pausing));
                // 蒸汽箱模式
                if (TempStOvMode != 0 && TempStOvMode != 82) {
                    mMenu_mode_tv.setText(X7DevUtil.getInstance().getCookModeCNStr(TempStOvMode));
                }
                getDoorState(Data);
                mSteam_current_working_time_tv.setText(Utils.getIntMinsToString(TempStOvSetTimerLeft));
                mCurrent_temp_tv.setText(String.valueOf(TempStOvRealTemp));
                mMode_temp_tv.setText(String.valueOf(TempStOvSetTemp));
                mMode_cooktime_tv.setText(getResources().getString(R.string.num_min, TempStOvSetTimer));
                break;
            // Other state values change no views and keep the animation as it was.
            default:
                break;
        }
    }

    /**
     * 刷新UI
     */
    private void showSingleStageState() {
        //单段设置
        mMenu_mode_tv.setVisibility(View.VISIBLE);
        mMenu_name_tv.setVisibility(View.GONE);
        mCook_ll5.setVisibility(View.GONE);
        // Passes the activity-wide bean, which onDevInfoEvent set to the same report that updateui
        // is rendering.
        steamWorkingRefreshUi(X7ResponsePropDataBean);
    }

    /**
     * The stage state and cookbook name are cached only when their timestamps are nonzero. The
     * step row is drawn from the cache before the oven card, and the menu name view then shows the
     * cached cookbook name.
     */
    private void showSmartCookState(X7ResponsePropDataBean Data) {
        if (null != Data.getMultiStageState() && Data.getMultiStageState().getTime() != 0L) {
            TempMultiStageStateProp = Data.getMultiStageState().getValue();
        }

        mMenu_mode_tv.setVisibility(View.GONE);
        mCook_ll5.setVisibility(View.VISIBLE);
        refreshStepUi(TempMultiStageStateProp);
        steamWorkingRefreshUi(Data);
        if (null != Data.getCookbookName() && Data.getCookbookName().getTime() != 0L) {
            TempCookbookName = Data.getCookbookName().getValue();
        }
        mMenu_name_tv.setText(TempCookbookName);
        mMenu_name_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the smart path, the stage state is cached whenever the property exists, even if its
     * timestamp is 0. The mode label stays visible and the menu name stays hidden.
     */
    private void showMultiStageState(X7ResponsePropDataBean Data) {
        //多段
        if (null != Data.getMultiStageState()) {
            TempMultiStageStateProp = Data.getMultiStageState().getValue();
        }
        //多段设置
        mMenu_mode_tv.setVisibility(View.VISIBLE);
        mMenu_name_tv.setVisibility(View.GONE);
        mCook_ll5.setVisibility(View.VISIBLE);
        refreshStepUi(TempMultiStageStateProp);
        steamWorkingRefreshUi(Data);
    }

    //多段动态显示
    private void refreshStepUi(MultiStageStateProp Data) {
        if ((Data.getCurrent() % 3) == 0) {//能被3除尽
            if (Data.getCurrent() == 0) {
                mMode_step1_tv.setText(String.valueOf(Data.getCurrent() + 1));
                mMode_step2_tv.setText(String.valueOf(Data.getCurrent() + 2));
                mMode_step3_tv.setText(String.valueOf(Data.getCurrent() + 3));
                showModeStepVisible(Data);
                Utils.setSelectedCookStepUI(true, mMode_step1_tv, false, mMode_step2_tv, false, mMode_step3_tv);
            } else {
                mMode_step1_tv.setText(String.valueOf(Data.getCurrent() - 2));
                mMode_step2_tv.setText(String.valueOf(Data.getCurrent() - 1));
                mMode_step3_tv.setText(String.valueOf(Data.getCurrent()));
                showModeStepVisible(Data);
                Utils.setSelectedCookStepUI(false, mMode_step1_tv, false, mMode_step2_tv, true, mMode_step3_tv);
            }
        } else if ((Data.getCurrent() % 3) == 1) {//能被3余1
            mMode_step1_tv.setText(String.valueOf(Data.getCurrent()));
            mMode_step2_tv.setText(String.valueOf(Data.getCurrent() + 1));
            mMode_step3_tv.setText(String.valueOf(Data.getCurrent() + 2));
            showModeStepVisible(Data);
            Utils.setSelectedCookStepUI(true, mMode_step1_tv, false, mMode_step2_tv, false, mMode_step3_tv);
        } else if ((Data.getCurrent() % 3) == 2) {//能被3余2
            mMode_step1_tv.setText(String.valueOf(Data.getCurrent() - 1));
            mMode_step2_tv.setText(String.valueOf(Data.getCurrent()));
            mMode_step3_tv.setText(String.valueOf(Data.getCurrent() + 1));
            showModeStepVisible(Data);
            Utils.setSelectedCookStepUI(false, mMode_step1_tv, true, mMode_step2_tv, false, mMode_step3_tv);
        }
    }

    private void showModeStepVisible(MultiStageStateProp Data) {
        // All three labels show when the count is a multiple of 3, or when current is at most 3
        // and the count is at least 3. Otherwise the count's remainder decides: 1 shows one label
        // and 2 shows two. Example: count 5 with current 2 shows all three, and count 5 with
        // current 4 shows two.
        if (Data.getCnt() % 3 == 0 || (Data.getCurrent() <= 3 && Data.getCnt() >= 3)) {
            Utils.showViews(mMode_step1_tv, mMode_step2_tv, mMode_step3_tv);
        } else if ((Data.getCnt() % 3) == 1) {
            Utils.showViews(mMode_step1_tv);
            Utils.hideViews(mMode_step2_tv, mMode_step3_tv);
        } else if (Data.getCnt() % 3 == 2) {
            Utils.showViews(mMode_step1_tv, mMode_step2_tv);
            Utils.hideViews(mMode_step3_tv);
        }

        // A single-stage recipe hides the whole step row, overriding the choice above.
        if (Data.getCnt() == 1) {
            Utils.hideViews(mMode_step1_tv, mMode_step2_tv, mMode_step3_tv);
        }
    }

    //启动动画
    private void startLineAnimation() {
        mLine1_iv.startAnimation(mAnimation1);
        mLine2_iv.startAnimation(mAnimation2);
        mLine3_iv.startAnimation(mAnimation3);
        mLine4_iv.startAnimation(mAnimation4);
    }

    //清除动画
    private void stopLineAnimation() {
        //清除动画
        mLine1_iv.clearAnimation();
        mLine2_iv.clearAnimation();
        mLine3_iv.clearAnimation();
        mLine4_iv.clearAnimation();
    }

    private void showErrorCodeHint() {
        // The code is read before the error list is refreshed. Both values come from the same
        // checkIfErrorCodeHintShow pass that checkIfSweetHintShow just ran.
        final int errorCode = TempErrorCodeShow;
        if (null != X7ResponsePropDataBean.getErrorCode() && X7ResponsePropDataBean.getErrorCode().getTime() != 0L) {
            TempErrorDataList = DevUtil.getErrorCode(X7ResponsePropDataBean.getErrorCode().getValue());
        }
        // The adapter and mErrorDataList now share TempErrorDataList, so later clears and
        // replacements reach both.
        mErrorDataList = TempErrorDataList;
        listViewAdapter.setData(mErrorDataList);
        if (errorCode == 0) {
            refreshErrorClearUI();
        } else {
            //正常状态下
            if (mDev_normal_header_item.getVisibility() == View.VISIBLE) {//普通
                mNormal_sweet_warning_rl.setVisibility(View.VISIBLE);
                mNormal_hint_cancel_iv.setVisibility(View.GONE);
                mNormal_hint_more_iv.setVisibility(View.VISIBLE);
                if (!mNormal_sweet_warning_tv.getText().equals(getString(R.string.sweet_warning_reminder, MarsX7ErrorConstants.getX7ErrorContent(errorCode)))) {
                    mNormal_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, MarsX7ErrorConstants.getX7ErrorContent(errorCode)));
                }
            } else {//烹饪
                mDev_work_header_item.setVisibility(View.VISIBLE);
                mCook_sweet_warning_rl.setVisibility(View.VISIBLE);
                // Clicks are registered again because showMultiStageHint removes the listener when
                // it takes over this banner. The more icon replaces the cancel icon, so a fault
                // can only be opened, not dismissed.
                mCook_sweet_warning_tv.setOnClickListener(this);
                mCook_multi_step_hint_cancel_iv.setVisibility(View.GONE);
                mCook_multi_step_hint_more_iv.setVisibility(View.VISIBLE);
                if (!mCook_sweet_warning_tv.getText().equals(getString(R.string.sweet_warning_reminder, MarsX7ErrorConstants.getX7ErrorContent(errorCode)))) {
                    mCook_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, MarsX7ErrorConstants.getX7ErrorContent(errorCode)));
                }
            }
        }
    }

    /**
     * Shows the stage reminder in the cook banner unless that exact text is already there or the
     * user dismissed it for the current stage. The text loses its click listener and the cancel
     * icon replaces the more icon.
     */
    private void showMultiStageHint() {
        if (null != X7ResponsePropDataBean.getMultiStageState() && X7ResponsePropDataBean.getMultiStageState().getTime() != 0L) {
            TempMultiStageHint = X7ResponsePropDataBean.getMultiStageState().getValue().getRemindText();
        }
        if (!mCook_sweet_warning_tv.getText().equals(getString(R.string.sweet_warning_reminder, TempMultiStageHint))
                && !X7DevUtil.getIsSweetWarningCanceled(iotId, TempMultiStageStateProp.getCurrent())) {
            mCook_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, TempMultiStageHint));
            mCook_sweet_warning_tv.setOnClickListener(null);
            mCook_multi_step_hint_cancel_iv.setVisibility(View.VISIBLE);
            mCook_multi_step_hint_more_iv.setVisibility(View.GONE);
            mCook_sweet_warning_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after updateui for each report. It snapshots the previous fault code so that a change
     * from a real code to 0 still reaches showErrorCodeHint for clearing. Example: previous 5 and
     * now 0 runs refreshErrorClearUI.
     */
    private void checkIfSweetHintShow() {
        if (null == X7ResponsePropDataBean) {
            return;
        }
        int lastErrorCodeShow = TempErrorCodeShow;
        boolean isErrorCodeHintShow = checkIfErrorCodeHintShow();
        boolean isMultiStageHintShow = checkIfMultiStageHintShow();
        if (isErrorCodeHintShow || (TempErrorCodeShow == 0 && lastErrorCodeShow != 0 && lastErrorCodeShow != -1)) {
            showErrorCodeHint();
        }
        // Runs after the fault hint, so in the cook header a stage reminder replaces fault text
        // that showErrorCodeHint just wrote.
        if (isMultiStageHintShow) {
            showMultiStageHint();
        }
        // With neither hint active, both banners are hidden whatever was shown before.
        if (!isErrorCodeHintShow && !isMultiStageHintShow) {
            mCook_sweet_warning_rl.setVisibility(View.GONE);
            mNormal_sweet_warning_rl.setVisibility(View.GONE);
        }

        //更新蒸状态
        if (null != X7ResponsePropDataBean.getStOvDoorState() && X7ResponsePropDataBean.getStOvDoorState().getValue() == 0) {
            setSteamFuncEnable(true);
        }
    }

    /**
     * Delivered on the main thread by EventBus. Status 1 hides the offline banners and status 3
     * shows the offline text with code 1. Other values are only stored in devStatus.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "onDevInfoEvent is " + event.getMessage());
        // Ignores events for other devices or for a product key that does not match this screen's
        // literal.
        if (!iotId.equals(event.getIotId()) || !DevUtil.isEqual(event.getProductKey(), "a1JJavuosYo")) {
            return;
        }

        // Both payload types go through the same render and hint steps. Only the EventCallbackbean
        // path also refreshes tempX7PropDataBean.
        if (event.getData() instanceof EventCallbackbean) {
            X7EventCallbackbean = (EventCallbackbean<X7ResponsePropDataBean>) event.getData();
            X7ResponsePropDataBean = X7EventCallbackbean.getItems();
            updateui(X7ResponsePropDataBean);
            checkIfSweetHintShow();
            setTempProp();
        } else if (event.getData() instanceof DevResponsePropertiesBean) {
            x7DevResponsePropertiesBean = (DevResponsePropertiesBean<X7ResponsePropDataBean>) event.getData();
            X7ResponsePropDataBean = x7DevResponsePropertiesBean.getData();
            updateui(X7ResponsePropDataBean);
            checkIfSweetHintShow();
        }
    }

    /**
     * Copies only the hood switch-off delay from the latest report into a new bean.
     */
    private void setTempProp() {
        tempX7PropDataBean = new X7ResponsePropDataBean();
        tempX7PropDataBean.setHoodOffLeftTime(X7ResponsePropDataBean.getHoodOffLeftTime());
    }

    /**
     * Puts the offline text in whichever header is showing: the normal banner when the work header
     * is gone, otherwise the cook banner. Code 1 sets the offline text and code 2 the network
     * text. Any other code shows the banner with its previous text.
     */
    @Override
    public void refreshUIToOfflineMode(int errorCode) {
        if (mDev_work_header_item.getVisibility() == View.GONE) {
            mNetwork_offline_tv.setVisibility(View.VISIBLE);
            if (errorCode == 1) {
                mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (errorCode == 2) {
                mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
            }
        } else if (mDev_normal_header_item.getVisibility() == View.GONE) {
            mCook_network_offline_tv.setVisibility(View.VISIBLE);
            if (errorCode == 1) {
                mCook_network_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (errorCode == 2) {
                mCook_network_offline_tv.setText(R.string.hint_dev_network_err);
            }
        }

    }

    @Override
    public void refreshUIToOnline() {
        // When either banner is visible, both are hidden, so a header switch while offline leaves
        // no banner behind.
        if (null != mNetwork_offline_tv && mNetwork_offline_tv.getVisibility() == View.VISIBLE ||
                null != mCook_network_offline_tv && mCook_network_offline_tv.getVisibility() == View.VISIBLE) {
            mNetwork_offline_tv.setVisibility(View.GONE);
            mCook_network_offline_tv.setVisibility(View.GONE);
        }
    }
}
