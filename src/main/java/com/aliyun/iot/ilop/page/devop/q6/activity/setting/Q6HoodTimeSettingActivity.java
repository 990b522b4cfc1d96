/*
 * Lets the user choose how many minutes the range hood keeps running after the stove, or the
 * steam-roast appliance, switches off, and writes that value to the device. initData reads the
 * device id from the launching intent. bindViews wires the two mode tabs, the cancel and confirm
 * buttons and a minute wheel, and updateMinutes rebuilds the wheel's adapter for the current mode.
 * Property reports from the event bus refresh the two stored delays and reposition the wheel,
 * while confirm sends the wheel's value and closes the screen once the device accepts it. The
 * mode, the two stored delays and mPickerConfig are shared by all these paths.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Q6 烟机界面 延时设置
 */
@Route(path = "/dev/hooddelaytimesetting",extras = 1)
public class Q6HoodTimeSettingActivity extends Q6DevBaseActivity {
    private final String TAG = Q6HoodTimeSettingActivity.class.getSimpleName();
    private WheelView mMinute_wv;
    private TextView mCooker_time_delay_tv;
    private TextView mSteam_roast_time_delay_tv;
    private TextView mCancel;
    private TextView mSure;
    private NumericWheelAdapter mMinuteAdapter;
    /**
     * Bounds in minutes for stove mode; wheel index 0 shows the minimum, so index = minutes - 3.
     */
    private static final int HOOD_TIME_DELAY_MIN = 3;
    private static final int HOOD_TIME_DELAY_MAX = 30;

    /**
     * Lower bound for steam-roast mode, where wheel index 0 shows 10 minutes.
     */
    private static final int STEAM_ROAST_TIME_DELAY_MIN = 10;
    private static final int STEAM_ROAST_TIME_DELAY_MAX = 30;

