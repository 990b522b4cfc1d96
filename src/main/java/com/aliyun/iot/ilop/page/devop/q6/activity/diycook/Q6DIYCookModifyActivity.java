/*
 * Edits one step of a custom cooking program, or fills in a new one, and hands it back to the
 * calling screen. initData reads the device id, the step's list position, an "added" flag and the
 * step's CollectCbParams from the launch extras. bindViews then calls updatePicker, which seeds
 * the three wheels and the mode buttons from that step or from defaults, so those extras must
 * already be read. Mode buttons, the water-injection and roast-level dialogs and the pause toggle
 * all change shared fields. The Next button turns those fields into the returned CollectCbParams
 * and finishes the screen.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.diycook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6WheelPickerHelper;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.CollectCbParams;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改美食工坊步骤
 */

@Route(path = "/dev/diycook/modify", extras = 1)
public class Q6DIYCookModifyActivity extends Q6DevBaseActivity implements OnDateSetListener {

    /**
     * Tag used only by the device-event log call in onDevInfoEvent.
     */
    private final String TAG = Q6DIYCookAddActivity.class.getSimpleName();
    /**
     * Device id from the extras; onDevInfoEvent compares it with each event's device id to drop
     * events for other devices.
     */
    private String iotId;

    private LinearLayout mInject_water_ll;
    private LinearLayout mRoast_level_ll;

    private TextView mNetwork_offline_tv;

    private TextView mDev_low_temp_steammode_tv;//低温蒸
    private TextView mDev_classic_steammode_tv;//经典蒸
    private TextView mDev_fast_steammode_tv;//快速蒸
    private TextView mDev_mode_fan_roast_tv;//风炉烤
    private TextView mDev_stereo_hotwind_tv; // 立体热风
    private TextView mDev_mode_hard_bbq_tv;//硬式烧烤
    private TextView mDev_mode_hotwind_bbq_tv;//热风烧烤
    private TextView mDev_mode_updown_heat_tv;//上下烧自烤
    private TextView mDev_mode_hottwind_roast_tv;//热风烘烤
    private TextView mDev_mode_tender_roast_tv;//低温嫩烤

    private TextView mInject_water_tv;//注水
    private TextView mInject_water_timer_tv;
    private TextView mRoast_level_tv;//炒制熟度
    private TextView mRoast_level_num_tv;
    private TextView mHint_cooking_pause_tv;

    private TextView mNext_tv;

    /**
     * List position of the step, copied unchanged into the result so the caller knows which entry
     * to replace or insert.
     */
    private int currentPosition;

    /**
     * Step being edited. initData may replace this default instance with the one from the extras,
     * or with null if that extra is missing. updatePicker then swaps in a new instance when the
     * step is new or null. Next overwrites its mode, temperature, timer and option fields before
     * returning it.
     */
    private CollectCbParams collectCbParams = new CollectCbParams();
    /**
     * Drives the temperature, hour and minute wheels for the selected mode. It also holds the
     * current cook mode that Next reads back.
     */
    private Q6WheelPickerHelper q6WheelPickerHelper;

    private WheelView mTemp_wv;
    private WheelView mHour_wv;
    private WheelView mMinute_wv;

    private TimePickerDialog mInjectWaterTimerDialog;
    private TimePickerDialog mRoastLevelDialog;
    /**
     * Value last picked in the water-injection dialog, shown through Utils.getIntSecondToString. 0
     * means no pick in this session, and updateCheckList then keeps whatever water time the step
     * already had.
     */
    private int waterTime = 0;
    /**
     * Roast level last picked, 1 to 10. For mode 39 it is stored in the step's waterTime field,
     * not in a field of its own.
     */
    private int levelNum = 0;

