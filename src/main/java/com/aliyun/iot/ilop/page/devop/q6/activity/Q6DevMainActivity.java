/*
 * Runs the device screen for a unit that combines a range hood, left and right cookers and a
 * steam/roast oven. Property pushes arrive as EventBus events and land in q6ResponsePropDataBean.
 * For each push, updateui, checkIfSweetHintShow and (for event-shaped pushes) setTempProp run in
 * that order, so the previous snapshot is still there for the timer-finished toasts. Taps go
 * through widgetClick, which checks most commands with checkIfDevCtrlEnable before sending them to
 * the panel device. Two short flags (isBtnPressed, isSetTimeDelay) stop incoming pushes from
 * overwriting a change the user just made. Two background lookups fill the collection and
 * custom-recipe lists.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.consts.MarsQ6ErrorConstants;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.q6.device.business.CookControlBusiness;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.CommonListResponseBean;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.MultiStageStateProp;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.DevQ6RouterUtil;
import com.aliyun.iot.ilop.utils.DevHoodViewUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.BannerBean;
import com.aliyun.iot.ilop.view.DevCollectLVAdapter;
import com.aliyun.iot.ilop.view.DevDIYLVAdapter;
import com.aliyun.iot.ilop.view.MarqueeText;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.diy.DiyParamData;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.tortelin.mylibrary.protocol.util.URLUtil;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.service.ISmartCookProvider;
import com.tortelin.mylibrary.util.ReplaceViewHelper;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.bumptech.glide.Glide;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.renlano.huofen.util.SizeUtils;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.pagesdk.PageManger;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so other screens and routed URLs can open it by path.
 */
@Route(path = "/dev/q6/main",
        extras = 1)
public class Q6DevMainActivity extends Q6DevBaseActivity implements OnDateSetListener {

    private XBanner mBanner;

    //气泡
    private TextView mHood_toast_tv;
    //气泡
    private LinearLayout mHood_toast_ll;
    //气泡中断时间
    private int currentHoodOffTime = 0;

    //正常状态下的header
    private LinearLayout mDev_normal_header_item;

    //工作状态下的header
    private LinearLayout mDev_work_header_item;


    //设备标题
    private String title_name;
    //iotId
    private String iotId;

    //common设备公共头部自定义提示语
    private LinearLayout mNormal_common_header_ll;
    private ImageView mNormal_hint_cancel_iv;
    private MarqueeText mNormal_sweet_warning_tv;
    private RelativeLayout mNormal_sweet_warning_rl;
    private TextView mNetwork_offline_tv;

    //cook设备管理头部
    private LinearLayout mCook_header_ll;

    //cook设备管理头部自定义提示
    private ImageView mCook_multi_step_hint_cancel_iv;
    private TextView mCook_network_offline_tv;
    private MarqueeText mCook_sweet_warning_tv;
    private RelativeLayout mCook_sweet_warning_rl;

    /**
     * Set only when getDoorState sees the door closed (value 0), and cleared when the open-door
     * dialog is shown. The dialog therefore appears once per closed-to-open change, and never for
     * a door that is already open when the first push arrives.
     */
    private boolean isSteamDoorFirstOpen = false;
    private MarsEnsureDialog ensureDoorDialog;
    private MarsChoiseDialog powerOffDialog;
    private MarsChoiseDialog startCookingImmediatelyDialog;
    private MarsChoiseDialog cancelCookingDialog;
    private MarsChoiseDialog errorHintDialog;

    //用户收藏列表
    private TextView mDev_collection_tv;
    private TextView mDev_collection_more_tv;
    private ListView mDev_collection_lv;
    private DevCollectLVAdapter mDevCollectionAdapter;
    /**
     * Holds the full list from the server. The adapter is given at most its first three items, and
     * the "more" link and item taps pass this full list on.
     */
    private List<CookBookCollection> collectionMenuList = new ArrayList<CookBookCollection>();
    private TextView mDev_collection_empty_tv;