    private TextView mSweet_warning_tv;
    private TextView mNetwork_offline_tv;
    private PickerConfig mPickerConfig;
    private String iotId;
    private Q6ResponsePropDataBean q6ResponsePropDataBean;
    /**
     * Last stove delay reported by the device; 0 means no report yet, and the wheel then falls
     * back to the mode's minimum.
     */
    private int hoodOffTimerStove = 0;//定时器--灶具关闭时间
    /**
     * Last steam-roast delay reported by the device, with the same 0 fallback as the stove value.
     */
    private int HoodOffTimerStOv = 0;//定时器--蒸烤一体
    private static final int HOOD_TIME_DELAY = 0;//延时关机
    private static final int STEAM_ROAST_TIME_DELAY = 1;//蒸烤延时关机
    /**
     * Selected tab; it picks the wheel's lower bound, the stored value shown and the device setter
     * used on confirm.
     */
    private int mode = HOOD_TIME_DELAY;

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_hood_timer_setting;
    }

    @Override
    public void initData() {
        // Without extras iotId stays null, and onDevInfoEvent then ignores every property report.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            iotId = bundle.getString("iotId");
        }
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public void widgetClick(View v) {
        final int viewId = v.getId();
        // The adapter is rebuilt before setCurrentItem because the index is relative to the new
        // mode's minimum. For example, in steam-roast mode with no report, mCurrentMinute is 10,
        // so the index is 10 - 10 = 0.
        if (viewId == R.id.cooker_time_delay_tv) {
            mode = HOOD_TIME_DELAY;
            Q6DevUtil.changeCollectionItemToPressed2(this, mCooker_time_delay_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mSteam_roast_time_delay_tv);
            updateMinutes();
            mMinute_wv.setCurrentItem(mPickerConfig.mCurrentMinute - getMinMinute(mode));
        }else if (viewId == R.id.steam_roast_time_delay_tv) {
            mode = STEAM_ROAST_TIME_DELAY;
            Q6DevUtil.changeCollectionItemToPressed2(this, mSteam_roast_time_delay_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mCooker_time_delay_tv);
            updateMinutes();
            mMinute_wv.setCurrentItem(mPickerConfig.mCurrentMinute - getMinMinute(mode));
        }else if (viewId == R.id.cancel) {
            finish();
        }else if (viewId == R.id.sure) {
            // Turns the wheel index back into minutes by adding the mode's minimum: index 5 sends
            // 8 minutes in stove mode and 15 in steam-roast mode.
            if (this.mode == HOOD_TIME_DELAY) {
                getPanelDevice().setHoodOffTimerStove(mMinute_wv.getCurrentItem()+3,setEqPropsCallBack);
            } else {
                getPanelDevice().setHoodOffTimerStOv(mMinute_wv.getCurrentItem()+10,setEqPropsCallBack);
            }
        }
    }
    /**
     * On success with non-empty data it shows a toast and closes. On failure it shows a timeout
     * message and leaves the screen open so the user can retry.
     */
    private IPanelCallback setEqPropsCallBack = (setSuccess, data) -> {
        if (setSuccess && data != null && !TextUtils.isEmpty(String.valueOf(data))) {
                showToast("设置成功");
                Log.d(TAG, "setEqPropsCallBack" + data);
            }
            if (!setSuccess) {
                showToast(R.string.err_operate_failed_time_out);
            }else {
                finish();
            }
    };

    private void bindViews(View view) {
        // Must run before the tabs are wired, since it looks up the offline banner that
        // refreshUIToOfflineMode later shows.
        initHeader();

        mCooker_time_delay_tv = (TextView) findViewById(R.id.cooker_time_delay_tv);
        mSteam_roast_time_delay_tv = (TextView) findViewById(R.id.steam_roast_time_delay_tv);
        mMinute_wv = (WheelView) findViewById(R.id.minute_wv);
        mCancel = (TextView) findViewById(R.id.cancel);
        mSure = (TextView) findViewById(R.id.sure);

        mCooker_time_delay_tv.setOnClickListener(this);
        mSteam_roast_time_delay_tv.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);

        // The wheel is positioned before the change listener is attached, so this first
        // positioning does not reach updateMinutes.
        initMinute();
        mMinute_wv.addChangingListener(wheelChangedListener);
    }
    /**
     * Any mode other than the two known ones falls back to the stove minimum.
     */
    private int getMinMinute(int mode) {
            if (mode == HOOD_TIME_DELAY) {
                return HOOD_TIME_DELAY_MIN;
            }  else if (mode == STEAM_ROAST_TIME_DELAY) {
                return STEAM_ROAST_TIME_DELAY_MIN;
            }else {
                return HOOD_TIME_DELAY_MIN;
            }
    }
    /**
     * Returns 30 for both modes, whatever the argument.
     */
    private int getMaxMinute(int mode) {
        return HOOD_TIME_DELAY_MAX;
    }

    private void initHeader() {
        ToolbarHelper.setToolBar(this, "烟机延时设置");
        mSweet_warning_tv = (TextView) findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);

        // Both banners start hidden; only the offline banner is shown again, by
        // refreshUIToOfflineMode.
        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }
    private void initMinute() {
        // The config must exist before updateMinutes, which writes mCurrentMinute into it and
        // hands it to the adapter. The mode starts as stove with no report, so the wheel opens at
        // index 0, which is 3 minutes.
        mPickerConfig = new PickerConfig();
        mPickerConfig.mType = Type.HOURS_MINS_5;
        updateMinutes();

        mMinute_wv.setCurrentItem(mPickerConfig.mCurrentMinute - getMinMinute(mode));
        mMinute_wv.setCyclic(mPickerConfig.cyclic);
    }
    /**
     * Stores both delays but repositions the wheel only while the stove tab is active. A newly
     * reported steam-roast value appears when that tab is next tapped, through updateMinutes.
     * Properties missing from the report keep their previous values.
     */
    private void updateui(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        if(q6ResponsePropDataBean != null){
            if(q6ResponsePropDataBean.getHoodOffTimerStove() != null){
                hoodOffTimerStove = q6ResponsePropDataBean.getHoodOffTimerStove().getValue();
            }
            if(q6ResponsePropDataBean.getHoodOffTimerStOv() != null){
                HoodOffTimerStOv = q6ResponsePropDataBean.getHoodOffTimerStOv().getValue();
            }

            if (mode == HOOD_TIME_DELAY) {
                // A reported value of 12 puts the wheel at index 12 - 3 = 9; 0 shows the minimum
                // at index 0.
                if (hoodOffTimerStove != 0) {
                    mPickerConfig.mCurrentMinute = hoodOffTimerStove;
                }else {
                    mPickerConfig.mCurrentMinute = HOOD_TIME_DELAY_MIN;
                }
                mMinute_wv.setCurrentItem(mPickerConfig.mCurrentMinute - getMinMinute(mode));
            }
        }
    }
    @Override
    public void refreshUIToOfflineMode(int errorType) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // 1: 设备离线, 2: 网络异常
        if (errorType == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (errorType == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Each wheel movement rebuilds the adapter from the stored device value for the current mode.
     */
    public OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMinutes();
        }
    };

    /**
     * Sets mCurrentMinute from the stored value for the mode, or the mode's minimum when that
     * value is 0. It then builds a two-digit numeric adapter from the minimum to 30 and attaches
     * it. Callers position the wheel afterwards.
     */
    public void updateMinutes() {
        if (mode == HOOD_TIME_DELAY) {
            mPickerConfig.mCurrentMinute = hoodOffTimerStove == 0 ? HOOD_TIME_DELAY_MIN : hoodOffTimerStove;
        } else if (mode == STEAM_ROAST_TIME_DELAY){
            mPickerConfig.mCurrentMinute = HoodOffTimerStOv == 0 ? STEAM_ROAST_TIME_DELAY_MIN : HoodOffTimerStOv;
        }

        mMinuteAdapter = new NumericWheelAdapter(this, getMinMinute(mode), getMaxMinute(mode),
                "%02d", mPickerConfig.mMinute);

        mMinuteAdapter.setConfig(mPickerConfig);
        mMinute_wv.setViewAdapter(mMinuteAdapter);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent updateDevInfoEvent) {
        Log.i(TAG, "message is " + updateDevInfoEvent.getMessage());
        // Only reports for this screen's device and the fixed product key are handled. Event
        // callbacks are ignored, and property responses are cast to the Q6 bean and passed to
        // updateui.
        if (iotId != null && iotId.equals(updateDevInfoEvent.getIotId())) {
            if (DevUtil.isEqual(updateDevInfoEvent.getProductKey(), "YOUR_PRODUCT_KEY")) {
                Object mObject = updateDevInfoEvent.getData();
                if (mObject instanceof EventCallbackbean) {
                    // 事件回调不处理
                } else if (mObject instanceof DevResponsePropertiesBean) {
                    //从属性转态返回里面获取数据
                    q6ResponsePropDataBean = (Q6ResponsePropDataBean) ((DevResponsePropertiesBean) mObject).getData();
                    updateui(q6ResponsePropDataBean);

                }
            }
        }
    }

    @Override
    public void onRestart() {
        // A page-trace marker is recorded before the base class runs each lifecycle step.
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        // Begin and end markers wrap the super call, so the traced span covers the base class's
        // work.
        PageManger.onTracePageBegin(this,"onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this,"onResume", true);
        super.onResume();
        // Resume analytics are reported after the base class has resumed the page.
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this, "onResume", true);

    }
    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this,"onPause", true);
        super.onPause();
        // The pause is reported to the analytics agent after the base class's onPause.
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);

    }

}