    /**
     * True when the caller opened this page to add a new step. updatePicker then ignores any
     * passed step and starts from defaults.
     */
    private boolean isAdded; // 是否上一步添加调用该页面

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_diycook_modify;
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public void initData() {
        // Without extras the fields keep their defaults: null device id, position 0, not-added,
        // and an empty step. A bundle without the "CollectCbParams" key yields null here, a case
        // updatePicker handles.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            currentPosition = bundle.getInt("position");
            isAdded = bundle.getBoolean("isStepAdded");
            collectCbParams = (CollectCbParams) bundle.getSerializable("CollectCbParams");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The trace begin and end calls bracket super.onCreate, so the recorded span includes the
        // base class's setup, including the layout and init callbacks it triggers.
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    /**
     * Binds the toolbar and every view before building the wheel helper. updatePicker needs both
     * the views and the helper, so it runs only after both exist. The mode buttons get their click
     * listeners last, and all clicks are routed to widgetClick.
     */
    private void bindViews(View rootView) {
        initHeader();
        mNext_tv = rootView.findViewById(R.id.next_tv);
        mNext_tv.setOnClickListener(this);
        mDev_low_temp_steammode_tv = rootView.findViewById(R.id.dev_low_temp_steammode_tv);
        mDev_classic_steammode_tv = rootView.findViewById(R.id.dev_classic_mode_tv);//经典蒸
        mDev_fast_steammode_tv = rootView.findViewById(R.id.dev_fast_steammode_tv);//快速蒸
        mDev_mode_fan_roast_tv = rootView.findViewById(R.id.dev_mode_fan_roast_tv);
        mDev_stereo_hotwind_tv = rootView.findViewById(R.id.dev_mode_stereo_hotwind_tv); // 立体热风
        mDev_mode_hard_bbq_tv = rootView.findViewById(R.id.dev_mode_hard_bbq_tv);
        mDev_mode_hotwind_bbq_tv = rootView.findViewById(R.id.dev_mode_hotwind_bbq_tv);
        mDev_mode_updown_heat_tv = rootView.findViewById(R.id.dev_mode_updown_heat_tv);
        mDev_mode_hottwind_roast_tv = rootView.findViewById(R.id.dev_mode_hottwind_roast_tv);
        mDev_mode_tender_roast_tv = rootView.findViewById(R.id.dev_mode_tender_roast_tv);

        mTemp_wv = rootView.findViewById(R.id.temp_wv);
        mHour_wv = rootView.findViewById(R.id.hour_wv);
        mMinute_wv = rootView.findViewById(R.id.minute_wv);
        mInject_water_ll = rootView.findViewById(R.id.inject_water_ll);
        mRoast_level_ll = rootView.findViewById(R.id.roast_level_ll);

        mInject_water_tv = rootView.findViewById(R.id.inject_water_tv);
        mRoast_level_tv = rootView.findViewById(R.id.roast_level_tv);
        mHint_cooking_pause_tv = rootView.findViewById(R.id.hint_cooking_pause_tv);

        mInject_water_tv.setOnClickListener(this);
        mRoast_level_tv.setOnClickListener(this);
        mHint_cooking_pause_tv.setOnClickListener(this);

        // These two labels are looked up through the activity rather than rootView; both are shown
        // or hidden as option values are picked or cleared.
        mInject_water_timer_tv = findViewById(R.id.inject_water_time_tv);
        mRoast_level_num_tv = findViewById(R.id.roast_level_num_tv);

        // The helper must exist before updatePicker, which calls setCookMode and initConfig on it.
        q6WheelPickerHelper = new Q6WheelPickerHelper(this, mTemp_wv, mHour_wv, mMinute_wv);
        updatePicker();

        mDev_classic_steammode_tv.setOnClickListener(this);
        mDev_fast_steammode_tv.setOnClickListener(this);
        mDev_low_temp_steammode_tv.setOnClickListener(this);
        mDev_mode_fan_roast_tv.setOnClickListener(this);
        mDev_stereo_hotwind_tv.setOnClickListener(this);
        mDev_mode_hard_bbq_tv.setOnClickListener(this);
        mDev_mode_hotwind_bbq_tv.setOnClickListener(this);
        mDev_mode_updown_heat_tv.setOnClickListener(this);
        mDev_mode_hottwind_roast_tv.setOnClickListener(this);
        mDev_mode_tender_roast_tv.setOnClickListener(this);
    }

    /**
     * Wheel items are used directly as hours and minutes. For example, hour item 1 and minute item
     * 30 give 90. Only a total of 0 is rejected, with a toast, and Next then leaves the screen
     * open.
     */
    private boolean checkParamValid(){
        int totalTime = mHour_wv.getCurrentItem() * 60 + mMinute_wv.getCurrentItem();
        if (totalTime == 0) {
            showToast("烹饪时长不可为0");
            return false;
        }
        return true;
    }

    private void initHeader() {
        ToolbarHelper.setToolBar(this, getString(R.string.diy_add));
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
    }

    /**
     * The dialog is built once and reused. Its tag equals its title string, and onDateSet compares
     * against that same string to tell this dialog's result from the roast-level one. The isAdded
     * check keeps a second tap from showing the fragment while it is already attached.
     */
    private void showInjectWaterTimerDialog(){
        if (mInjectWaterTimerDialog == null) {
            mInjectWaterTimerDialog = new TimePickerDialog.Builder()
                    .setTag(getResources().getString(R.string.inject_water_time))
                    .setTitle(getResources().getString(R.string.inject_water_time))
                    .setMinValue(1)
                    .setMaxValue(4)
                    .setType(Type.SECOND)
                    .setCallBack(this)
                    .build();
        }
        if (!mInjectWaterTimerDialog.isAdded()) {
            mInjectWaterTimerDialog.show(getFragmentManager(), "Inject_water_timer");
        }
    }

    /**
     * Same lazy, single-instance pattern as the water dialog, with a 1 to 10 range. Its tag string
     * is what onDateSet matches to route the picked value into levelNum.
     */
    private void showRoastLevelDialog(){
        if (mRoastLevelDialog == null) {
            mRoastLevelDialog = new TimePickerDialog.Builder()
                    .setTag(getResources().getString(R.string.roast_level))
                    .setTitle(getResources().getString(R.string.roast_level))
                    .setType(Type.LEVEL)
                    .setMaxValue(10)
                    .setMinValue(1)
                    .setCallBack(this)
                    .build();
        }
        if (!mRoastLevelDialog.isAdded()) {
            mRoastLevelDialog.show(getFragmentManager(), "Roast_level_timer");
        }
    }

    /**
     * Three start states. For a new step, the step gets mode 1, temperature 100 and timer 20, and
     * the wheels get 100 degrees, 0 hours and 20 minutes. For an edit with no step passed, the
     * wheels get the same defaults, but the fresh step's fields are left for Next to fill. For an
     * edit with a step, its stored values are shown.
     */
    private void updatePicker() {
        if(isAdded){// 上一页点击添加步骤
            collectCbParams = new CollectCbParams();
            collectCbParams.setMode(1);
            collectCbParams.setTemp(100);
            collectCbParams.setTimer(20);
            q6WheelPickerHelper.setDefaultValue(100, 0, 20);
            q6WheelPickerHelper.setCookMode(1);
            updateCheckListVisible(1);
            q6WheelPickerHelper.initConfig();
        } else {// 点击修改某一个已存在步骤
           // An edit request that arrived without a step falls back to the same wheel defaults as
           // a new step.
           if (collectCbParams == null) {
               collectCbParams = new CollectCbParams();
               q6WheelPickerHelper.setDefaultValue(100, 0, 20);
               q6WheelPickerHelper.setCookMode(1);
               updateCheckListVisible(1);
               q6WheelPickerHelper.initConfig();
           } else {
               // The timer is stored in total minutes and split for the wheels. For example, 95
               // gives hour 1 and min 95 - 60 = 35.
               int hour = collectCbParams.getTimer() / 60;
               int min = collectCbParams.getTimer() - (hour * 60);
               // Each mode code highlights its button and unhighlights the others: 1 classic, 2
               // fast, 3 low-temp steam, 33 fan roast, 34 hard BBQ, 35 hot-wind BBQ, 36 up-down
               // heat, 37 hot-wind roast, 38 stereo hot wind, 39 tender roast.
               int cookMode = collectCbParams.getMode();
               if (cookMode == 1) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_classic_steammode_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv,
                           mDev_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                           mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
               }else if (cookMode == 2) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_fast_steammode_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_mode_fan_roast_tv,
                           mDev_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                           mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
               }else if (cookMode == 33) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_fan_roast_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                           mDev_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                           mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
               }else if (cookMode == 34) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_hard_bbq_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                           mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                           mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
               }else if (cookMode == 35) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_hotwind_bbq_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                           mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hard_bbq_tv,
                           mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
               }else if (cookMode == 36) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_updown_heat_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                           mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hard_bbq_tv,
                           mDev_mode_hotwind_bbq_tv, mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
               }else if (cookMode == 37) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_hottwind_roast_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                           mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hard_bbq_tv,
                           mDev_mode_hotwind_bbq_tv, mDev_mode_updown_heat_tv, mDev_mode_tender_roast_tv);
               }else if (cookMode == 38) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_stereo_hotwind_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                           mDev_mode_fan_roast_tv, mDev_mode_updown_heat_tv, mDev_mode_hard_bbq_tv,
                           mDev_mode_hotwind_bbq_tv, mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
               }else if (cookMode == 39) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_tender_roast_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                           mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hard_bbq_tv,
                           mDev_mode_hotwind_bbq_tv, mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv);
               }else if (cookMode == 3) {
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_low_temp_steammode_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                           mDev_mode_fan_roast_tv, mDev_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                           mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
               } else {// 其他模式默认选中经典蒸
                   Q6DevUtil.changeCollectionItemToPressed(this, mDev_classic_steammode_tv);
                   Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv,
                           mDev_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                           mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
               }
               // The stored mode goes to the helper before updateCheckListVisible and initConfig.
               // The wheels are then restored from the stored hour, minute and temperature, not
               // the helper's defaults.
               q6WheelPickerHelper.setCookMode(cookMode);
               updateCheckListVisible(cookMode);
               q6WheelPickerHelper.initConfig(hour, min, collectCbParams.getTemp());
           }
        }
    }

    /**
     * Copies the option toggles into the step just before it is returned. The mode groups decide
     * which options apply. Modes outside every group, such as 39's siblings not listed, leave
     * waterTime and fanTime as they were. The pause flag is written for every mode.
     */
    public void updateCheckList(int cookMode) {
        // Steam modes 1 and 2 carry no water injection, so any stored water time is cleared.
        if (cookMode == 1 || cookMode == 2) {
            this.collectCbParams.setWaterTime(0);
        } else if (cookMode == 3 || cookMode == 33 || cookMode == 34 || cookMode == 35) {
            if (mInject_water_tv.isSelected()) {
                // A selected toggle with no pick this session keeps the step's existing value. For
                // example, a step stored with waterTime 3 that is opened for editing and saved
                // without reopening the dialog still returns 3.
                if (waterTime != 0) {
                    this.collectCbParams.setWaterTime(waterTime);
                }
            } else {
                this.collectCbParams.setWaterTime(0);
            }
        } else if (cookMode == 36 || cookMode == 37 || cookMode == 38 || cookMode == 71) {
            if (mInject_water_tv.isSelected()) {
                if (waterTime != 0) {
                    this.collectCbParams.setWaterTime(waterTime);
                }
            } else {
                this.collectCbParams.setWaterTime(0);
            }
            this.collectCbParams.setFanTime(0);
        } else if (cookMode == 39) {
            // 低温嫩烤的熟度存放在 waterTime 中
            if (mRoast_level_tv.isSelected()) {
                if (levelNum != 0) {
                    this.collectCbParams.setWaterTime(levelNum);
                }
            }else {
                this.collectCbParams.setWaterTime(0);
            }
            this.collectCbParams.setFanTime(0);
        }

        // The pause toggle's state maps to 1 or 0, whatever the mode.
        if(mHint_cooking_pause_tv.isSelected()){
            this.collectCbParams.setPaused(1);
        } else {
            this.collectCbParams.setPaused(0);
        }
    }

    /**
     * Shows the option rows that fit the mode. It sets each toggle's selection from the stored
     * step, not from taps made since, so switching modes brings back the step's saved option
     * states. Modes 1, 2 and 71 hide both rows. Mode 3 leaves both as they are. Modes 33 to 38
     * show the water row, and 39 shows the level row.
     */
    public void updateCheckListVisible(int cookMode) {
        if (cookMode == 1 || cookMode == 2 || cookMode == 71) {
            mInject_water_ll.setVisibility(View.GONE);
            mRoast_level_ll.setVisibility(View.GONE);
        } else if (cookMode == 3) {
            // 低温蒸保持当前显示
        } else if (cookMode == 34 || cookMode == 35 || cookMode == 33
                || cookMode == 36 || cookMode == 37 || cookMode == 38) {
            mInject_water_ll.setVisibility(View.VISIBLE);
            mRoast_level_ll.setVisibility(View.GONE);
            // The mode-39 check stops a stored roast level from showing as a water time. For
            // example, a step saved as mode 39 with waterTime 5, then switched to 34, shows the
            // water toggle unselected.
            if (collectCbParams.getWaterTime() != 0 && collectCbParams.getMode() != 39) {
                mInject_water_tv.setSelected(true);
                mInject_water_timer_tv.setVisibility(View.VISIBLE);
                mInject_water_timer_tv.setText(getString(R.string.inject_water_num2,
                        Utils.getIntSecondToString(collectCbParams.getWaterTime())));
            } else {
                mInject_water_tv.setSelected(false);
                mInject_water_timer_tv.setVisibility(View.GONE);
            }
            Utils.setSelectedStateTV(this, mInject_water_tv);
        } else if (cookMode == 39) {
            mInject_water_ll.setVisibility(View.GONE);
            mRoast_level_ll.setVisibility(View.VISIBLE);
            // The level toggle is preselected only when the stored step itself is mode 39 with a
            // nonzero value in waterTime.
            if(collectCbParams.getWaterTime() != 0 && collectCbParams.getMode() == 39){
                mRoast_level_tv.setSelected(true);
                mRoast_level_num_tv.setVisibility(View.VISIBLE);
                mRoast_level_num_tv.setText(getString(R.string.roast_level_num, collectCbParams.getWaterTime()));
            } else {
                mRoast_level_tv.setSelected(false);
                mRoast_level_num_tv.setVisibility(View.GONE);
            }
            Utils.setSelectedStateTV(this, mRoast_level_tv);
        }
        // The pause toggle always follows the stored step's paused flag, for every mode including
        // 3.
        mHint_cooking_pause_tv.setSelected(collectCbParams.getPaused() != 0);
        Utils.setSelectedStateTV(this, mHint_cooking_pause_tv);
    }

    /**
     * Single click dispatcher for Next, the ten mode buttons, the three option toggles and the
     * offline banner.
     */
    @Override
    public void widgetClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.next_tv) {
            if(checkParamValid()){//校验参数，决定是否直接返回
                // updatePicker replaces a null step, so after views are bound this check always
                // passes.
                if (collectCbParams != null) {
                    collectCbParams.setMode(q6WheelPickerHelper.getCookMode());
                    // The temperature wheel is zero-based on the helper's minimum for the current
                    // mode. For example, item 60 with a minimum of 40 stores 100.
                    collectCbParams.setTemp(mTemp_wv.getCurrentItem()+q6WheelPickerHelper.getMinTemp());
                    int totalTime = mHour_wv.getCurrentItem() * 60 + mMinute_wv.getCurrentItem();
                    collectCbParams.setTimer(totalTime);
                    collectCbParams.setValid(1);
                    collectCbParams.setRemindText("");
                    // Runs after the mode is stored so the option fields follow the mode just
                    // saved. The result then carries the flag, position and step back under the
                    // same keys initData reads.
                    updateCheckList(q6WheelPickerHelper.getCookMode());
                    Intent intent = new Intent();
                    Bundle packet = new Bundle();
                    packet.putBoolean("isStepAdded", isAdded);
                    packet.putInt("position", currentPosition);
                    packet.putSerializable("CollectCbParams", collectCbParams);
                    intent.putExtras(packet);
                    // RouterUtil.DIYModifyResultCode is the result code; finish right after means
                    // the caller receives it on return.
                    setResult(RouterUtil.DIYModifyResultCode, intent);
                    finish();
                }
            }
        } else if (viewId == R.id.dev_classic_mode_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_classic_steammode_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_low_temp_steammode_tv, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv,
                    mDev_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv,
                    mDev_mode_tender_roast_tv);
            // Each mode button follows the same sequence: highlight itself, unhighlight the other
            // nine, set the helper's mode and reset its wheels with the argument-free initConfig.
            // The same mode code then goes to updateCheckListVisible.
            q6WheelPickerHelper.setCookMode(1);
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(1);
        } else if (viewId == R.id.dev_fast_steammode_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_fast_steammode_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_low_temp_steammode_tv, mDev_classic_steammode_tv, mDev_mode_fan_roast_tv,
                    mDev_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv,
                    mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(2);
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(2);
        } else if (viewId == R.id.dev_low_temp_steammode_tv) {// 低温蒸
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_low_temp_steammode_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv,
                    mDev_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv,
                    mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(3);// 低温蒸
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(3);
        } else if (viewId == R.id.dev_mode_fan_roast_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_fan_roast_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_low_temp_steammode_tv, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                    mDev_stereo_hotwind_tv, mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv,
                    mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(33);
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(33);
        } else if (viewId == R.id.dev_mode_stereo_hotwind_tv) { // 立体烤
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_stereo_hotwind_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_low_temp_steammode_tv, mDev_classic_steammode_tv, mDev_fast_steammode_tv, mDev_mode_fan_roast_tv,
                    mDev_mode_hard_bbq_tv, mDev_mode_hotwind_bbq_tv, mDev_mode_updown_heat_tv,
                    mDev_mode_hottwind_roast_tv, mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(38);
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(38);
        } else if (viewId == R.id.dev_mode_hard_bbq_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_hard_bbq_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_low_temp_steammode_tv, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                    mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv,
                    mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(34);
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(34);
        } else if (viewId == R.id.dev_mode_hotwind_bbq_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_hotwind_bbq_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_low_temp_steammode_tv, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                    mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hard_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hottwind_roast_tv,
                    mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(35);
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(35);
        } else if (viewId == R.id.dev_mode_updown_heat_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_updown_heat_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_low_temp_steammode_tv, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                    mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_hard_bbq_tv, mDev_mode_hottwind_roast_tv,
                    mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(36);
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(36);
        } else if (viewId == R.id.dev_mode_hottwind_roast_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_hottwind_roast_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_low_temp_steammode_tv, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                    mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hard_bbq_tv,
                    mDev_mode_tender_roast_tv);
            q6WheelPickerHelper.setCookMode(37);
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(37);
        } else if (viewId == R.id.dev_mode_tender_roast_tv) {
            Q6DevUtil.changeCollectionItemToPressed(this, mDev_mode_tender_roast_tv);
            Q6DevUtil.changeCollectionItemToUnPressed(this, mDev_low_temp_steammode_tv, mDev_classic_steammode_tv, mDev_fast_steammode_tv,
                    mDev_stereo_hotwind_tv, mDev_mode_fan_roast_tv, mDev_mode_hotwind_bbq_tv,
                    mDev_mode_updown_heat_tv, mDev_mode_hard_bbq_tv,
                    mDev_mode_hottwind_roast_tv);
            q6WheelPickerHelper.setCookMode(39);
            q6WheelPickerHelper.initConfig();
            updateCheckListVisible(39);
        } else if (viewId == R.id.inject_water_tv) {
            if (!mInject_water_tv.isSelected()) {
                showInjectWaterTimerDialog();
            } else {
                mInject_water_timer_tv.setVisibility(View.GONE);
                Utils.toggleTV(this, mInject_water_tv);
            }
        } else if (viewId == R.id.roast_level_tv) {
            if (!mRoast_level_tv.isSelected()) {
                showRoastLevelDialog();
            } else {
                mRoast_level_num_tv.setVisibility(View.GONE);
                Utils.toggleTV(this, mRoast_level_tv);
            }
        } else if (viewId == R.id.hint_cooking_pause_tv) {
            Utils.toggleTV(this, mHint_cooking_pause_tv);
        } else if (viewId == R.id.network_offline_tv) {
            // The banner's current text, set by refreshUIToOfflineMode, decides the target. The
            // network-error text opens system network settings, and the offline text opens the
            // offline help for the fixed product key.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
            }
        }
    }

    /**
     * Both dialogs report through this callback. The config tag tells them apart, and the long
     * argument carries the picked number, cast to int. A zero pick clears the stored value and
     * hides its label without changing the toggle. A nonzero pick stores it, shows it and flips
     * the toggle, which is unselected whenever the dialog opens, so it becomes selected.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.inject_water_time))) {
            if (millseconds == 0) {
                waterTime = 0;
                mInject_water_timer_tv.setVisibility(View.GONE);
            } else {
                waterTime = (int) millseconds;
                mInject_water_timer_tv.setVisibility(View.VISIBLE);
                mInject_water_timer_tv.setText(getString(R.string.inject_water_num2, Utils.getIntSecondToString(waterTime)));
                Utils.toggleTV(this, mInject_water_tv);
            }
        } else if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.roast_level))) {
            if (millseconds == 0) {
                levelNum = 0;
                mRoast_level_num_tv.setVisibility(View.GONE);
            } else {
                levelNum = (int) millseconds;
                Utils.toggleTV(this, mRoast_level_tv);
                mRoast_level_num_tv.setVisibility(View.VISIBLE);
                mRoast_level_num_tv.setText(getString(R.string.roast_level_num, levelNum));
            }
        }
    }

    /**
     * Cancelling changes nothing: the toggle stays unselected and the stored pick is kept.
     */
    @Override
    public void cancelDateSet(long millseconds) {

    }

    @Override
    public void onDestroy() {
        // Dismisses the logout dialog before the base class tears the screen down.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * 1 shows the device-offline text and 2 the network-error text. Any other value shows the
     * banner with its previous text. widgetClick compares these exact strings to choose where a
     * tap on the banner leads.
     */
    @Override
    public void refreshUIToOfflineMode(int isNotPlugin) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (isNotPlugin == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (isNotPlugin == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    /**
     * Runs on the main thread. Events for another device id or another product key are dropped
     * before the payload type is checked. Neither payload type changes this screen's state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        if (!iotId.equals(event.getIotId())) {
            return;
        }

        if (!DevUtil.isEqual(event.getProductKey(), "a17JZbZVctc")) {
            return;
        }
        if (event.getData() instanceof EventCallbackbean) {
            return;
        } else if (event.getData() instanceof DevResponsePropertiesBean) {
        }
    }

    @Override
    public void onResume() {
        // The trace begin and end calls bracket the whole resume, including the base class and the
        // analytics resume call.
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();

        MarsBuriedUtil.getInstance().onResume(this);

        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this,"onResume",true);
    }

    //注册 activity 启动时调用
    @Override
    public void onStart() {
        // Start and restart record a launch trace before the base class runs; start also brackets
        // super.onStart with page begin and end.
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    //注册 activity 重新启动时调用
    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    //注册 activity 停止时调用
    @Override
    public void onStop() {
        // The stop trace is recorded before the base class stops the screen.
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }

    //注册 activity 暂停时调用
    @Override
    public void onPause() {
        // The analytics pause call runs after the base class pause and inside the traced span.
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this,"onPause",true);
    }
}