    //特色定制
    private TextView mDiy_cook_more_tv;
    private TextView mDiy_cook_add_title_tv;
    private TextView mDiy_cook_add_tv;
    private ListView mDiy_cook_lv;
    private DevDIYLVAdapter mDevDIYLVAdapter;
    /**
     * Same split as the collection list: full server data here, at most three rows in the adapter.
     * It is replaced, not appended, on every fetch.
     */
    private ArrayList<DiyParamData> diyParamDataList = new ArrayList<DiyParamData>();

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_devicemain;
    }

    //cook基础信息
    private TextView mSteam_state_tv;
    private TextView mSteam_current_working_time_tv;
    private TextView mCurrent_temp_tv;
    private TextView mMenu_mode_tv;
    private TextView mMenu_name_tv;

    private TextView mMode_cooktime_tv;
    private TextView mMode_temp_tv;

    private LinearLayout mCook_ll1;
    private LinearLayout mCook_ll2;
    private LinearLayout mCook_ll3;
    private LinearLayout mCook_ll4;
    private LinearLayout mCook_ll5;
    private LinearLayout mCook_ll6;

    private Button mCancel_tv;
    private Button mStart_immediately_tv;

    private Button mEnsure_cook_tv;

    //多段模式
    private TextView mMode_step1_tv;
    private TextView mMode_step2_tv;
    private TextView mMode_step3_tv;

    //多段模式动画
    private ImageView mLine1_iv;
    private ImageView mLine2_iv;
    private ImageView mLine3_iv;
    private ImageView mLine4_iv;

    private Animation mAnimation1;
    private Animation mAnimation2;
    private Animation mAnimation3;
    private Animation mAnimation4;


    //右灶
    private TextView mRight_cooker_timer_tv;
    private ToggleButton mRight_cooker_timer_tb;
    private TimePickerDialog mRightTimerDialog;


    /**
     * True for five seconds after the right-cooker toggle is used (see refreshTimeCountDelay).
     * While set, updateui and setRightHoodTime leave the timer texts alone, so a push carrying the
     * old value can't undo what the user just did.
     */
    private boolean isSetTimeDelay = false;
    private CountDownTimer mSetTimeCountDownTimer;
    /**
     * Used both as the scheduler for the 2 s button hold and as the lock that guards fakeDataTask
     * and isBtnPressed. After onDestroy cancels it, schedule throws IllegalStateException, which
     * refreshFakeDataUI catches.
     */
    private Timer timer2 = new Timer();
    private TimerTask fakeDataTask;

    /**
     * 对象
     */
    private Q6ResponsePropDataBean q6ResponsePropDataBean;
    private EventCallbackbean<Q6ResponsePropDataBean> q6EventCallbackbean;
    private DevResponsePropertiesBean<Q6ResponsePropDataBean> q6ResponsePropDataBeanDevResponsePropertiesBean;
    /**
     * Created once in initData from the panel device. Used to start cooking from a paused state
     * and to read cook info while a booking is shown.
     */
    private CookControlBusiness steamControlBusiness;
    private ReplaceViewHelper mReplaceViewHelper;
    private FrameLayout mSmart_device_fl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Page-tracing calls bracket super.onCreate so the trace covers the base class setup as
        // well.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the intent extras read here are not yet available to
        // anything that ran inside the base class's onCreate.
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Finds and wires the body views: the banner, hood controls, cooker labels, the right-cooker
     * timer, the collection and custom lists, the manual link and the smart-cooking panel. Most
     * clicks are routed to widgetClick through setOnClickListener(this).
     */
    private void bindViews(View v) {

        mBanner = (XBanner) v.findViewById(R.id.dev_banner);
        // The banner view must be assigned on the line above before initBanner loads images into
        // it.
        initBanner();

        //device
        mDev_base_tv = (TextView) v.findViewById(R.id.dev_base_tv);
        mDev_base_tv.setOnClickListener(this);
        mDev_base_ll = (LinearLayout) v.findViewById(R.id.dev_base_ll);
        mDev_timer_tv = (TextView) findViewById(R.id.dev_timer_tv);
        mDev_light_tv = (TextView) findViewById(R.id.dev_light_tv);
        mDev_power_tv = (TextView) findViewById(R.id.dev_power_tv);
        mHood_toast_tv = (TextView) findViewById(R.id.hood_toast_tv);
        mHood_toast_ll = (LinearLayout) findViewById(R.id.hood_toast_ll);
        mHood_mode_fast_tv = (TextView) findViewById(R.id.hood_mode_fast_tv);
        mHood_mode_middle_tv = (TextView) findViewById(R.id.hood_mode_middle_tv);
        mHood_mode_slow_tv = (TextView) findViewById(R.id.hood_mode_slow_tv);
        mHood_mode_stop_tv = (TextView) findViewById(R.id.hood_mode_stop_tv);
        mDev_part_stove_tv = (TextView) findViewById(R.id.dev_part_stove_tv);
        mLeft_cooker_tv = (TextView) findViewById(R.id.left_cooker_tv);
        mRight_cooker_tv = (TextView) findViewById(R.id.right_cooker_tv);

        //右灶相关
        mRight_cooker_timer_tv = (TextView) findViewById(R.id.right_cooker_timer_tv);
        mRight_cooker_timer_tv.setOnClickListener(this);
        mRight_cooker_timer_tb = (ToggleButton) findViewById(R.id.right_cooker_timer_tb);
        //用户收藏
        mDev_collection_tv = (TextView) findViewById(R.id.dev_collection_tv);
        mDev_collection_more_tv = (TextView) findViewById(R.id.dev_collection_more_tv);
        mDev_collection_more_tv.setOnClickListener(this);
        mDev_collection_lv = (ListView) findViewById(R.id.dev_collection_lv);
        // The adapter starts with the initially empty list; findMenusInDeviceBookmark later swaps
        // its data through setData.
        mDevCollectionAdapter = new DevCollectLVAdapter(this, collectionMenuList);
        mDev_collection_lv.setAdapter(mDevCollectionAdapter);

        // 查看电子说明书
        mCLInstructions = (ConstraintLayout) findViewById(R.id.cl_instructions);
        mLabelView = (TextView) findViewById(R.id.tv_label);
        // 适配不同型号，修改样式
        mCLInstructions.setPadding(SizeUtils.dp2px(16), 0, SizeUtils.dp2px(16), 0);
        mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        mLabelView.setTextColor(getColor(R.color.color_FB722D));
        mLabelView.setText("查看电子说明书");

        // Query parameters appended to the routed manual URL: funType "1" and deviceType "Q6BC".
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("funType", "1");
        params.put("deviceType", "Q6BC");
        // OnMultiClickListener routes taps to doClick, which builds the URL with the parameters
        // above and hands it to the router.
        mCLInstructions.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", params));
            }
        });

        mDev_collection_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes only the tapped position; the overload below checks it against the list
                // size and then opens the whole collection.
                findMenusInDeviceBookmark(position);
            }
        });
        // Recomputes the list height from its rows after the adapter is set. The same call runs
        // again after every data load.
        Utils.setListViewHeightOnChildren(mDev_collection_lv);

        mDev_collection_empty_tv = (TextView) findViewById(R.id.dev_collection_empty_tv);

        //特色定制列表
        mDiy_cook_more_tv = (TextView) findViewById(R.id.diy_cook_more_tv);
        mDiy_cook_add_title_tv = (TextView) findViewById(R.id.diy_cook_add_title_tv);
        mDiy_cook_add_tv = (TextView) findViewById(R.id.diy_cook_add_tv);
        mDiy_cook_lv = (ListView) findViewById(R.id.diy_cook_lv);
        mDevDIYLVAdapter = new DevDIYLVAdapter(this, diyParamDataList);
        mDiy_cook_lv.setAdapter(mDevDIYLVAdapter);
        mDiy_cook_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the custom-recipe editor with the tapped item, which indexes the full list
                // held in diyParamDataList.
                DevQ6RouterUtil.goToQ6DIYAddActivity(Q6DevMainActivity.this,diyParamDataList.get(position),iotId);
            }
        });
        Utils.setListViewHeightOnChildren(mDiy_cook_lv);

        mDiy_cook_more_tv.setOnClickListener(this);
        mDiy_cook_add_title_tv.setOnClickListener(this);
        mDiy_cook_add_tv.setOnClickListener(this);


        mSteam_tv = (TextView) findViewById(R.id.steam_tv);
        mRoast_tv = (TextView) findViewById(R.id.roast_tv);
        mDev_assist_tv = (TextView) findViewById(R.id.dev_assist_tv);


        //右灶click
        mRight_cooker_timer_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(final boolean on) {
                // Code 120 is the function code passed to the error-code check. A failed check
                // returns before anything is sent.
                if(!checkIfDevCtrlEnable(120)) return;
                // Starts the 5 s hold so pushes don't reset the timer text or toggle while the
                // picker is open or the clear command is in flight.
                refreshTimeCountDelay();
                // Waits 500 ms before acting, and then applies the fast-click guard, so rapid
                // toggling only acts once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isFastClick()) return;
                        if (on) {
                            // 开关将要打开
                            showRightHoodTimerDialog();
                        } else {
                            // 开关将要关闭
                            rightHoodTime = 0;
                            // Mode 2 with zero minutes clears the right-cooker timer;
                            // updateRightCookerTimer uses mode 1 with a minute count to set it.
                            getPanelDevice().setRStoveTimingSet(2, rightHoodTime, setEqPropsCallBack);
                            mRight_cooker_timer_tv.setText("");
                        }
                    }
                }, 500);

            }
        });


        mDev_timer_tv.setOnClickListener(this);

        mDev_light_tv.setOnClickListener(this);
        mDev_power_tv.setOnClickListener(this);

        // 风档
        mHood_mode_fast_tv.setOnClickListener(this);
        mHood_mode_middle_tv.setOnClickListener(this);
        mHood_mode_slow_tv.setOnClickListener(this);
        mHood_mode_stop_tv.setOnClickListener(this);
        // 煎烤 蒸汽
        mSteam_tv.setOnClickListener(this);
        mRoast_tv.setOnClickListener(this);
        // 蒸烤配件灶
        mDev_assist_tv.setOnClickListener(this);

        // 蒸汽工作动画
        initSteamWorkingAnimation();

        //智能烹饪
        mReplaceViewHelper = new ReplaceViewHelper(this);
        mSmart_device_fl = (FrameLayout)findViewById(R.id.smart_device_fl);
        // Gets the smart-cooking view from a provider looked up by ARouter path, then swaps it
        // into the placeholder frame.
        ISmartCookProvider smartCookProvider = (ISmartCookProvider) ARouter.getInstance().build("/sm/devsmartcookcell").navigation();
        DeviceInfoEnum deviceInfo = DeviceInfoEnum.Q6BC;
        String devType = DevUtil.getDevTypeFromProductKey(deviceInfo.getProductKey());
        // The device name handed to the provider is the MAC looked up from iotId.
        String deviceName =  BindDeviceHelper.get().getMacByIotId(iotId);
        mReplaceViewHelper.toReplaceView(mSmart_device_fl,smartCookProvider.getView(this,devType,deviceName,deviceInfo.getProductKey(),iotId));

    }

    /**
     * Chooses which warning row to show from the current snapshot. An error code wins. Otherwise
     * the oil-box hint and the multi-stage hint may both run, and if neither applies both warning
     * rows are hidden.
     */
    private void checkIfSweetHintShow() {
        if (q6ResponsePropDataBean == null) {
            return;
        }
        final boolean errHintEnable = checkIfErrorCodeHintShow();
        final boolean oilHintEnable = checkIfOilHintShow();
        final boolean mode = checkIfMultiStageHintShow();

        // Checked first, so a non-zero error code hides the oil and multi-stage hints for this
        // push.
        if (errHintEnable) {
            showErrorCodeHint();
        } else if (oilHintEnable || mode) {
            // Both hints can run in turn; showMultiStageHint writes the cook header text, so on
            // the cook header it replaces the oil text written just before it.
            if (oilHintEnable) {
                showOilHint();
            }
            if (mode) {
                showMultiStageHint();
            }
        } else if (!errHintEnable && !oilHintEnable && !mode) {
            mCook_sweet_warning_rl.setVisibility(View.GONE);
            mNormal_sweet_warning_rl.setVisibility(View.GONE);
        }
        // A closed door (value 0) turns steam commands back on here even when no steam state is
        // being drawn.
        if (q6ResponsePropDataBean.getStOvDoorState() != null && q6ResponsePropDataBean.getStOvDoorState().getValue() == 0) {
            setSteamFuncEnable(true);
        }
    }

    /**
     * Sets up both headers and the cooking-status views. The refresh methods switch between these
     * headers by visibility.
     */
    private void initHeadViews(View v) {
        initNormalHeader();
        initCookHeader();

        mLine1_iv = (ImageView) findViewById(R.id.line1_iv);
        mLine2_iv = (ImageView) findViewById(R.id.line2_iv);
        mLine3_iv = (ImageView) findViewById(R.id.line3_iv);
        mLine4_iv = (ImageView) findViewById(R.id.line4_iv);

        mSteam_current_working_time_tv = (TextView) findViewById(R.id.steam_current_working_time_tv);
        mSteam_state_tv = (TextView) findViewById(R.id.steam_state_tv);
        mCurrent_temp_tv = (TextView) findViewById(R.id.current_temp_tv);

        // 多段模式
        mMenu_mode_tv = (TextView) findViewById(R.id.menu_mode_tv);
        mMenu_name_tv = (TextView) findViewById(R.id.menu_name_tv);
        mMode_cooktime_tv = (TextView) findViewById(R.id.mode_cooktime_tv);
        mMode_temp_tv = (TextView) findViewById(R.id.mode_temp_tv);
        mMode_step1_tv = (TextView) findViewById(R.id.mode_step1_tv);
        mMode_step2_tv = (TextView) findViewById(R.id.mode_step2_tv);
        mMode_step3_tv = (TextView) findViewById(R.id.mode_step3_tv);
        mCook_ll1 = (LinearLayout) findViewById(R.id.cook_ll1);
        mCook_ll2 = (LinearLayout) findViewById(R.id.cook_ll2);
        mCook_ll3 = (LinearLayout) findViewById(R.id.cook_ll3);
        mCook_ll4 = (LinearLayout) findViewById(R.id.cook_ll4);
        mCook_ll5 = (LinearLayout) findViewById(R.id.cook_ll5);
        mCook_ll6 = (LinearLayout) findViewById(R.id.cook_ll6);
        mCancel_tv = (Button) findViewById(R.id.cancel_tv);
        mStart_immediately_tv = (Button) findViewById(R.id.start_immediately_tv);
        mEnsure_cook_tv = (Button) findViewById(R.id.ensure_cook_tv);

        // click
        mStart_immediately_tv.setOnClickListener(this);
        mCancel_tv.setOnClickListener(this);
        mEnsure_cook_tv.setOnClickListener(this);
    }

    // TITLE-CLICK
    private void initNormalHeader() {
        // The toolbar's right icon opens device settings only after the error check for code 128
        // passes; the back icon leaves through onBack.
        ToolbarHelper.setToolBarRightImg(this, title_name, R.mipmap.icon_more_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkIfFuncEnable(128)) return;
                DevQ6RouterUtil.goToQ6DeviceSettingActivity(Q6DevMainActivity.this, iotId);
            }
        });
        // 全局
        mNormal_common_header_ll = (LinearLayout) findViewById(R.id.item_common_header_ll);
        // 多段
        mNormal_hint_cancel_iv = (ImageView) findViewById(R.id.normal_hint_cancel_iv);
        mNormal_sweet_warning_rl = (RelativeLayout) findViewById(R.id.normal_sweet_warning_rl);
        // 文本
        mNormal_sweet_warning_tv = (MarqueeText) findViewById(R.id.normal_sweet_warning_tv);
        // 离线提示
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        // 正常头部
        mDev_normal_header_item = (LinearLayout) findViewById(R.id.dev_normal_header_item);
        // click
        mNormal_sweet_warning_rl.setOnClickListener(this);
        mNormal_sweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);

        // Both the warning row and the offline text start hidden; later pushes and state events
        // reveal them.
        mNormal_sweet_warning_rl.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    // TITLE-CLICK
    private void initCookHeader() {
        // Sets up the toolbar for the working (cooking) header with the same back and settings
        // actions as the normal header.
        ToolbarHelper.setToolBarRightImgLight(this, getResources().getString(R.string.mars_integrated_stove),
                R.mipmap.icon_more_ellipsize, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        onBack();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkIfFuncEnable(128)) return;
                        DevQ6RouterUtil.goToQ6DeviceSettingActivity(Q6DevMainActivity.this, iotId);
                    }
                });
        // 全局
        mCook_header_ll = (LinearLayout) findViewById(R.id.item_cook_header_ll);
        // 提示语
        // 多段
        mCook_multi_step_hint_cancel_iv = (ImageView) findViewById(R.id.cook_hint_cancel_iv);
        mCook_sweet_warning_rl = (RelativeLayout) findViewById(R.id.cook_sweet_warning_rl);


        // 离线提示
        mCook_network_offline_tv = (TextView) findViewById(R.id.cook_network_offline_tv);

        // 文本
        // 多段
        mCook_sweet_warning_tv = (MarqueeText) findViewById(R.id.cook_sweet_warning_tv);
        // 工作头部
        mDev_work_header_item = (LinearLayout) findViewById(R.id.dev_work_header_item);
        // click
        mCook_sweet_warning_rl.setOnClickListener(this);
        mCook_sweet_warning_tv.setOnClickListener(this);
        mCook_network_offline_tv.setOnClickListener(this);

        // Hidden at start, like the normal header's rows.
        mCook_sweet_warning_rl.setVisibility(View.GONE);
        mCook_network_offline_tv.setVisibility(View.GONE);
    }

    /**
     * All four rotation animations come from one resource but get durations of 2000, 3000, 4500
     * and 5000 ms, so the four lines spin at different speeds while cooking.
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
     * Routes to the main page before finishing, so leaving this screen always lands there and not
     * on whatever was below in the back stack.
     */
    private void onBack() {
        RouterUtil.excuter("huofen://page/main", this);
        finish();
    }

    /**
     * Raises isBtnPressed for 2 seconds after a hood command succeeds, so updateui keeps the light
     * and speed buttons as the user set them instead of redrawing from pushes that may still carry
     * old values.
     */
    private void refreshFakeDataUI() {
        synchronized (timer2) {
            isBtnPressed = true;
            // Cancelling the previous task means repeated taps extend the hold to 2 s after the
            // last tap.
            if (fakeDataTask != null) {
                fakeDataTask.cancel();
            }
            fakeDataTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (timer2) {
                        // Only the most recent task may clear the flag. A cancelled or replaced
                        // task that still runs does nothing, because fakeDataTask no longer points
                        // to it.
                        if (fakeDataTask == this) {
                            isBtnPressed = false;
                        }
                    }
                }
            };
            // After onDestroy has cancelled timer2, schedule throws IllegalStateException; it is
            // logged and the flag simply stays set.
            try {
                timer2.schedule(fakeDataTask, 2000);
            } catch (IllegalStateException e) {
                Log.d(TAG, "refreshFakeDataUI : " + e.getMessage());
            }
        }
    }

    /**
     * Shows the current stage inside a window of three step labels. For current 4, 4 % 3 is 1, so
     * the labels read 4, 5, 6 with the first selected. For current 5 they read 4, 5, 6 with the
     * middle selected, and for current 6 they read 4, 5, 6 with the last selected.
     */
    private void refreshStepUi(MultiStageStateProp multiStageStateProp) {
        if (multiStageStateProp.getCurrent() % 3 == 0) {
            // Current 0 is the only multiple of three that starts a window; it shows 1, 2, 3 with
            // the first selected.
            if (multiStageStateProp.getCurrent() == 0) {
                mMode_step1_tv.setText(String.valueOf(multiStageStateProp.getCurrent() + 1));
                mMode_step2_tv.setText(String.valueOf(multiStageStateProp.getCurrent() + 2));
                mMode_step3_tv.setText(String.valueOf(multiStageStateProp.getCurrent() + 3));
                showModeStepVisible(multiStageStateProp);
                Utils.setSelectedCookStepUI(true, mMode_step1_tv, false, mMode_step2_tv, false, mMode_step3_tv);
            } else {
                // Any other multiple of three is the last step of its window: for current 3 the
                // labels read 1, 2, 3 with the third selected.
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
     * The light value the next tap toggles from. It comes from pushes when no button hold is
     * active, becomes 0 when the system is off, and is set to the sent value after a successful
     * tap.
     */
    private int HoodLightTargetValue = 0;

    /**
     * Minutes left on the right-cooker timer. It comes from each push, seeds the picker's start
     * time and is sent with the set or clear command.
     */
    private int rightHoodTime = 0;

    /**
     * Syncs the right-cooker timer row from a push. An unlit right cooker (status 0) forces the
     * toggle off and disables it, so no timer can be started on it.
     */
    private void setRightHoodTime(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        rightHoodTime = q6ResponsePropDataBean.getRStoveTimingLeft().getValue();
        if (q6ResponsePropDataBean.getRStoveStatus().getValue() == 0) {
            mRight_cooker_timer_tb.setToggleOff();
            mRight_cooker_timer_tv.setText("");
            mRight_cooker_timer_tb.setEnabled(false);
            return;
        }
        mRight_cooker_timer_tb.setEnabled(true);
        // Timing state 0 means no timer is running, so the toggle and text are cleared whatever
        // the minutes left say.
        if (q6ResponsePropDataBean.getRStoveTimingState().getValue() == 0) {
            mRight_cooker_timer_tb.setToggleOff();
            mRight_cooker_timer_tv.setText("");
        } else {
            // Skipped during the 5 s hold so a push can't flip the toggle the user just changed.
            if (!isSetTimeDelay) {
                if (rightHoodTime != 0) {
                    String timerText = Utils.getIntMinsToString(rightHoodTime);

                    mRight_cooker_timer_tv.setText(timerText);
                    mRight_cooker_timer_tb.setToggleOn();
                } else {
                    mRight_cooker_timer_tb.setToggleOff();
                    mRight_cooker_timer_tv.setText("");
                }
            }
            // Compares with the snapshot saved on the previous event push. A drop from 1 minute
            // left to 0 shows the right-cooker done toast once, for example left 1 then 0.
            if (tempQ6PropDataBean != null && tempQ6PropDataBean.getRStoveTimingLeft() != null) {
                if (tempQ6PropDataBean.getRStoveTimingLeft().getValue() == 1 && q6ResponsePropDataBean.getRStoveTimingLeft().getValue() == 0) {
                    showToast(getResources().getString(R.string.hint_right_hood_count_timer_done));
                }
            }
        }
    }

    /**
     * Cleared while the steam door is open; widgetClick then refuses start, pause and continue
     * with a toast.
     */
    private boolean isSteamFuncEnable = true;
    private void setSteamFuncEnable(boolean isSteamFuncEnable1){
        isSteamFuncEnable =isSteamFuncEnable1;
    }

    /**
     * Door value 0 (closed) dismisses any open-door dialog, turns steam commands on and arms the
     * one-time dialog. Value 1 shows that dialog if armed and turns steam commands off. Any other
     * value changes nothing.
     */
    public void getDoorState(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        if (q6ResponsePropDataBean.getStOvDoorState().getValue() == 0) {
            if (ensureDoorDialog != null) {
                ensureDoorDialog.hideDialog(this);
            }
            setSteamFuncEnable(true);
            isSteamDoorFirstOpen = true;
        } else if (q6ResponsePropDataBean.getStOvDoorState().getValue() == 1) {
            if (isSteamDoorFirstOpen) {
                showEnsureDoorStateDialog();
                isSteamDoorFirstOpen = false;
            }
            setSteamFuncEnable(false);
        }
    }

    /**
     * Saves only the three countdown values used for the done toasts. Because it runs after
     * updateui, the next push compares against this push's values.
     */
    private void setTempProp() {
        // 暂存数据
        tempQ6PropDataBean = new Q6ResponsePropDataBean();
        tempQ6PropDataBean.setTimingLeft(q6ResponsePropDataBean.getTimingLeft());
        tempQ6PropDataBean.setRStoveTimingLeft(q6ResponsePropDataBean.getRStoveTimingLeft());
        tempQ6PropDataBean.setHoodOffLeftTime(q6ResponsePropDataBean.getHoodOffLeftTime());
    }

    /**
     * Builds the hood timer picker with the timer tag string; onDateSet matches on that same
     * string to route the result.
     */
    private void showDevTimerDialog() {
        String timerTitle = getResources().getString(R.string.dev_func_timer);
        mDevTimerDialog = new TimePickerDialog.Builder()
                .setTag(getResources().getString(R.string.dev_func_timer))
                .setTitle(timerTitle)
                .setType(Type.HOURS_MINS_24)
                .setCallBack(this)
                .build();
        // Only shows the dialog when it is not already added, to avoid adding the same fragment
        // twice.
        if (!mDevTimerDialog.isAdded()) {
            mDevTimerDialog.show(getFragmentManager(), "DevTimer");

        }
    }

    private TimePickerDialog mDevTimerDialog;

    /**
     * Shows the error text in whichever header is active. A missing error property is treated as
     * code 0.
     */
    private void showErrorCodeHint() {
        int errorCode = 0;
        if (q6ResponsePropDataBean.getErrorCodeShow() != null) {
            errorCode = q6ResponsePropDataBean.getErrorCodeShow().getValue();
        }
        // When the normal header is visible the error goes in its warning row; otherwise the cook
        // header is shown and used.
        if (mDev_normal_header_item.getVisibility() == View.VISIBLE) {
            mNormal_sweet_warning_rl.setVisibility(View.VISIBLE);
            mNormal_common_header_ll.setVisibility(View.VISIBLE);
            mCook_header_ll.setVisibility(View.GONE);
            // Codes 2, 3, 7, 13 and 14 get a close icon that only hides the row. Every other code
            // shows an arrow and makes the row and text open the phone dialog.
            if (errorCode != 2 && errorCode != 3 && errorCode != 7 &&
                    errorCode != 13 && errorCode != 14) {
                mNormal_hint_cancel_iv.setImageResource(R.mipmap.right_arrow);
                mNormal_sweet_warning_rl.setOnClickListener(this);
                mNormal_sweet_warning_tv.setOnClickListener(this);
                mNormal_hint_cancel_iv.setOnClickListener(null);
            } else {
                mNormal_hint_cancel_iv.setImageResource(R.mipmap.del);
                mNormal_sweet_warning_rl.setOnClickListener(null);
                mNormal_sweet_warning_tv.setOnClickListener(null);
                mNormal_hint_cancel_iv.setOnClickListener(this);
            }
            // The text is compared first so that repeated pushes with the same error don't restart
            // the marquee scroll.
            if (!mNormal_sweet_warning_tv.getText().equals(getString(R.string.sweet_warning_reminder,
                    MarsQ6ErrorConstants.getQ6ErrorContent(errorCode)))) {
                mNormal_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder,
                        MarsQ6ErrorConstants.getQ6ErrorContent(errorCode)));
                mNormal_sweet_warning_tv.init(getWindowManager(), 0);
                mNormal_sweet_warning_tv.startScroll();
            }
        } else {
            mDev_work_header_item.setVisibility(View.VISIBLE);
            mCook_sweet_warning_rl.setVisibility(View.VISIBLE);
            mNormal_common_header_ll.setVisibility(View.GONE);
            mCook_header_ll.setVisibility(View.VISIBLE);
            if (errorCode != 2 && errorCode != 3 && errorCode != 7
                    && errorCode != 13 && errorCode != 14) {
                mCook_multi_step_hint_cancel_iv.setImageResource(R.mipmap.right_arrow);
                mCook_sweet_warning_rl.setOnClickListener(this);
                mCook_sweet_warning_tv.setOnClickListener(this);
                mCook_multi_step_hint_cancel_iv.setOnClickListener(null);
            } else {
                mCook_multi_step_hint_cancel_iv.setImageResource(R.mipmap.del);
                mCook_sweet_warning_rl.setOnClickListener(null);
                mCook_sweet_warning_tv.setOnClickListener(null);
                mCook_multi_step_hint_cancel_iv.setOnClickListener(this);
            }
            if (!mCook_sweet_warning_tv.getText().equals(getString(R.string.sweet_warning_reminder,
                    MarsQ6ErrorConstants.getQ6ErrorContent(errorCode)))) {
                mCook_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder,
                        MarsQ6ErrorConstants.getQ6ErrorContent(errorCode)));
                mCook_sweet_warning_tv.init(getWindowManager(), 1);
                mCook_sweet_warning_tv.startScroll();
            }
        }
    }

    /**
     * Confirming dials the number from the phone string resource using ACTION_DIAL, which opens
     * the dialer without placing the call.
     */
    private void showErrorHintDialog() {
        errorHintDialog = new MarsChoiseDialog(Q6DevMainActivity.this, getContextView(), R.string.mars_phone, 2,
                new ChoiseDialogInterface() {
                    @Override
                    public void sureBtnListener() {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + getString(R.string.mars_phone));
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void cancelBtnListener() {

                    }
                });
    }

    /**
     * The hood shut-off bubble appears only when both cookers report status 0 and the off-timer is
     * non-zero. For example, with both cookers off and 3 minutes left it shows the within-minutes
     * text filled with 3.
     */
    private void showHoodDelayToast(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        // leftCookerStatus:0 && rightCookerStatus:0
        if (q6ResponsePropDataBean.getLStoveStatus().getValue() == 0
                && q6ResponsePropDataBean.getRStoveStatus().getValue() == 0) {
            if (q6ResponsePropDataBean.getHoodOffLeftTime().getValue() != 0) {
                mHood_toast_tv.setText(getString(R.string.hint_hood_finish_within_mins,
                        q6ResponsePropDataBean.getHoodOffLeftTime().getValue()));
                mHood_toast_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the unused labels in the last, partial window. With cnt 5 and current 4, 5 % 3 is 2
     * and current exceeds 3, so two labels (4 and 5) show. With cnt 6 all three always show.
     */
    private void showModeStepVisible(MultiStageStateProp multiStageStateProp) {
        if (multiStageStateProp.getCnt() % 3 != 0 && (multiStageStateProp.getCurrent() > 3
                || multiStageStateProp.getCnt() < 3)) {
            if (multiStageStateProp.getCnt() % 3 == 1) {
                Utils.showViews(mMode_step1_tv);
                Utils.hideViews(mMode_step2_tv, mMode_step3_tv);
            } else if (multiStageStateProp.getCnt() % 3 == 2) {
                Utils.showViews(mMode_step1_tv, mMode_step2_tv);
                Utils.hideViews(mMode_step3_tv);
            }
        } else {
            Utils.showViews(mMode_step1_tv, mMode_step2_tv, mMode_step3_tv);
        }
    }

    /**
     * Puts the device's reminder text into the cook header row. The text is compared first so the
     * marquee isn't restarted on every push.
     */
    private void showMultiStageHint() {
        String hintText = "";
        if (q6ResponsePropDataBean.getMultiStageState() != null) {
            hintText = q6ResponsePropDataBean.getMultiStageState().getValue().getRemindText();
        }
        mCook_sweet_warning_rl.setVisibility(View.VISIBLE);
        if (!mCook_sweet_warning_tv.getText().equals(getString(R.string.sweet_warning_reminder, hintText))) {
            mCook_sweet_warning_tv.setText(getString(R.string.sweet_warning_reminder, hintText));
            mCook_sweet_warning_tv.init(getWindowManager(), 1);
            mCook_sweet_warning_tv.startScroll();
        }
    }

    /**
     * Swaps the mode label for the menu name and shows the step row, then applies the shared
     * oven-state layout.
     */
    private void showMultiStageState(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        MultiStageStateProp multiStageStateProp = q6ResponsePropDataBean.getMultiStageState().getValue();

        mMenu_name_tv.setText(q6ResponsePropDataBean.getMultiStageName().getValue());
        mMenu_name_tv.setVisibility(View.VISIBLE);
        mMenu_mode_tv.setVisibility(View.GONE);
        mCook_ll5.setVisibility(View.VISIBLE);
        refreshStepUi(multiStageStateProp);

        steamWorkingRefreshUi(q6ResponsePropDataBean);
    }

    /**
     * The oil-box hint can only be closed, never tapped through. Its row and text lose their click
     * listeners and only the close icon keeps one.
     */
    private void showOilHint() {
        // A normal header that isn't GONE takes the hint; otherwise the cook header and working
        // header are made visible for it.
        if (mDev_normal_header_item.getVisibility() != View.GONE) {
            mNormal_common_header_ll.setVisibility(View.VISIBLE);
            mCook_header_ll.setVisibility(View.GONE);
            mNormal_sweet_warning_rl.setVisibility(View.VISIBLE);
            mNormal_hint_cancel_iv.setImageResource(R.mipmap.del);
            mNormal_sweet_warning_rl.setOnClickListener(null);
            mNormal_sweet_warning_tv.setOnClickListener(null);
            mNormal_hint_cancel_iv.setOnClickListener(this);
            if (!mNormal_sweet_warning_tv.getText().equals(
                    getString(R.string.sweet_warning_reminder, "请清理机器底部油盒，并按\"确认\"键复位油盒"))) {
                mNormal_sweet_warning_tv.setText(
                        getString(R.string.sweet_warning_reminder, "请清理机器底部油盒，并按\"确认\"键复位油盒"));
                mNormal_sweet_warning_tv.init(getWindowManager(), 0);
                mNormal_sweet_warning_tv.startScroll();
            }
        } else {
            mNormal_common_header_ll.setVisibility(View.GONE);
            mCook_header_ll.setVisibility(View.VISIBLE);
            mDev_work_header_item.setVisibility(View.VISIBLE);
            mCook_sweet_warning_rl.setVisibility(View.VISIBLE);
            mCook_multi_step_hint_cancel_iv.setImageResource(R.mipmap.del);
            mCook_sweet_warning_rl.setOnClickListener(null);
            mCook_sweet_warning_tv.setOnClickListener(null);
            mCook_multi_step_hint_cancel_iv.setOnClickListener(this);
            if (!mCook_sweet_warning_tv.getText().equals(
                    getString(R.string.sweet_warning_reminder, "请清理机器底部油盒，并按\"确认\"键复位油盒"))) {
                mCook_sweet_warning_tv.setText(
                        getString(R.string.sweet_warning_reminder, "请清理机器底部油盒，并按\"确认\"键复位油盒"));
                mCook_sweet_warning_tv.init(getWindowManager(), 1);
                mCook_sweet_warning_tv.startScroll();
            }
        }
    }

    /**
     * Does nothing unless the right cooker reports status 1. The picker starts at the current
     * minutes left, with a minute minimum of 1 and an hour maximum of 3.
     */
    private void showRightHoodTimerDialog() {
        if(!checkIfRightCookTimerEnable())return;
        mRightTimerDialog = new TimePickerDialog.Builder()
                .setTag(getResources().getString(R.string.dev_right_cooker_timer))
                .setCurrentTime(rightHoodTime)
                .setMinMinValue(1)
                .setHourMaxValue(3)
                .setType(Type.HOURS_MINS_24)
                .setCallBack(this)
                .build();
        if (!mRightTimerDialog.isAdded()) {
            mRightTimerDialog.show(getFragmentManager(), "RightHoodTimer");
        }
    }

    /**
     * Shows the mode label instead of the menu name and hides the step row used only by
     * multi-stage cooking.
     */
    private void showSingleStageState() {
        mMenu_mode_tv.setVisibility(View.VISIBLE);
        mMenu_name_tv.setVisibility(View.GONE);
        steamWorkingRefreshUi(q6ResponsePropDataBean);
        mCook_ll5.setVisibility(View.GONE);
    }

    private void startLineAnimation() {
        mLine1_iv.startAnimation(mAnimation1);
        mLine2_iv.startAnimation(mAnimation2);
        mLine3_iv.startAnimation(mAnimation3);
        mLine4_iv.startAnimation(mAnimation4);
    }

    private void stopLineAnimation() {
        mLine1_iv.clearAnimation();
        mLine2_iv.clearAnimation();
        mLine3_iv.clearAnimation();
        mLine4_iv.clearAnimation();
    }



    /**
     * Receives the picked value as a minute count. Zero clears the timer with mode 2, and any
     * other value sets it with mode 1. The text and toggle update before the command is sent,
     * without waiting for a reply.
     */
    private void updateRightCookerTimer(long minutes) {
        // Returns without change if the right cooker went out while the picker was open.
        if (!checkIfRightCookTimerEnable()) return;

        rightHoodTime = (int) minutes;
        if (minutes == 0) {
            mRight_cooker_timer_tb.setToggleOff();
            mRight_cooker_timer_tv.setText("");
            getPanelDevice().setRStoveTimingSet(2, rightHoodTime, setEqPropsCallBack);
        } else {
            String timeStr = Utils.getIntMinsToString(rightHoodTime);
            mRight_cooker_timer_tv.setText(timeStr);
            mRight_cooker_timer_tb.setToggleOn();
            getPanelDevice().setRStoveTimingSet(1, rightHoodTime, setEqPropsCallBack);
        }

    }

    /**
     * Redraws the hood, timer, cooker and oven sections from one snapshot. It returns early if the
     * snapshot or its power property is null, so nothing is drawn until a push with power arrives.
     */
    private void updateui(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        if (q6ResponsePropDataBean == null || q6ResponsePropDataBean.getSysPower() == null) return;

        if (q6ResponsePropDataBean.getSysPower().getValue() == 1) {
            DevHoodViewUtil.setBtnState(this, mDev_power_tv, R.mipmap.icon_dev_power_pressed, R.color.colorBlueDark);
            // Timing state 0 shows the plain timer label; any other state shows the minutes left
            // unless the 5 s hold is active.
            if (q6ResponsePropDataBean.getTimingState().getValue() == 0) {
                mDev_timer_tv.setText(getString(R.string.dev_func_timer));
                DevHoodViewUtil.setBtnState(this, mDev_timer_tv, R.mipmap.icon_dev_timer, R.color.color_666666);
            } else {
                if (!isSetTimeDelay) {
                    String timerText = Utils.getIntMinsToString(q6ResponsePropDataBean.getTimingLeft().getValue());
                    // A running timer with 0 minutes left falls back to the plain label rather
                    // than showing a zero duration.
                    if(q6ResponsePropDataBean.getTimingLeft().getValue() != 0) {
                        mDev_timer_tv.setText(timerText);
                        DevHoodViewUtil.setBtnState(this, mDev_timer_tv, R.mipmap.icon_dev_timer_pressed, R.color.colorBlueDark);
                    }else{
                        mDev_timer_tv.setText(getString(R.string.dev_func_timer));
                        DevHoodViewUtil.setBtnState(this, mDev_timer_tv, R.mipmap.icon_dev_timer, R.color.color_666666);
                    }
                }
                // A drop from 1 to 0 minutes left between the saved snapshot and this one shows
                // the timer-done toast.
                if (tempQ6PropDataBean != null && tempQ6PropDataBean.getTimingLeft() != null) {
                    if (tempQ6PropDataBean.getTimingLeft().getValue() == 1 && q6ResponsePropDataBean.getTimingLeft().getValue() == 0) {
                        showToast(getResources().getString(R.string.hint_count_timer_done));
                    }
                }
            }

            setRightHoodTime(q6ResponsePropDataBean);

            // While the 2 s hold from refreshFakeDataUI is active, the light and speed buttons
            // keep the state the user just set.
            if (!isBtnPressed) {
                HoodLightTargetValue = q6ResponsePropDataBean.getHoodLight().getValue();
                if (q6ResponsePropDataBean.getHoodLight().getValue() == 0) {
                    DevHoodViewUtil.setBtnState(this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                } else {
                    DevHoodViewUtil.setBtnState(this, mDev_light_tv, R.mipmap.icon_dev_light_pressed, R.color.colorBlueDark);
                }
                DevHoodViewUtil.updateHoodSpeed(this, q6ResponsePropDataBean.getHoodSpeed().getValue(), mHood_mode_slow_tv,
                        mHood_mode_middle_tv,
                        mHood_mode_fast_tv, mHood_mode_stop_tv);
            }
        } else if (q6ResponsePropDataBean.getSysPower().getValue() == 0) {
            HoodLightTargetValue = 0;
            DevHoodViewUtil.setBtnState(this, mDev_power_tv, R.mipmap.icon_dev_power, R.color.color_666666);
            DevHoodViewUtil.turnOffAllSpeed(this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
            DevHoodViewUtil.setBtnState(this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
            mDev_normal_header_item.setVisibility(View.VISIBLE);
            mDev_work_header_item.setVisibility(View.GONE);
            mNormal_common_header_ll.setVisibility(View.VISIBLE);
            mCook_header_ll.setVisibility(View.GONE);
            setRightHoodTime(q6ResponsePropDataBean);
        }
        // The stop button is enabled only while the hood is running (speed not 0).
        mHood_mode_stop_tv.setEnabled(q6ResponsePropDataBean.getHoodSpeed().getValue() != 0);

        // The bubble is hidden unless the off-timer and the hood speed are both non-zero;
        // showHoodDelayToast adds the check that both cookers are off.
        if (q6ResponsePropDataBean.getHoodOffLeftTime() != null && q6ResponsePropDataBean.getHoodOffLeftTime().getValue() != 0) {
            if (q6ResponsePropDataBean.getHoodSpeed().getValue() != 0) {
                showHoodDelayToast(q6ResponsePropDataBean);
            } else {
                mHood_toast_ll.setVisibility(View.GONE);
            }
        } else {
            mHood_toast_ll.setVisibility(View.GONE);
        }

        // If either cooker status is missing, both labels show the no-state text instead of lit or
        // off.
        if (q6ResponsePropDataBean.getLStoveStatus() != null && q6ResponsePropDataBean.getRStoveStatus() != null) {
            if (q6ResponsePropDataBean.getLStoveStatus().getValue() == 1) {
                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.fired)));
            } else if (q6ResponsePropDataBean.getLStoveStatus().getValue() == 0) {
                mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.close)));
            }
            if (q6ResponsePropDataBean.getRStoveStatus().getValue() == 1) {
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.fired)));
            } else if (q6ResponsePropDataBean.getRStoveStatus().getValue() == 0) {
                mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.close)));
            }
        } else {
            mLeft_cooker_tv.setText(getString(R.string.dev_left_cooker, getString(R.string.non_state)));
            mRight_cooker_tv.setText(getString(R.string.dev_right_cooker, getString(R.string.non_state)));
        }
        // The multi-stage check decides between the menu-name layout with steps and the
        // single-mode layout.
        if (Q6DevUtil.checkIfMultiStateState(q6ResponsePropDataBean)) {
            showMultiStageState(q6ResponsePropDataBean);
        } else {
            showSingleStageState();
        }
    }

    /**
     * 风档按钮
     */
    private TextView mHood_mode_fast_tv;
    private TextView mHood_mode_middle_tv;
    private TextView mHood_mode_slow_tv;
    private TextView mHood_mode_stop_tv;
    /**
     * 烟机
     */
    private TextView mDev_power_tv;
    private TextView mDev_light_tv;
    private TextView mDev_timer_tv;
    /**
     * 蒸汽
     */
    private TextView mSteam_tv;
    private TextView mRoast_tv;
    private TextView mDev_assist_tv;

    /**
     * 左灶
     */
    private TextView mLeft_cooker_tv;
    /**
     * 右灶
     */
    private TextView mRight_cooker_tv;
    private TextView mDev_part_stove_tv;


    /**
     * 基础信息显示列表最外层布局
     */
    private TextView mDev_base_tv;
    private LinearLayout mDev_base_ll;

    private ConstraintLayout mCLInstructions;
    private TextView mLabelView;

    /**
     * Raised for 2 seconds by refreshFakeDataUI and read by updateui; see refreshFakeDataUI.
     */
    private boolean isBtnPressed = false;


    /**
     * Runs three checks in order and shows its own toast on the first failure: the device is
     * offline (status 3), the operation check fails, or the error-code check for navCode fails. It
     * returns true only when all three pass.
     */
    private boolean checkIfDevCtrlEnable(int navCode) {
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        // If the check fails on the current snapshot, it is retried once with the data held in
        // responsePropertiesBean. That data also replaces the current snapshot.
        if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
            if (responsePropertiesBean != null) {
                q6ResponsePropDataBean = responsePropertiesBean.getData();
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }

        if (!checkIfFuncEnable(navCode)) {
            return false;
        }
        return true;
    }

    /**
     * True for any non-zero error code; a missing property counts as 0.
     */
    private boolean checkIfErrorCodeHintShow() {
        int errorCode = 0;
        if (q6ResponsePropDataBean.getErrorCodeShow() != null) {
            errorCode = q6ResponsePropDataBean.getErrorCodeShow().getValue();
        }
        return errorCode != 0;
    }


    /**
     * Passes the product key string, the function code and the current error code to the shared
     * check. A refusal shows the error-warning toast.
     */
    private boolean checkIfFuncEnable(int sNACode) {
        if (!DevUtil.checkIfDevErrorEnable("a17JZbZVctc", sNACode, Q6DevUtil.getErrorCode(q6ResponsePropDataBean))) {
            showToast(R.string.hint_error_warning);
            return false;
        }
        return true;
    }

    /**
     * True only in multi-stage cooking when the stage asks for a reminder (remind 1), the reminder
     * text is not empty and the oven timer left is 0.
     */
    private boolean checkIfMultiStageHintShow() {
        if (!Q6DevUtil.checkIfMultiStateState(q6ResponsePropDataBean)) {
            return false;
        } else if (q6ResponsePropDataBean.getMultiStageState() == null) {
            return false;
        } else {
            MultiStageStateProp multiStageStateProp = q6ResponsePropDataBean.getMultiStageState().getValue();
            return multiStageStateProp.getRemind() == 1 && !multiStageStateProp.getRemindText().equals("")
                    && q6ResponsePropDataBean.getStOvSetTimerLeft().getValue() == 0;
        }
    }

    /**
     * Only oil-box state 1 shows the hint; a missing property counts as 0.
     */
    private boolean checkIfOilHintShow() {
        int oilBoxState = 0;
        if (q6ResponsePropDataBean.getOilBoxState() != null) {
            oilBoxState = q6ResponsePropDataBean.getOilBoxState().getValue();
        }
        return oilBoxState == 1;
    }

    //右灶计时器控制
    private boolean checkIfRightCookTimerEnable(){
        if(q6ResponsePropDataBean != null && q6ResponsePropDataBean.getRStoveStatus() != null && q6ResponsePropDataBean.getRStoveStatus().getValue() == 1)
        {
            return true;
        }
        return false;
    }

    /**
     * Looks up the device MAC on a new thread, then asks the server for the recipes collected on
     * this device. An empty MAC skips the request.
     */
    private void findMenusInDeviceBookmark() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String mac = BindDeviceHelper.get().getMacByIotId(iotId);
                if (!"".equals(mac)) {
                    NetSubscribe.findMenusInDeviceBookmark(mac, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                        @Override
                        public void onFault(String errorMsg) {
                            Log.d(TAG, "findMenusInDeviceBookmark : " + errorMsg);
                        }

                        @Override
                        public void onSuccess(String result) {
                            Log.d(TAG, "findMenusInDeviceBookmark : " + result);
                            CommonListResponseBean<CookBookCollection> collectionResponse =
                                    (CommonListResponseBean<CookBookCollection>) GsonUtils.fromJson(result,
                                            new TypeToken<CommonListResponseBean<CookBookCollection>>() {
                                            }.getType());
                            // A null response, null data or an empty list all fall through to the
                            // empty state.
                            if (collectionResponse != null && collectionResponse.getData() != null && collectionResponse.getData().size() > 0) {
                                collectionMenuList = collectionResponse.getData();
                                Log.d(TAG, "collectionMenuList.getData().size() = " + collectionMenuList.size());
                                // Only the first three recipes go to the adapter; the full list
                                // stays in collectionMenuList for the "more" page.
                                if (collectionMenuList.size() > 3) {
                                    mDevCollectionAdapter.setData(collectionMenuList.subList(0, 3));
                                } else {
                                    mDevCollectionAdapter.setData(collectionMenuList);
                                }

                                mDev_collection_empty_tv.setVisibility(View.GONE);
                                mDev_collection_lv.setVisibility(View.VISIBLE);
                                mDev_collection_more_tv.setText(getString(R.string.list_more));
                            } else {
                                Log.d(TAG, "collectionMenuList.getData().size() == 0");
                                collectionMenuList = new ArrayList<CookBookCollection>();

                                mDev_collection_more_tv.setText("");

                                mDev_collection_empty_tv.setVisibility(View.VISIBLE);
                                mDev_collection_lv.setVisibility(View.GONE);

                            }

                            Utils.setListViewHeightOnChildren(mDev_collection_lv);
                        }
                    }));
                }
            }
        }).start();
    }

    // 点击收藏列表中的菜谱
    private void findMenusInDeviceBookmark(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String mac = BindDeviceHelper.get().getMacByIotId(iotId);
                if (!"".equals(mac) && position < collectionMenuList.size()) {
                    DevQ6RouterUtil.goToQ6CollectionActivity(Q6DevMainActivity.this,
                            (ArrayList<CookBookCollection>) collectionMenuList, iotId);
                }
            }
        }).start();
    }

    /**
     * Fetches this user's custom recipes for the device, keyed by MAC and user ID. Nothing is
     * requested if either one is missing.
     */
    private void findQSixDiy() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String mac = BindDeviceHelper.get().getMacByIotId(iotId);
                if (!"".equals(mac)) {
                    if (UserLocalDataUtil.getUserId() != null)
                        NetSubscribe.findQSixDiy(mac, UserLocalDataUtil.getUserId(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                            @Override
                            public void onFault(String errorMsg) {
                                Log.d(TAG, "findQSixDiy : " + errorMsg);
                            }

                            @Override
                            public void onSuccess(String result) {
                                Log.d(TAG, "findQSixDiy : " + result);
                                CommonListResponseBean<DiyParamData> DIYListData =
                                        (CommonListResponseBean<DiyParamData>) GsonUtils.fromJson(result,
                                                new TypeToken<CommonListResponseBean<DiyParamData>>() {
                                                }.getType());
                                // A non-empty result shows the list and a title-style add entry.
                                // An empty result shows only the large add entry and clears the
                                // "more" text.
                                if (DIYListData != null && DIYListData.getData().size() > 0) {
                                    diyParamDataList = (ArrayList<DiyParamData>) DIYListData.getData();

                                    Log.d(TAG, "findQSixDiy.getData().size() = " + diyParamDataList.size());

                                    // As with collections, the adapter gets at most three rows
                                    // while diyParamDataList keeps the rest for the "more" page.
                                    if (diyParamDataList.size() > 3) {
                                        mDevDIYLVAdapter.setData(diyParamDataList.subList(0, 3));
                                    } else {
                                        mDevDIYLVAdapter.setData(diyParamDataList);
                                    }
                                    mDiy_cook_add_title_tv.setVisibility(View.VISIBLE);
                                    mDiy_cook_add_tv.setVisibility(View.GONE);
                                    mDiy_cook_more_tv.setText(getString(R.string.list_more));
                                    mDiy_cook_lv.setVisibility(View.VISIBLE);
                                } else {
                                    Log.d(TAG, "findQSixDiy.getData().size() == 0");
                                    diyParamDataList = new ArrayList<DiyParamData>();

                                    mDiy_cook_add_title_tv.setVisibility(View.GONE);
                                    mDiy_cook_add_tv.setVisibility(View.VISIBLE);
                                    mDiy_cook_more_tv.setText("");

                                    mDiy_cook_lv.setVisibility(View.GONE);

                                }
                                Utils.setListViewHeightOnChildren(mDiy_cook_lv);
                            }
                        }));
                }
            }
        }).start();
    }


    /**
     * Head views are bound before the body views.
     */
    @Override
    public void initView(View v) {
        initHeadViews(v);
        bindViews(v);
    }


    /**
     * Reads the title and iotId from the launch extras, creates the cooking helper once, and
     * starts both list fetches. Without extras none of this happens and iotId stays null.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            title_name = extras.getString("title");
            iotId = extras.getString("iotId");

            if (steamControlBusiness == null) {
                steamControlBusiness = new CookControlBusiness(getPanelDevice());
            }

            findMenusInDeviceBookmark();
            findQSixDiy();
        }
    }


    /**
     * Calls super and then onBack, which routes to the main page and finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    /**
     * Refreshes or closes this screen depending on what the child screen reported for the shared
     * request code.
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
        } else if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode
                && resultCode == com.aliyun.iot.ilop.router.RouterUtil.DIYResultCode) {
            //编辑DIY后再进行刷新
            findQSixDiy();
        } else if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode
                && resultCode == com.aliyun.iot.ilop.router.RouterUtil.DIYAddResultCode) {
            findQSixDiy();
        } else if (requestCode == com.aliyun.iot.ilop.router.RouterUtil.RequestCode
                && resultCode == com.aliyun.iot.ilop.router.RouterUtil.CollectionModifyResultCode) {
            // After the collection changes, the refetch waits 800 ms before running.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findMenusInDeviceBookmark();
                }
            }, 800);
        }
    }

    /**
     * Called when a picker is cancelled. An empty right-cooker text means no timer is running, so
     * the toggle that was switched on to open the picker is turned back off.
     */
    @Override
    public void cancelDateSet(long cancelTime) {
        if(mRight_cooker_timer_tv.getText().equals("")) {
            mRight_cooker_timer_tb.setToggleOff();
        }
    }

    /**
     * The picker tag decides the target. The hood timer tag sends mode 2 for zero and mode 1 with
     * the minutes otherwise; the right-cooker tag goes to updateRightCookerTimer.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.dev_func_timer))) {
            if (millseconds == 0) {
                mDev_timer_tv.setText(getString(R.string.dev_func_timer));
                getPanelDevice().setTimingSet(2, (int) millseconds, setEqPropsCallBack);
                DevHoodViewUtil.setBtnState(Q6DevMainActivity.this, mDev_timer_tv, R.mipmap.icon_dev_timer,
                        R.color.color_666666);
            } else {
                // The picked value is used as a minute count, both for the label and for the
                // command.
                int time = (int) millseconds;
                String timerText = Utils.getIntMinsToString(time);
                mDev_timer_tv.setText(timerText);
                getPanelDevice().setTimingSet(1, (int) millseconds, setEqPropsCallBack);
                DevHoodViewUtil.setBtnState(Q6DevMainActivity.this, mDev_timer_tv, R.mipmap.icon_dev_timer_pressed,
                        R.color.colorBlueDark);
            }
        } else if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.dev_right_cooker_timer))) {
            updateRightCookerTimer(millseconds);
        }
    }

    /**
     * Drops events for another iotId or another product key. It then accepts either of two payload
     * shapes and stores the inner snapshot before redrawing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent msg) {
        Log.i(TAG, "onDevInfoEvent is " + msg.getMessage());
        if (!iotId.equals(msg.getIotId())) {
            return;
        }
        if (!DevUtil.isEqual((msg.getProductKey()), "a17JZbZVctc")) {
            return;
        }
        // Only event-shaped pushes are saved through setTempProp, so the done toasts compare
        // against the previous event push, not against a full property read.
        if (msg.getData() instanceof EventCallbackbean) {
            q6EventCallbackbean = (EventCallbackbean<Q6ResponsePropDataBean>) msg.getData();
            q6ResponsePropDataBean = q6EventCallbackbean.getItems();
            updateui(q6ResponsePropDataBean);
            checkIfSweetHintShow();
            setTempProp();
        } else if (msg.getData() instanceof DevResponsePropertiesBean) {
            q6ResponsePropDataBeanDevResponsePropertiesBean = (DevResponsePropertiesBean<Q6ResponsePropDataBean>) msg.getData();
            q6ResponsePropDataBean = q6ResponsePropDataBeanDevResponsePropertiesBean.getData();
            updateui(q6ResponsePropDataBean);
            checkIfSweetHintShow();
        }
    }

    /**
     * Status 1 clears the offline texts and status 3 shows the offline text. The status is also
     * stored in devStatus, which checkIfDevCtrlEnable checks before commands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent msg) {
        Log.i(TAG, "message is " + msg.getMessage());
        devStatus = msg.getStatusBean();
        if (devStatus == 1) {
            refreshUIToOnline();    // 上线
        } else if (devStatus == 3) {
            refreshUIToOfflineMode(1);   // 掉线
        }
    }


    /**
     * The banner uses each item's local image reference as the image, the placeholder and the
     * error image alike, so a failed load still shows the same picture.
     */
    private void initBanner() {
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView item_image_iv = (ImageView) view.findViewById(R.id.iv_image);
                BannerBean bannerBean = (BannerBean) model;
                Glide.with(Q6DevMainActivity.this).load(bannerBean.localImgUrl).placeholder(bannerBean.localImgUrl).error(bannerBean.localImgUrl).into(item_image_iv);

            }
        });
        List<BannerBean> data = Utils.getBannerInfo();
        mBanner.setBannerData(R.layout.item_banner_view, data);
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
    /**
     * Hides every dialog this screen may have created, cancels the hold timer and drops the picker
     * references before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (ensureDoorDialog != null) {
            ensureDoorDialog.hideDialog(this);
        }
        if (powerOffDialog != null) {
            powerOffDialog.hideDialog(this);
        }
        if (errorHintDialog != null) {
            errorHintDialog.hideDialog(this);
        }
        if (cancelCookingDialog != null) {
            cancelCookingDialog.hideDialog(this);
        }
        if (startCookingImmediatelyDialog != null) {
            startCookingImmediatelyDialog.hideDialog(this);
        }
        // After this, refreshFakeDataUI can no longer schedule, and any task still pending never
        // runs.
        timer2.cancel();
        if (mDevTimerDialog != null) {
            mDevTimerDialog = null;
        }

        if (mRightTimerDialog != null) {
            mRightTimerDialog = null;
        }

        finish();
        super.onDestroy();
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
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    /**
     * Starts or restarts a 5 s window in which pushes don't redraw timer text. The countdown ticks
     * every 500 ms, but only onFinish acts, clearing the flag.
     */
    public void refreshTimeCountDelay() {
        isSetTimeDelay = true;
        if (mSetTimeCountDownTimer != null) {
            mSetTimeCountDownTimer.cancel();
        }
        mSetTimeCountDownTimer = new CountDownTimer(5000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isSetTimeDelay = false;
            }
        }.start();
    }

    /**
     * Shows the offline text in whichever header is active. Mode 1 uses the device-offline text
     * and mode 2 the network-error text. The right-cooker toggle is disabled in either header.
     */
    @Override
    public void refreshUIToOfflineMode(int mode) {
        if (mDev_work_header_item.getVisibility() == View.GONE) {
            mNormal_common_header_ll.setVisibility(View.VISIBLE);
            mCook_header_ll.setVisibility(View.GONE);
            mNetwork_offline_tv.setVisibility(View.VISIBLE);
            if (mode == 1) {
                mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (mode == 2) {
                mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
            }
            mRight_cooker_timer_tb.setEnabled(false);

        } else if (mDev_normal_header_item.getVisibility() == View.GONE) {
            mNormal_common_header_ll.setVisibility(View.GONE);
            mCook_header_ll.setVisibility(View.VISIBLE);
            mCook_network_offline_tv.setVisibility(View.VISIBLE);
            if (mode == 1) {
                mCook_network_offline_tv.setText(R.string.hint_dev_offline_err);
            } else if (mode == 2) {
                mCook_network_offline_tv.setText(R.string.hint_dev_network_err);
            }
            mRight_cooker_timer_tb.setEnabled(false);
        }
    }

    /**
     * Returns early when neither offline text is visible. Otherwise it hides both, since only one
     * of them can have been shown.
     */
    @Override
    public void refreshUIToOnline() {
        if (mNetwork_offline_tv == null || mNetwork_offline_tv.getVisibility() != View.VISIBLE) {
            if (mCook_network_offline_tv == null || mCook_network_offline_tv.getVisibility() != View.VISIBLE) {
                return;
            }
        }
        mNetwork_offline_tv.setVisibility(View.GONE);
        mCook_network_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Confirming runs the control check with code 0 again before stopping, because device state
     * may have changed while the dialog was open.
     */
    public void showCancelCookingDialog() {
        cancelCookingDialog = new MarsChoiseDialog(Q6DevMainActivity.this, getContextView(),
                MarsChoiseDialog.CANCEL_COOK_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                if(!checkIfDevCtrlEnable(0))return;
                getPanelDevice().stopCooking(setStopSteamWorkingCallBack);
            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }

    /**
     * The dialog only informs; its OK handler does nothing, and getDoorState dismisses it once a
     * push reports the door closed.
     */
    @Override
    public void showEnsureDoorStateDialog() {
        ensureDoorDialog = new MarsEnsureDialog(this, getContextView(),
                getResources().getString(R.string.hint_check_if_steam_door_closed), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {
            }
        });
    }

    /**
     * Confirming records a tracking event and sends power off. The hood buttons are reset in
     * setPowerOffCallBack only after success.
     */
    public void showPowerOffDialog() {
        powerOffDialog = new MarsChoiseDialog(this, getContextView(),
                getString(R.string.hint_power_off_integrated_stove),
                getString(R.string.hint_close_all_funcs_except_cooker), new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                MarsBuriedUtil.getInstance().onEventObject(Q6DevMainActivity.this, "E5_Power_Off_Click");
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
     * Any oven state other than 5 sends operation 4. State 5, or a missing snapshot, goes through
     * the cooking helper instead.
     */
    public void showStartCookingImmediatelyDialog() {
        startCookingImmediatelyDialog = new MarsChoiseDialog(Q6DevMainActivity.this, getContextView(),
                MarsChoiseDialog.IMMEDIATELY_COOK_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                if (q6ResponsePropDataBean != null && q6ResponsePropDataBean.getStOvState().getValue() != 5) {
                    getPanelDevice().setStOvOperation(4, setStartCookingCallBack);
                } else {
                    steamControlBusiness.startCookingImmediately(setStartCookingCallBack);
                }
            }

            @Override
            public void cancelBtnListener() {
            }
        });
    }

    /**
     * Lays out the oven section for oven states 0 to 5. State 0 returns to the normal header.
     * States 1, 2, 3 and 5 show the working header with status and countdown. State 4 replaces
     * everything with a single confirm button. Other values leave the layout unchanged.
     */
    public void steamWorkingRefreshUi(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        switch (q6ResponsePropDataBean.getStOvState().getValue()) {
            // State 0 stops the line animation and re-enables the stop and slow hood buttons.
            case 0:
                mHood_mode_stop_tv.setClickable(true);
                mHood_mode_slow_tv.setClickable(true);
                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.VISIBLE);
                mDev_work_header_item.setVisibility(View.GONE);
                mNormal_common_header_ll.setVisibility(View.VISIBLE);
                mCook_header_ll.setVisibility(View.GONE);
                break;
            // State 1 shows the booking text and the order countdown. The action button is
            // labelled start-immediately, which widgetClick turns into the confirm dialog.
            case 1:
                mHood_mode_stop_tv.setClickable(true);
                mHood_mode_slow_tv.setClickable(true);
                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                mNormal_common_header_ll.setVisibility(View.GONE);
                mCook_header_ll.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_current_working_time_tv,
                        mSteam_state_tv, mMode_temp_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4,
                        mCook_ll5);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);
                mStart_immediately_tv.setText(getResources().getString(R.string.start_immediately));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_booking));
                // getCookMode returns a string resource ID for the mode, and 0 means no label, in
                // which case the previous text stays.
                if (Q6DevUtil.getCookMode(q6ResponsePropDataBean.getStOvMode().getValue()) != 0) {
                    mMenu_mode_tv.setText(getResources().getString(Q6DevUtil
                            .getCookMode(q6ResponsePropDataBean.getStOvMode().getValue())));
                }
                getDoorState(q6ResponsePropDataBean);
                String orderCountTime = Utils
                        .getIntMinsToString(q6ResponsePropDataBean.getStOvOrderTimerLeft().getValue());
                mMode_temp_tv.setText(String.valueOf(q6ResponsePropDataBean.getStOvSetTemp().getValue()));
                mCurrent_temp_tv.setText(String.valueOf(q6ResponsePropDataBean.getStOvRealTemp().getValue()));
                mMode_cooktime_tv
                        .setText(Utils.getIntMinsToString(q6ResponsePropDataBean.getStOvSetTimer().getValue()));
                mSteam_current_working_time_tv.setText(orderCountTime);

                if (steamControlBusiness != null){
                    steamControlBusiness.getCookInfo(q6ResponsePropDataBean);
                }
                break;
            // State 2 shows the heating text and the remaining set time. The action button reads
            // pause, and the hood stop button can't be clicked.
            case 2:
                mHood_mode_stop_tv.setClickable(false);
                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                mNormal_common_header_ll.setVisibility(View.GONE);
                mCook_header_ll.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_current_working_time_tv,
                        mSteam_state_tv, mMode_temp_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4,
                        mCook_ll5);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);

                mStart_immediately_tv.setText(getResources().getString(R.string.pause));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_heating));
                if (Q6DevUtil.getCookMode(q6ResponsePropDataBean.getStOvMode().getValue()) != 0) {
                    mMenu_mode_tv.setText(getResources().getString(Q6DevUtil
                            .getCookMode(q6ResponsePropDataBean.getStOvMode().getValue())));
                    // In roast modes the slow hood speed can't be chosen either while heating or
                    // cooking.
                    if (Q6DevUtil.isRoastMode(q6ResponsePropDataBean.getStOvMode().getValue())) {
                        mHood_mode_slow_tv.setClickable(false);
                    } else {
                        mHood_mode_slow_tv.setClickable(true);
                    }
                }
                getDoorState(q6ResponsePropDataBean);
                String preHeatCountTimeValue = Utils
                        .getIntMinsToString(q6ResponsePropDataBean.getStOvSetTimerLeft().getValue());
                mSteam_current_working_time_tv.setText(preHeatCountTimeValue);
                mCurrent_temp_tv.setText(String.valueOf(q6ResponsePropDataBean.getStOvRealTemp().getValue()));
                mMode_temp_tv.setText(String.valueOf(q6ResponsePropDataBean.getStOvSetTemp().getValue()));
                mMode_cooktime_tv
                        .setText(Utils.getIntMinsToString(q6ResponsePropDataBean.getStOvSetTimer().getValue()));
                break;
            // State 3 is laid out like state 2 but with the cooking status text.
            case 3:
                mHood_mode_stop_tv.setClickable(false);
                startLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                mNormal_common_header_ll.setVisibility(View.GONE);
                mCook_header_ll.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_current_working_time_tv,
                        mSteam_state_tv, mMode_temp_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4,
                        mCook_ll5);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);
                mStart_immediately_tv.setText(getResources().getString(R.string.pause));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_cooking));
                if (Q6DevUtil.getCookMode(q6ResponsePropDataBean.getStOvMode().getValue()) != 0) {
                    mMenu_mode_tv.setText(getResources().getString(Q6DevUtil
                            .getCookMode(q6ResponsePropDataBean.getStOvMode().getValue())));
                    if (Q6DevUtil.isRoastMode(q6ResponsePropDataBean.getStOvMode().getValue())) {
                        mHood_mode_slow_tv.setClickable(false);
                    } else {
                        mHood_mode_slow_tv.setClickable(true);
                    }
                }
                getDoorState(q6ResponsePropDataBean);
                mCurrent_temp_tv.setText(String.valueOf(q6ResponsePropDataBean.getStOvRealTemp().getValue()));
                String publicCountTimeVaule = Utils
                        .getIntMinsToString(q6ResponsePropDataBean.getStOvSetTimerLeft().getValue());
                mSteam_current_working_time_tv.setText(publicCountTimeVaule);
                mMode_temp_tv.setText(String.valueOf(q6ResponsePropDataBean.getStOvSetTemp().getValue()));
                mMode_cooktime_tv
                        .setText(Utils.getIntMinsToString(q6ResponsePropDataBean.getStOvSetTimer().getValue()));
                break;
            // State 4 hides the status rows and action buttons and shows only the confirm row;
            // tapping it sends finishCooking.
            case 4:
                mHood_mode_stop_tv.setClickable(true);
                mHood_mode_slow_tv.setClickable(true);
                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                mNormal_common_header_ll.setVisibility(View.GONE);
                mCook_header_ll.setVisibility(View.VISIBLE);
                Utils.hideViews(mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4, mCook_ll5, mCancel_tv,
                        mStart_immediately_tv);
                Utils.showViews(mCook_ll6, mEnsure_cook_tv);
                break;
            // State 5 shows the pausing text, and the action button reads continue, which
            // widgetClick maps to continueCooking.
            case 5:
                mHood_mode_stop_tv.setClickable(true);
                mHood_mode_slow_tv.setClickable(true);
                stopLineAnimation();
                mDev_normal_header_item.setVisibility(View.GONE);
                mDev_work_header_item.setVisibility(View.VISIBLE);
                mNormal_common_header_ll.setVisibility(View.GONE);
                mCook_header_ll.setVisibility(View.VISIBLE);
                Utils.showViews(mCancel_tv, mStart_immediately_tv, mSteam_current_working_time_tv,
                        mSteam_state_tv, mMode_temp_tv, mCook_ll1, mCook_ll2, mCook_ll3, mCook_ll4,
                        mCook_ll5);
                Utils.hideViews(mEnsure_cook_tv, mCook_ll6);
                mStart_immediately_tv.setText(getResources().getString(R.string.continue_working));
                mSteam_state_tv.setText(getResources().getString(R.string.steam_state_pausing));
                if (Q6DevUtil.getCookMode(q6ResponsePropDataBean.getStOvMode().getValue()) != 0) {
                    mMenu_mode_tv.setText(getResources().getString(Q6DevUtil
                            .getCookMode(q6ResponsePropDataBean.getStOvMode().getValue())));
                }
                getDoorState(q6ResponsePropDataBean);
                String remainCountTime = Utils
                        .getIntMinsToString(this.q6ResponsePropDataBean.getStOvSetTimerLeft().getValue());
                mSteam_current_working_time_tv.setText(remainCountTime);
                mCurrent_temp_tv.setText(String.valueOf(q6ResponsePropDataBean.getStOvRealTemp().getValue()));
                mMode_temp_tv.setText(String.valueOf(q6ResponsePropDataBean.getStOvSetTemp().getValue()));
                mMode_cooktime_tv
                        .setText(Utils.getIntMinsToString(q6ResponsePropDataBean.getStOvSetTimer().getValue()));
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches all clicks registered with this activity by view ID. Most device commands first
     * pass the fast-click guard and checkIfDevCtrlEnable with their own function code.
     */
    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            if (Utils.isFastClick()) return;
            if(!checkIfDevCtrlEnable(124))return;
            showCancelCookingDialog();
        } else if (id == R.id.network_offline_tv || id == R.id.cook_network_offline_tv) {
            // Both offline labels share one handler; the text currently shown picks the network
            // settings screen or the offline help page.
            TextView offlineTv = id == R.id.cook_network_offline_tv ? mCook_network_offline_tv : mNetwork_offline_tv;
            if (offlineTv.getText().equals(getString(R.string.hint_dev_network_err))) {
                com.aliyun.iot.ilop.router.RouterUtil.goToSysNetworkSetting(this);
            } else if (offlineTv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                com.aliyun.iot.ilop.router.RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
            }
        } else if (id == R.id.normal_sweet_warning_rl || id == R.id.cook_sweet_warning_rl
                || id == R.id.normal_sweet_warning_tv || id == R.id.cook_sweet_warning_tv) {
            if (Utils.isFastClick()) return;
            showErrorHintDialog();
        } else if (id == R.id.cook_hint_cancel_iv || id == R.id.normal_hint_cancel_iv) {
            // The close icon hides both warning rows at once, whichever header it belongs to. The
            // next push that still has a hint shows it again.
            if (Utils.isFastClick()) return;
            mCook_sweet_warning_rl.setVisibility(View.GONE);
            mNormal_sweet_warning_rl.setVisibility(View.GONE);
        } else if (id == R.id.right_cooker_timer_tv) {
            if (Utils.isFastClick()) return;
            showRightHoodTimerDialog();
        } else if (id == R.id.start_immediately_tv) {
            if (Utils.isFastClick()) return;
            if(!checkIfDevCtrlEnable(121))return;
            // Refused while the steam door is open, as set by getDoorState.
            if(!isSteamFuncEnable){
                showToast(R.string.hint_steam_operate_failed);
                return;
            }
            // The button text set by steamWorkingRefreshUi picks the command. Continue sends
            // continueCooking, pause sends pauseCooking, and anything else (start immediately)
            // opens the confirm dialog.
            if (mStart_immediately_tv.getText().equals(getString(R.string.continue_working))) {
                getPanelDevice().continueCooking(setContinueCookingCallBack);
            } else if (mStart_immediately_tv.getText().equals(getString(R.string.pause))) {
                getPanelDevice().pauseCooking(setPauseCookingCallBack);
            } else {
                showStartCookingImmediatelyDialog();
            }
        } else if (id == R.id.ensure_cook_tv) {
            if (Utils.isFastClick()) return;
            getPanelDevice().finishCooking(setEqPropsCallBack);
        } else if (id == R.id.dev_timer_tv) {
            if (Utils.isFastClick()) return;
            if(!checkIfDevCtrlEnable(115))return;
            showDevTimerDialog();
        } else if (id == R.id.dev_light_tv) {
            if (Utils.isFastClick()) return;
            if(!checkIfDevCtrlEnable(117))return;
            // The light is toggled from the locally tracked target, not a fresh read, and the
            // target is stored only on success. Pushes keep it in step with the device except
            // during the 2 s after a tap.
            final int lightTarget = Utils.switchOpposite(HoodLightTargetValue);
            // Failure, as judged by resultCallback, stops here, so the button keeps its old look
            // and the target stays unchanged.
            panelDevice.setHoodLight(lightTarget, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, @Nullable Object result) {
                    if (!resultCallback(isSuccess, result)) return;
                    MainTaskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread because IPanelCallback may complete
                            // elsewhere.
                            HoodLightTargetValue = lightTarget;
                            if (HoodLightTargetValue == 0) {
                                DevHoodViewUtil.setBtnState(Q6DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                            } else {
                                DevHoodViewUtil.setBtnState(Q6DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light_pressed, R.color.colorBlueDark);
                            }
                        }
                    });
                    // Starts the 2 s hold only after success, so a failed tap never blocks later
                    // pushes.
                    refreshFakeDataUI();
                }
            });
        } else if (id == R.id.dev_power_tv) {
            if (Utils.isFastClick()) return;
            if(!checkIfDevCtrlEnable(116))return;
            // Power-on is sent at once, while power-off goes through the confirm dialog.
            if (q6ResponsePropDataBean.getSysPower().getValue() == 0) {
                panelDevice.setSysPower(1, setEqPropsCallBack);
            } else {
                showPowerOffDialog();
            }
        } else if (id == R.id.hood_mode_fast_tv) {
            if (Utils.isFastClick()) return;
            if(!checkIfDevCtrlEnable(117))return;
            // Each speed button sends its own level: fast 3, middle 2, slow 1 and stop 0. On
            // success it redraws the speed row and starts the hold.
            panelDevice.setHoodSpeed(3, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, @Nullable Object result) {
                    if (!resultCallback(isSuccess, result)) return;
                    MainTaskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DevHoodViewUtil.updateHoodSpeed(Q6DevMainActivity.this, 3, mHood_mode_slow_tv,
                                    mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                        }
                    });
                    refreshFakeDataUI();
                }
            });
        } else if (id == R.id.hood_mode_middle_tv) {
            if (Utils.isFastClick()) return;
            if(!checkIfDevCtrlEnable(117))return;
            panelDevice.setHoodSpeed(2, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, @Nullable Object result) {
                    if (!resultCallback(isSuccess, result)) return;
                    MainTaskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DevHoodViewUtil.updateHoodSpeed(Q6DevMainActivity.this, 2, mHood_mode_slow_tv,
                                    mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                        }
                    });
                    refreshFakeDataUI();
                }
            });
        } else if (id == R.id.hood_mode_slow_tv) {
            if (Utils.isFastClick()) return;
            if(!checkIfDevCtrlEnable(117))return;
            panelDevice.setHoodSpeed(1, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, @Nullable Object result) {
                    if (!resultCallback(isSuccess, result)) return;
                    MainTaskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DevHoodViewUtil.updateHoodSpeed(Q6DevMainActivity.this, 1, mHood_mode_slow_tv,
                                    mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                        }
                    });
                    refreshFakeDataUI();
                }
            });
        } else if (id == R.id.hood_mode_stop_tv) {
            if (Utils.isFastClick()) return;
            if(!checkIfDevCtrlEnable(117))return;
            panelDevice.setHoodSpeed(0, new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, @Nullable Object result) {
                    if (!resultCallback(isSuccess, result)) return;
                    MainTaskHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DevHoodViewUtil.updateHoodSpeed(Q6DevMainActivity.this, 0, mHood_mode_slow_tv,
                                    mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                        }
                    });
                    refreshFakeDataUI();
                }
            });
        } else if (id == R.id.dev_collection_more_tv) {
            // Opens the collection page with the full list, not only the three rows shown.
            DevQ6RouterUtil.goToQ6CollectionActivity(this, (ArrayList<CookBookCollection>) collectionMenuList, iotId);
        } else if (id == R.id.diy_cook_more_tv) {

            DevQ6RouterUtil.goToQ6DIYActivity(this, diyParamDataList, iotId);
        } else if (id == R.id.diy_cook_add_tv || id == R.id.diy_cook_add_title_tv) {
            DevQ6RouterUtil.goToQ6DIYAddActivity(this, iotId);
        } else if (id == R.id.steam_tv) {
            //蒸模式
            if (!checkIfFuncEnable(111)) return;
            DevQ6RouterUtil.goToQ6SteamActivity(this, iotId);
        } else if (id == R.id.roast_tv) {
            //烤模式
            if (!checkIfFuncEnable(112)) return;
            DevQ6RouterUtil.goToQ6RoastActivity(this, iotId);
        } else if (id == R.id.dev_assist_tv) {
            if (!checkIfFuncEnable(122)) return;
            DevQ6RouterUtil.goToQ6AssistActivity(this, iotId);
        } else if (id == R.id.dev_base_tv) {
            if (Utils.isFastClick()) return;
            // Toggles the base-info section and switches the arrow icon to match, down when
            // collapsed and up when expanded.
            if (mDev_base_ll.getVisibility() == View.VISIBLE) {
                Drawable drawable = getResources().getDrawable(R.mipmap.list_down);
                mDev_base_tv.setCompoundDrawablePadding(10);
                mDev_base_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                mDev_base_ll.setVisibility(View.GONE);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.list_up);
                mDev_base_tv.setCompoundDrawablePadding(10);
                mDev_base_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                mDev_base_ll.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Start, pause, continue and stop replies are all handled by resultCallback; the UI then
     * changes only when a later push arrives.
     */
    private IPanelCallback setStartCookingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object object) {
            if (resultCallback(isSuccess, object)) {
            }
        }
    };

    private IPanelCallback setPauseCookingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object object) {
            if (resultCallback(isSuccess, object)) {
            }
        }
    };

    private IPanelCallback setContinueCookingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object object) {
            if (resultCallback(isSuccess, object)) {
            }
        }
    };

    private IPanelCallback setStopSteamWorkingCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object object) {
            if (resultCallback(isSuccess, object)) {
            }
        }
    };

    /**
     * Power-off reply: logs the reply. On success it greys the power, speed, light and timer
     * buttons on the main thread; on failure it shows the timeout toast.
     */
    private IPanelCallback setPowerOffCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object object) {

            if (!TextUtils.isEmpty(String.valueOf(object))) {
                Log.d(TAG, "setEqPropsCallBack" + object);
            }
            if (isSuccess) {
                MainTaskHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DevHoodViewUtil.setBtnState(Q6DevMainActivity.this, mDev_power_tv, R.mipmap.icon_dev_power, R.color.color_666666);
                        //风档
                        DevHoodViewUtil.turnOffAllSpeed(Q6DevMainActivity.this, mHood_mode_slow_tv,
                                mHood_mode_middle_tv, mHood_mode_fast_tv, mHood_mode_stop_tv);
                        //灯
                        DevHoodViewUtil.setBtnState(Q6DevMainActivity.this, mDev_light_tv, R.mipmap.icon_dev_light, R.color.color_666666);
                        //定时
                        DevHoodViewUtil.setBtnState(Q6DevMainActivity.this, mDev_timer_tv, R.mipmap.icon_dev_timer, R.color.color_666666);
                    }
                });
            } else {
                showToast(R.string.err_operate_failed_time_out);
            }
        }
    };

    /**
     * Shared reply handler for timer, power-on and finish commands; it only delegates to
     * resultCallback.
     */
    private IPanelCallback setEqPropsCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object object) {
            if (resultCallback(isSuccess, object)) {
            }
        }
    };

    /**
     * Snapshot of the previous event push's countdowns, starting as an empty bean so the null
     * checks on its getters in updateui and setRightHoodTime skip the toasts before the first
     * save.
     */
    private Q6ResponsePropDataBean tempQ6PropDataBean = new Q6ResponsePropDataBean();


}
