/*
 * Runs the assist cooking screen for one device. The mode buttons handled in widgetClick set
 * mSteamMode, and that value picks the temperature range, default temperature, default duration
 * and hour limit loaded into the temperature, hour and minute wheels. Device state comes in two
 * ways: UpdateDevInfoEvent posts, filtered by iotId and product key, fill q6ResponsePropDataBean,
 * and handler messages fill responsePropertiesBean. The start button checks both before sending a
 * start command through the panel device. A successful start writes the new mode, times and state
 * into the cached bean and returns it to the caller as the activity result; result codes from
 * child screens are passed up the same way.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvMode;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimer;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvOrderTimerLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimer;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvSetTimerLeft;
import com.aliyun.iot.ilop.page.devop.q6.device.prop.StOvState;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.EnsureDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsEnsureDialog;
import com.aliyun.iot.ilop.router.DevQ6RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.util.HxrDialog;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.wheel.OnWheelChangedListener;
import com.jzxiang.pickerview.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/q6/assist", extras = 1)
public class Q6AssistActivity extends Q6DevBaseActivity {
    public static int countTimeResultCode = 231;
    private final String TAG = Q6AssistActivity.class.getSimpleName();
    /**
     * Device id read from the launching intent's extras. It stays null when the intent has no
     * extras, and it is passed to the settings screen and the analytics map.
     */
    private String iotId;
    private WheelView mTemp_wv;
    private WheelView mHour_wv;
    private WheelView mMinute_wv;
    private TextView mStart_to_cook_tv;
    private TextView mDev_mode_unfreeze_tv;
    private TextView mDev_mode_ferment_tv;
    private TextView mDev_mode_sterilization_tv;
    private TextView mDev_mode_drying_tv;
    private TextView mDev_mode_contaminant_separation_tv;
    private TextView mDev_mode_insulation_tv;
    private NumericWheelAdapter mTempAdapter;
    private NumericWheelAdapter mHourAdapter;
    private NumericWheelAdapter mMinuteAdapter;
    private String titlename;
    private ImageView mBack_btn;
    /**
     * Latest property snapshot from UpdateDevInfoEvent. The start-button checks read it, and the
     * start callback changes it before returning it to the caller.
     */
    public Q6ResponsePropDataBean q6ResponsePropDataBean;
    /**
     * Replaced with a new instance on every initHour call, so initHour must run before
     * initTemp/updateTemp, which set fields on it and hand it to the temperature adapter.
     */
    private PickerConfig mPickerConfig;
    /**
     * Five flags, indexed by errorType - 1, so valid errorType values are 1 to 5. initCheckArray
     * must have run before any get or set, or the index is out of range.
     */
    private ArrayList<Boolean> mCheckedArray = new ArrayList<Boolean>();

    private ImageView mImg_right;

    /**
     * Kept so onDestroy can dismiss it; built only by showCookAlreadyExistDialog.
     */
    private MarsChoiseDialog cookAlreadyExistDialog;

    private TextView mSweet_warning_tv;
    private TextView mNetwork_offline_tv;

    // 65 unfreeze, 66 ferment, 67 sterilization, 68 insulation, 69 drying
    private int mSteamMode = 65;
    /**
     * Duration in minutes, set in startCooking as hours * 60 + minutes from the wheels.
     */
    private int mCookTime = 0;
    private int mTemp = 0;
    /**
     * Appointment delay sent with the start command. Any nonzero value takes the power-on check in
     * startCooking and the booked branch in the start callback.
     */
    private int appointmenttime = 0;

    /**
     * Highest hour wheel value, filled by getMaxHour for the current mode. updateMinutes compares
     * it with the hour wheel position.
     */
    private int maxHour = 0;

    /**
     * Snapshot filled only by handler message 111. checkIfDoorClosed() reads it, and
     * checkIfDevCtrlEnable uses it as a fallback source.
     */
    private DevResponsePropertiesBean<Q6ResponsePropDataBean> responsePropertiesBean;

    /**
     * Last raw payloads from onDevInfoEvent. Only their inner data is used, and it is copied into
     * q6ResponsePropDataBean.
     */
    private DevResponsePropertiesBean<Q6ResponsePropDataBean> q6ResponsePropDataBeanDevResponsePropertiesBean;
    private EventCallbackbean<Q6ResponsePropDataBean> q6EventCallbackbean;
    /**
     * Attached to both the hour and the minute wheels, so a change to either re-applies the minute
     * limits in updateMinutes.
     */
    public OnWheelChangedListener hourMinuteChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMinutes();
        }
    };
    /**
     * Rebuilds the temperature adapter for the current mode whenever the temperature wheel
     * changes.
     */
    public OnWheelChangedListener tempChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateTemp();
        }
    };

    @Override
    public void initData() {
        // iotId is also read in initView, so it is set whichever of the two the base class calls
        // first.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_assist;
    }

    @Override
    public void initView(View rootView) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
        }

        // bindViews builds the header, wheels and click handlers; every later call that touches a
        // view depends on it.
        bindViews(rootView);
    }

    /**
     * Returns the title with ModifyDevNameResultCode, whether or not a rename happened. titlename
     * is set only by onActivityResult, so it can be null here.
     */
    private void back() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("title", titlename);
        intent.putExtras(bundle);
        setResult(RouterUtil.ModifyDevNameResultCode, intent);
        finish();
    }

    private void bindViews(View rootView) {
        // The header runs first because it looks up the offline and warning text views that
        // refreshUIToOfflineMode and widgetClick use later.
        initHeader();
        mTemp_wv = (WheelView) findViewById(R.id.temp_wv);
        mHour_wv = (WheelView) findViewById(R.id.hour_wv);
        mMinute_wv = (WheelView) findViewById(R.id.minute_wv);
        mStart_to_cook_tv = (TextView) findViewById(R.id.start_to_cook_tv);
        mDev_mode_unfreeze_tv = (TextView) findViewById(R.id.dev_mode_unfreeze_tv);
        mDev_mode_ferment_tv = (TextView) findViewById(R.id.dev_mode_ferment_tv);
        mDev_mode_sterilization_tv = (TextView) findViewById(R.id.dev_mode_sterilization_tv);
        mDev_mode_drying_tv = (TextView) findViewById(R.id.dev_mode_drying_tv);
        mDev_mode_contaminant_separation_tv = (TextView) findViewById(R.id.dev_mode_contaminant_separation_tv);
        mDev_mode_insulation_tv = (TextView) findViewById(R.id.dev_mode_insulation_tv);

        mDev_mode_unfreeze_tv.setOnClickListener(this);
        mDev_mode_ferment_tv.setOnClickListener(this);
        mDev_mode_sterilization_tv.setOnClickListener(this);
        mDev_mode_drying_tv.setOnClickListener(this);
        mDev_mode_contaminant_separation_tv.setOnClickListener(this);
        mDev_mode_insulation_tv.setOnClickListener(this);

        // The order matters: initHour creates mPickerConfig, and initTemp writes mDefaultTemp into
        // it. The change listeners are added only afterwards, so the first setup does not fire
        // them.
        initHour();
        initTemp();
        mTemp_wv.addChangingListener(tempChangedListener);
        mHour_wv.addChangingListener(hourMinuteChangedListener);
        mMinute_wv.addChangingListener(hourMinuteChangedListener);
        // Looks up the start button again from rootView, replacing the findViewById result above,
        // then gives it the shared click handler.
        mStart_to_cook_tv = (TextView) rootView.findViewById(R.id.start_to_cook_tv);
        mStart_to_cook_tv.setOnClickListener(this);
        initCheckArray();
    }

    /**
     * Fills the five flags read by checkIfCookingTimeHasBeenSet, updateui and the handler. Calling
     * it twice would add five more entries.
     */
    private void initCheckArray() {
        mCheckedArray.add(false);
        mCheckedArray.add(false);
        mCheckedArray.add(false);
        mCheckedArray.add(false);
        mCheckedArray.add(false);
    }

    /**
     * Returns at once on a null item. Otherwise it only reads the door state, state value and
     * first flag, and changes no view.
     */
    private void updateui(Q6ResponsePropDataBean item) {
        if (item == null) {
            return;
        }

        if (item.getStOvDoorState() != null) {
            item.getStOvDoorState().getValue();
        }
        boolean isCookingTimeSet = mCheckedArray.get(0);
        if (item.getStOvState() != null) {
            item.getStOvState().getValue();
        }

    }

    /**
     * A nonzero device error code closes this screen with QuitSteamErrorCode so the caller can
     * react. A null item or null error code leaves it open.
     */
    private void updateErrorUI(Q6ResponsePropDataBean item) {
        if (item != null && item.getErrorCode() != null && item.getErrorCode().getValue() != 0) {
            setResult(RouterUtil.QuitSteamErrorCode, new Intent());
            finish();
        }
    }


    /**
     * Maps the mode's default temperature to a wheel index by subtracting the same lower bound
     * updateTemp uses. For mode 68 the range starts at 40, so the default 80 becomes index 40; for
     * mode 67 the default 100 is index 0. updateTemp runs first so the index refers to the new
     * adapter.
     */
    public void initTemp() {
        updateTemp();
        if (this.mSteamMode == 65) {
            mPickerConfig.mDefaultTemp = 40;
            mTemp_wv.setCurrentItem(40 - 35);
        } else if (this.mSteamMode == 66) {
            mPickerConfig.mDefaultTemp = 38;
            mTemp_wv.setCurrentItem(38 - 35);
        } else if (this.mSteamMode == 67) {
            mPickerConfig.mDefaultTemp = 100;
            mTemp_wv.setCurrentItem(100 - 100);
        } else if (this.mSteamMode == 69) {
            mPickerConfig.mDefaultTemp = 60;
            mTemp_wv.setCurrentItem(60 - 35);
        } else if (this.mSteamMode == 68) {
            mPickerConfig.mDefaultTemp = 80;
            mTemp_wv.setCurrentItem(80 - 40);
        }
        mTemp_wv.setCyclic(mPickerConfig.cyclic);
    }

    /**
     * Ranges per mode: 65 and 69 use 35-80, 66 uses 35-50, 67 uses 100-120, and 68 uses 40-90. If
     * mSteamMode matched none of them, the previous adapter would be reused. getMinTemp must keep
     * the same lower bounds, because startCooking adds them to the wheel index.
     */
    public void updateTemp() {
        if (this.mSteamMode == 65) {
            mTempAdapter = new NumericWheelAdapter(this, 35, 80, "%02d", mPickerConfig.mTemp);
        } else if (this.mSteamMode == 66) {
            mTempAdapter = new NumericWheelAdapter(this, 35, 50, "%02d", mPickerConfig.mTemp);
        } else if (this.mSteamMode == 67) {
            mTempAdapter = new NumericWheelAdapter(this, 100, 120, "%02d", mPickerConfig.mTemp);
        } else if (this.mSteamMode == 69) {
            mTempAdapter = new NumericWheelAdapter(this, 35, 80, "%02d", mPickerConfig.mTemp);
        } else if (this.mSteamMode == 68) {
            mTempAdapter = new NumericWheelAdapter(this, 40, 90, "%02d", mPickerConfig.mTemp);
        }
        mTempAdapter.setConfig(mPickerConfig);
        mTemp_wv.setViewAdapter(mTempAdapter);
    }

    /**
     * Fills maxHour before building the hour adapter, so the hour wheel runs from 0 to maxHour.
     * The default duration is split into hour and minute positions; for mode 68, 120 minutes gives
     * hour 2 and minute 0. updateMinutes must install the minute adapter before the minute
     * position is set.
     */
    private void initHour() {
        getMaxHour();
        mPickerConfig = new PickerConfig();
        mPickerConfig.mType = Type.HOURS_MINS_5;
        int defaultTime = getDefaultTime();
        mPickerConfig.mCurrentHour = defaultTime / 60;
        mPickerConfig.mCurrentMinute = defaultTime % 60;
        mHourAdapter = new NumericWheelAdapter(this, 0, maxHour, "%02d", mPickerConfig.mHour);
        mHourAdapter.setConfig(mPickerConfig);
        mHour_wv.setViewAdapter(mHourAdapter);
        mHour_wv.setCurrentItem(mPickerConfig.mCurrentHour);
        mHour_wv.setCyclic(mPickerConfig.cyclic);
        updateMinutes();
        mMinute_wv.setCurrentItem(mPickerConfig.mCurrentMinute);
        mMinute_wv.setCyclic(mPickerConfig.cyclic);
    }

    /**
     * Default duration in minutes per mode. Any unlisted mode falls back to 20.
     */
    private int getDefaultTime() {

        if (this.mSteamMode == 65) {
            return 20;
        } else if (this.mSteamMode == 66) {
            return 60;
        } else if (this.mSteamMode == 67) {
            return 20;
        } else if (this.mSteamMode == 68) {
            return 120;
        } else if (this.mSteamMode == 69) {
            return 30;
        } else {
            return 20;
        }
    }

    /**
     * Every listed mode sets 5. For any other mode, maxHour keeps its previous value.
     */
    private void getMaxHour() {
        if (this.mSteamMode == 65) {
            maxHour = 5;
        } else if (this.mSteamMode == 68) {
            maxHour = 5;
        } else if (this.mSteamMode == 66) {
            maxHour = 5;
        } else if (this.mSteamMode == 67) {
            maxHour = 5;
        } else if (this.mSteamMode == 69) {
            maxHour = 5;
        }
    }


    /**
     * Called on setup and on every hour or minute change. When both wheels are at 0 it moves the
     * minute to 1, so the duration the wheels can give is never zero. When the hour reaches
     * maxHour it moves the minute back to 0, so the longest duration is maxHour:00, which is 5:00
     * for the listed modes.
     */
    public void updateMinutes() {
        getMaxHour();
        if (this.mSteamMode == 65 ||
                this.mSteamMode == 68 ||
                this.mSteamMode == 67 ||
                this.mSteamMode == 69 ||
                this.mSteamMode == 66) {
            minMinute = 0;
            maxMinute = 59;
            if (mHour_wv.getCurrentItem() == 0 && mMinute_wv.getCurrentItem() == 0) {
                mMinute_wv.setCurrentItem(1);
            }
            if (mHour_wv.getCurrentItem() == maxHour) {
                mMinute_wv.setCurrentItem(0);
            }
        }

        // The minute adapter is rebuilt on every call with the bounds from minMinute and
        // maxMinute, declared below.
        mMinuteAdapter = new NumericWheelAdapter(this, minMinute, maxMinute, "%02d", mPickerConfig.mMinute);
        mMinuteAdapter.setConfig(mPickerConfig);
        mMinute_wv.setViewAdapter(mMinuteAdapter);
    }

    /**
     * Fixed at 0 to 59 by updateMinutes for all listed modes; they are fields so the adapter build
     * reads a single source.
     */
    private int minMinute = 0;
    private int maxMinute = 59;

    /**
     * The left toolbar action behaves like the back key and returns the title; the right action
     * opens the device settings screen for iotId.
     */
    private void initHeader() {
        ToolbarHelper.setToolBarRightImg(this, getResources().getString(R.string.dev_assist), R.mipmap.icon_more_dark,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DevQ6RouterUtil.goToQ6DeviceSettingActivity(Q6AssistActivity.this, iotId);
                    }
                });
        mSweet_warning_tv = (TextView) findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        // Both hint views start hidden; refreshUIToOfflineMode shows the offline one.
        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }


    /**
     * Each handled mode button sets mSteamMode, highlights itself, clears the other buttons, and
     * then rebuilds the hour wheel and then the temperature wheel, in that order for the reason
     * given in bindViews.
     */
    @Override
    public void widgetClick(View v) {
        int id = v.getId();
        if (id == R.id.dev_mode_unfreeze_tv) {
            mSteamMode = 65;
            Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_unfreeze_tv);
            Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_ferment_tv, mDev_mode_sterilization_tv, mDev_mode_drying_tv, mDev_mode_contaminant_separation_tv, mDev_mode_insulation_tv);
            initHour();
            initTemp();
        } else if (id == R.id.dev_mode_ferment_tv) {
            mSteamMode = 66;
            Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_ferment_tv);
            Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_unfreeze_tv, mDev_mode_sterilization_tv, mDev_mode_drying_tv, mDev_mode_contaminant_separation_tv, mDev_mode_insulation_tv);
            initHour();
            initTemp();
        } else if (id == R.id.dev_mode_sterilization_tv) {
            mSteamMode = 67;
            Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_sterilization_tv);
            Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_unfreeze_tv, mDev_mode_ferment_tv, mDev_mode_drying_tv, mDev_mode_contaminant_separation_tv, mDev_mode_insulation_tv);
            initHour();
            initTemp();
        } else if (id == R.id.dev_mode_drying_tv) {
            mSteamMode = 69;
            Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_drying_tv);
            Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_unfreeze_tv, mDev_mode_ferment_tv, mDev_mode_sterilization_tv, mDev_mode_contaminant_separation_tv, mDev_mode_insulation_tv);
            initHour();
            initTemp();
        } else if (id == R.id.dev_mode_insulation_tv) {
            mSteamMode = 68;
            Q6DevUtil.changeSteamItemToPressed(this, mDev_mode_insulation_tv);
            Q6DevUtil.changeSteamItemToUnPressed(this, mDev_mode_unfreeze_tv, mDev_mode_ferment_tv, mDev_mode_sterilization_tv, mDev_mode_drying_tv, mDev_mode_contaminant_separation_tv);
            initHour();
            initTemp();
        } else if (id == R.id.start_to_cook_tv) {
            // The start chain stops at the first failure: the control check with opcode 122, the
            // door check, and a nonzero oven state, which shows the hint to stop the running cook
            // first.
            if (!checkIfDevCtrlEnable(122)) {
                return;
            }
            if (!checkIfDoorClosed(q6ResponsePropDataBean)) {

                return;
            }
            if(q6ResponsePropDataBean.getStOvState().getValue() != 0){
                showToast(R.string.hint_cookmenu_dev_running_stop);
                return;
            }

            startCooking();
        } else if (id == R.id.network_offline_tv) {
            // The label text set by refreshUIToOfflineMode doubles as the state here. A network
            // error opens the system network settings, and a device-offline error opens the
            // offline help screen for the fixed product key.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
            }
        }
    }


    /**
     * Reads the door from responsePropertiesBean, not q6ResponsePropDataBean, and asks the user to
     * close the door when it is not reported closed.
     */
    private boolean checkIfCookEnableWithSuggestion() {
        if (!checkIfDoorClosed()) {
            showEnsureDoorStateDialog();
            return false;
        }

        return true;
    }

    /**
     * errorType is 1-based; a value of 1 reads flag 0.
     */
    private boolean checkIfCookingTimeHasBeenSet(int errorType) {
        return mCheckedArray.get(errorType - 1);
    }

    /**
     * Refuses when devStatus is 3, showing the offline hint. If the operation check fails on the
     * event snapshot, it copies in the handler snapshot and tries once more before reporting a
     * timeout. Last, a nonzero device error blocks the opcode unless DevUtil lists it as allowed
     * for that error under the product key.
     */
    private boolean checkIfDevCtrlEnable(int opcode) {
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }

        if (!DevUtil.checkIfOperationEnable(panelDevice, this.q6ResponsePropDataBean)) {
            if (responsePropertiesBean != null) {
                this.q6ResponsePropDataBean = responsePropertiesBean.getData();
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, this.q6ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }

        if (this.q6ResponsePropDataBean != null && this.q6ResponsePropDataBean.getErrorCode() != null
                && this.q6ResponsePropDataBean.getErrorCode().getValue() != 0
                && !DevUtil.checkIfDevErrorEnable("a17JZbZVctc", opcode, Q6DevUtil.getErrorCode(q6ResponsePropDataBean))) {
            showToast(R.string.hint_error_warning);
            return false;
        }

        return true;
    }

    /**
     * Treats a door value of 0 as closed. Any missing bean, data or door field counts as not
     * closed.
     */
    private boolean checkIfDoorClosed() {
        return (this.responsePropertiesBean != null && this.responsePropertiesBean.getData() != null
                && this.responsePropertiesBean.getData().getStOvDoorState() != null
                && this.responsePropertiesBean.getData().getStOvDoorState().getValue() == 0);
    }


    /**
     * String.valueOf turns a null result into "null", so the log line runs even when the result is
     * null.
     */
    private IPanelCallback setEqPropsCallBack = (error, result) -> {
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setEqPropsCallBack" + result);
        }

    };


    /**
     * The first argument is the success flag of IPanelCallback.onComplete, as the anonymous
     * callback in startCooking shows. After a successful stop it waits 2000 ms on a daemon Timer,
     * cancels that timer so its thread ends, and then posts startCooking to the main thread,
     * because startCooking reads the wheels and may show a dialog.
     */
    private IPanelCallback setStopCookingCallBack = (error, result) -> {
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setStopCookingCallBack" + result);
        }
        if (error) {
            Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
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

    };
    /**
     * On success it writes into the cached bean what the device was just told to do: state 1 when
     * an appointment was set, state 2 otherwise, plus the mode, the set and remaining cook time,
     * and the set and remaining order time. The caller receives it with SteamResultCode before any
     * device report arrives. If the bean is null, nothing is sent back and the screen stays open.
     */
    private IPanelCallback setSteamCookingTimeCallBack = (error, result) -> {
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setSteamCookingTimeCallBack" + result);
        }
        if (error) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (q6ResponsePropDataBean != null) {



                HashMap<String, String> buried = new HashMap<>();
                if (appointmenttime != 0) {
                    StOvState aState = new StOvState(1);
                    q6ResponsePropDataBean.setStOvState(aState);
                    buried.put("isBook", "1");
                } else {
                    buried.put("isBook", "0");
                    StOvState aState2 = new StOvState(2);
                    q6ResponsePropDataBean.setStOvState(aState2);
                }
                StOvMode steamModeState = new StOvMode(mSteamMode);
                q6ResponsePropDataBean.setStOvMode(steamModeState);
                StOvSetTimer aState3 = new StOvSetTimer(mCookTime);
                q6ResponsePropDataBean.setStOvSetTimer(aState3);
                StOvSetTimerLeft aState5 = new StOvSetTimerLeft(mCookTime);
                q6ResponsePropDataBean.setStOvSetTimerLeft(aState5);
                StOvOrderTimer appointmentTime = new StOvOrderTimer(appointmenttime);
                q6ResponsePropDataBean.setStOvOrderTimer(appointmentTime);
                StOvOrderTimerLeft orderLeftTime = new StOvOrderTimerLeft(appointmenttime);
                q6ResponsePropDataBean.setStOvOrderTimerLeft(orderLeftTime);
                //埋点
                buried.put("deviceType", "Q6BC");
                buried.put("mode", String.valueOf(mSteamMode));
                if (!TextUtils.isEmpty(iotId)) {
                    buried.put("iotId", iotId);
                }
                MarsBuriedUtil.getInstance().onEventObjectWithUser("SMART_CONTROL_STEAM_TOAST_START", buried);

                bundle.putSerializable("responsePropertiesBean", q6ResponsePropDataBean);
                intent.putExtras(bundle);
                setResult(RouterUtil.SteamResultCode, intent);
                finish();
            }
        } else {
            showToast(R.string.error_start_steam_power_failed);

        }

    };

    /**
     * The temperature is the wheel index plus the mode's lower bound; for mode 65 at index 5, that
     * is 35 + 5 = 40. The duration is hours * 60 + minutes; hour 1 and minute 30 give 90.
     */
    private void startCooking() {
        mTemp = mTemp_wv.getCurrentItem() + getMinTemp(mSteamMode);
        mCookTime = mHour_wv.getCurrentItem() * 60 + mMinute_wv.getCurrentItem();

        // An appointment with system power at 0 does not start. The dialog asks the user to power
        // the device on and press start again, and its button only sends the power-on command.
        if(appointmenttime != 0 &&  q6ResponsePropDataBean.getSysPower().getValue() == 0){
            HxrDialog.builder(this)
                    .setTitle("")
                    .setContent("预约蒸烤模式需先开启设备，请在开机后再次点击\"一键启动\"")
                    .setLeftColorRes(getResources().getColor(R.color.color_4178F5))
                    .setLeftTxet("确认开机")
                    .setLeftClick(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getPanelDevice().setSysPower(1, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean isSuccess, @Nullable Object result) {

                                }
                            });
                            dialog.dismiss();
                        }
                    })
                    .show();
        }else{
            getPanelDevice().startCooking(this.mSteamMode, mTemp, this.mCookTime, appointmenttime, setSteamCookingTimeCallBack);
        }
    }

    /**
     * Must match the lower bounds in updateTemp, or the temperature sent would be shifted from the
     * one shown. Any unlisted mode falls back to 35.
     */
    private int getMinTemp(int steamMode) {
        if (steamMode == 65) {
            return 35;
        } else if (steamMode == 66) {
            return 35;
        } else if (steamMode == 67) {
            return 100;
        } else if (steamMode == 69) {
            return 35;
        } else if (steamMode == 68) {
            return 40;
        }
        return 35;

    }


    /**
     * errorType is 1-based like checkIfCookingTimeHasBeenSet, so it writes slot errorType - 1.
     */
    private void updateCookingTimeCheckArray(int errorType, boolean isChecked) {
        mCheckedArray.set(errorType - 1, isChecked);
    }

    /**
     * Clears all flags in place and keeps the list size at five.
     */
    private void updateCookingTimeAllToFalse() {
        for (int i = 0; i < mCheckedArray.size(); i++) {
            mCheckedArray.set(i, false);
        }
    }

    /**
     * A finish request from a child screen closes this one too and passes the same code up. A
     * rename stores the new title for back(), and a steam error is passed up as
     * QuitSteamErrorCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            setResult(RouterUtil.FinishResultCode, new Intent());
            finish();
            return;
        }
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
            // Assumes the rename result carries extras with a "title" entry.
            titlename = data.getExtras().getString("title");
        } else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.QuitSteamErrorCode) {
            setResult(RouterUtil.QuitSteamErrorCode, new Intent());
            finish();
        }
    }


    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();


    }

    /**
     * Dismisses the stored dialog before the base teardown so it does not outlive the activity's
     * window.
     */
    @Override
    public void onDestroy() {

        if (cookAlreadyExistDialog != null) {
            cookAlreadyExistDialog.dismiss();
            cookAlreadyExistDialog = null;
        }
        super.onDestroy();

    }

    /**
     * Delivered on the main thread. Events for another iotId or product key are dropped. Both
     * payload shapes end up replacing q6ResponsePropDataBean, which the start checks read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent aEvent) {
        Log.i(TAG, "message is " + aEvent.getMessage());

        if (!iotId.equals(aEvent.getIotId())) {
            return;
        }

        if (!DevUtil.isEqual(aEvent.getProductKey(), "a17JZbZVctc")) {
            return;
        }


        if (aEvent.getData() instanceof EventCallbackbean) {
            q6EventCallbackbean = (EventCallbackbean<Q6ResponsePropDataBean>) aEvent.getData();
            q6ResponsePropDataBean = q6EventCallbackbean.getItems();
            updateui(q6ResponsePropDataBean);

        } else if (aEvent.getData() instanceof DevResponsePropertiesBean) {
            q6ResponsePropDataBeanDevResponsePropertiesBean = (DevResponsePropertiesBean<Q6ResponsePropDataBean>) aEvent.getData();
            q6ResponsePropDataBean = q6ResponsePropDataBeanDevResponsePropertiesBean.getData();
            updateui(q6ResponsePropDataBean);

        }

    }


    /**
     * 刷新界面, 进入离线模式, 显示离线提示并禁用启动按钮
     */
    @Override
    public void refreshUIToOfflineMode(int errCode) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        mStart_to_cook_tv.setClickable(false);
        // Only codes 1 and 2 set a label. Any other code shows the view with its previous text,
        // and widgetClick then matches neither branch.
        if (errCode == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (errCode == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    /**
     * 刷新界面, 进入在线模式
     */
    @Override
    public void refreshUIToOnline() {
        // Turns the start button back on and hides the offline label.
        mNetwork_offline_tv.setVisibility(View.GONE);
        mStart_to_cook_tv.setClickable(true);
    }


    /**
     * Builds the stop-current-cook choice. Confirming runs the control check with opcode 0 and
     * sends operation 2; setStopCookingCallBack then starts the new cook after a successful stop.
     */
    public void showCookAlreadyExistDialog() {
        cookAlreadyExistDialog = new MarsChoiseDialog(this, getContextView(), MarsChoiseDialog.CURRENT_COOKING_STOP_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                if (!checkIfDevCtrlEnable(0)) {
                    return;
                }
                getPanelDevice().setStOvOperation(2, setStopCookingCallBack);
            }

            @Override
            public void cancelBtnListener() {

            }
        });
    }


    /**
     * The only button callback is empty, so the dialog has no effect beyond informing the user.
     */
    @Override
    public void showEnsureDoorStateDialog() {
        new MarsEnsureDialog(this, getContextView(), getResources().getString(R.string.hint_check_if_steam_door_closed), new EnsureDialogInterface() {
            @Override
            public void okBtnListener() {


            }
        });
    }

    /**
     * Message 111 carries a DevResponsePropertiesBean, which is stored as responsePropertiesBean
     * for checkIfDoorClosed() and the fallback in checkIfDevCtrlEnable. The door and state reads
     * that follow change nothing.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 111) {
                DevResponsePropertiesBean devInfo = (DevResponsePropertiesBean) msg.obj;
                responsePropertiesBean = devInfo;


                if (responsePropertiesBean == null || responsePropertiesBean.getData() == null) {
                    return;
                }

                if (responsePropertiesBean.getData().getStOvDoorState() != null) {
                    responsePropertiesBean.getData().getStOvDoorState().getValue();
                }
                if (!mCheckedArray.get(0)) {
                }
                if (responsePropertiesBean != null && responsePropertiesBean.getData() != null
                        && responsePropertiesBean.getData().getStOvState() != null) {
                    responsePropertiesBean.getData().getStOvState().getValue();
                }
            }
        }
    };

    /**
     * The back key returns the same title result as the toolbar back action.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The page-trace begin and end calls wrap super.onStart so the traced span covers the base
     * class work; onCreate, onPause and onResume use the same pattern.
     */
    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);

        PageManger.onTracePageBegin(this, "onStart", true);

        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();

        // The analytics pause is recorded after the base onPause and inside the traced span.
        MobclickAgent.onPause(this);

        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }


    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // The buried-point tracker is notified after the base onResume, while the trace span is
        // still open.
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }


}
