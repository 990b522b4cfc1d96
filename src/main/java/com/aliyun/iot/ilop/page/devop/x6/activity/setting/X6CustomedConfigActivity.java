/*
 * Settings screen for one hood device that shows and edits four device properties: the
 * stove-linked default fan level, light linkage, voice volume and an auto power-off timer.
 * Property reports arrive as main-thread EventBus events, are cached in the Temp and time fields,
 * and are drawn by updateui. Every user action first passes checkIfDevCtrlEnable, then sends one
 * command through getPanelDevice(). The command's callback either confirms the new value or
 * restores the last confirmed one. The offline banner is shown or hidden by the base-class refresh
 * callbacks and links to network settings or offline help.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.x6.activity.X6DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.x6.device.tsl.X6ResponsePropDataBean;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevHoodViewUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.TextThumbSeekBar;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.listener.OnKeyListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/x6/customed_config", extras = 1)
public class X6CustomedConfigActivity extends X6DevBaseActivity implements OnDateSetListener {

    private final  String TAG = X6CustomedConfigActivity.class.getSimpleName();
    /**
     * Latest property snapshot, replaced on each matching event; checkIfDevCtrlEnable also reloads
     * it from responsePropertiesBean. It can be null before the first report, and every reader
     * checks for that.
     */
    private X6ResponsePropDataBean x6ResponsePropDataBean;

    // 是否打开厨电默认档位
    private ToggleButton mDev_setting_hood_default_level_tb;
    private ToggleButton mDev_light_chain_reaction_tb;

    private LinearLayout mHood_speed_ll;
    private TextView mHood_mode_slow_tv,mHood_mode_middle_tv,mHood_mode_fast_tv;
    private TextView mNetwork_offline_tv;
    private TextView mDev_hood_auto_off_tv;
    private TextView  mHint_dev_hood_auto_poweroff_tv;
    private TextThumbSeekBar mSeekbar;
    private TimePickerDialog mHoodAutoOffDialog;

    private String iotId;
    private String nickName;
    /**
     * Last timer value the device confirmed, in minutes; 0 is drawn with the "close" text.
     */
    private int hoodAutoOffTime = 0;
    /**
     * Value sent with setHoodOffTimer; it is copied into hoodAutoOffTime only when the device
     * accepts it.
     */
    private int pendingHoodAutoOffTime = 0;
    /**
     * -1 until a report arrives; updateLightDefault ignores -1, so the toggle keeps whatever state
     * it has.
     */
    private int TempHoodLightLink = -1;
    /**
     * Value being sent, or the value now drawn; 0 is off, and 1 to 3 are slow, middle and fast.
     */
    private int TempHoodStoveLink = -1;
    /**
     * Last value the device confirmed; setHoodStoveLinkCallBack puts it back into
     * TempHoodStoveLink when a write fails.
     */
    private int lastHoodStoveLink = -1;
    /**
     * -1 until the device reports a volume; updateui passes it to the seek bar as is.
     */
    private int TempVoiceVolume = -1;


    @Override
    public int bindLayout() {
        return R.layout.activity_x6_customed_config;
    }

    @Override
    public void initView(View contentView) {
        bindViews(contentView);
    }

    /**
     * Looks up every view and wires its listeners. Clicks on the three speed labels, the timer row
     * and the banner are all handled in widgetClick. The banner starts hidden until the base class
     * reports an offline state.
     */
    private void bindViews(View contentView){
        ToolbarHelper.setToolBar(this, getString(R.string.dev_smart_setting));

        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
        mNetwork_offline_tv.setVisibility(View.GONE);
        mHood_speed_ll = (LinearLayout) findViewById(R.id.hood_speed_ll);
        mHood_mode_slow_tv = (TextView) findViewById(R.id.hood_mode_slow_tv);
        mHood_mode_middle_tv = (TextView) findViewById(R.id.hood_mode_middle_tv);
        mHood_mode_fast_tv = (TextView) findViewById(R.id.hood_mode_fast_tv);
        mDev_setting_hood_default_level_tb = (ToggleButton) findViewById(R.id.dev_setting_hood_default_level_tb);
        mDev_hood_auto_off_tv = (TextView) findViewById(R.id.dev_hood_auto_off_tv);
        mHint_dev_hood_auto_poweroff_tv = (TextView) findViewById(R.id.hint_dev_hood_auto_poweroff_tv);
        mDev_light_chain_reaction_tb = (ToggleButton) findViewById(R.id.dev_light_chain_reaction_tb);

        mHood_mode_slow_tv.setOnClickListener(this);
        mHood_mode_middle_tv.setOnClickListener(this);
        mHood_mode_fast_tv.setOnClickListener(this);
        mDev_hood_auto_off_tv.setOnClickListener(this);

        mSeekbar = (TextThumbSeekBar) findViewById(R.id.seekbar);

        mDev_setting_hood_default_level_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // When the gate refuses, the toggle has already flipped on screen, so it is
                // redrawn from TempHoodStoveLink to undo the flip.
                if (checkIfDevCtrlEnable(133)) {
                    if (on) {
                        // Turning on shows the speed row at once and asks for middle level (2) as
                        // the default. If the write fails, the callback hides the row again, as
                        // long as the last confirmed value was 0 or -1.
                        mHood_speed_ll.setVisibility(View.VISIBLE);
                        TempHoodStoveLink = 2;
                        getPanelDevice().setHoodStoveLink(TempHoodStoveLink, setHoodStoveLinkCallBack);
                    } else {
                        TempHoodStoveLink = 0;
                        getPanelDevice().setHoodStoveLink(TempHoodStoveLink, setHoodStoveLinkCallBack);
                    }
                } else {
                    updateHoodStoveLink(TempHoodStoveLink);
                }

            }
        });

        mDev_light_chain_reaction_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (checkIfDevCtrlEnable(133)) {
                    // No UI update follows success: the toggle already shows the new state; a
                    // failure shows a toast and puts the toggle back.
                    getPanelDevice().setHoodLightLink((on ? 1 : 0), (b, data) -> {
                        if (!b) {
                            showToast(R.string.err_operate_failed_time_out);
                            updateLightDefault(on ? 0 : 1);
                        }
                    });
                } else {
                    // Undoes the flip: a refused switch to on calls updateLightDefault(0), which
                    // draws the toggle off again.
                    updateLightDefault(on ? 0 : 1);
                }
            }
        });


        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is sent only when the finger lifts, so one drag sends a single
                // command with the final progress.
                if (checkIfDevCtrlEnable(133)) {
                    getPanelDevice().setVoiceVolume(seekBar.getProgress(), setEqPropsCallBack);
                }
            }
        });
    }

    /**
     * Gate for every command. It checks three things in order and returns true only if all pass.
     * First, a status of 3 means offline. Second, DevUtil must accept the operation for the cached
     * snapshot; this is retried once with a fresh snapshot from responsePropertiesBean. Third, a
     * nonzero device error code must still allow funcId. Each failure shows its own toast. Every
     * caller passes 133.
     */
    private boolean checkIfDevCtrlEnable(int funcId) {

        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }

        // A stale or null snapshot may fail here. The snapshot is therefore refreshed and checked
        // a second time before the command is refused.
        if (!DevUtil.checkIfOperationEnable(panelDevice, "a1q40KxDOZm", x6ResponsePropDataBean)) {
            if (null != responsePropertiesBean) {
                x6ResponsePropDataBean = responsePropertiesBean.getData();
            }

            if (!DevUtil.checkIfOperationEnable(panelDevice, "a1q40KxDOZm", x6ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }

        List<Integer> allowedErrorCodes = new ArrayList<>();

        // An error code of 0, or no error property at all, skips the error check entirely.
        if (null != x6ResponsePropDataBean && null != x6ResponsePropDataBean.getErrorCode() && x6ResponsePropDataBean.getErrorCode().getValue() != 0) {
            if (!DevUtil.checkIfDevErrorEnable("a1q40KxDOZm", funcId, DevUtil.getErrorCode(x6ResponsePropDataBean.getErrorCode().getValue()))) {
                showToast(R.string.hint_error_warning);
                return false;
            }
        }
        return true;

    }

    @Override
    public void initData() {
        // Reads the device id and nickname from the launch extras; both stay null when no extras
        // are given.
        final Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            iotId = bundle.getString("iotId");
            nickName = bundle.getString("nickName");
        }
    }

    /**
     * Used by the volume command; success needs no redraw because the seek bar already shows the
     * chosen value.
     */
    private IPanelCallback setEqPropsCallBack = (b, data) -> {

        if (!TextUtils.isEmpty(String.valueOf(data))) {
            Log.d(TAG, "setEqPropsCallBack" + data);
        }

        if (!b) {
            showToast(R.string.err_operate_failed_time_out);
        }
    };

    /**
     * On success the sent value becomes the confirmed one and is drawn. On failure the last
     * confirmed value is restored. For example, confirmed 1, then the user taps fast: Temp becomes
     * 3, the write fails, Temp goes back to 1 and the slow label is highlighted again.
     */
    private IPanelCallback setHoodStoveLinkCallBack = (b, data) -> {

        if (!TextUtils.isEmpty(String.valueOf(data))) {
            Log.d(TAG, "setStopCookingCallBack" + data);
        }

        if (b) {
            lastHoodStoveLink = TempHoodStoveLink;
            updateHoodStoveLink(TempHoodStoveLink);
        } else {
            showToast(R.string.err_operate_failed);
            TempHoodStoveLink = lastHoodStoveLink;
            updateHoodStoveLink(TempHoodStoveLink);
        }

    };

    /**
     * Only success changes the stored timer and its label; a failure shows a toast and leaves the
     * label at the old value.
     */
    private IPanelCallback setHoodAutoOffTimeCallBack = (b, data) -> {

        if (!TextUtils.isEmpty(String.valueOf(data))) {
            Log.d(TAG, "setStopCookingCallBack" + data);
        }

        if (b) {
            hoodAutoOffTime = pendingHoodAutoOffTime;
            updateTimePicker(hoodAutoOffTime);
        } else {
            showToast(R.string.err_operate_failed);
        }

    };

    /**
     * The picker is built once and reused, with a range of 0 to 10 in the minutes type. Its tag is
     * what onDateSet compares against. The key listener returns false, so keys keep their default
     * handling.
     */
    private void showHoodAutoOffDialog() {
        if (mHoodAutoOffDialog == null) {
            mHoodAutoOffDialog = new TimePickerDialog.Builder()
                    .setTag(getResources().getString(R.string.dev_hood_auto_poweroff))
                    .setTitle("")
                    .setMinValue(0)
                    .setMaxValue(10)
                    .setType(Type.MINS)
                    .setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKeyListener(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return false;
                        }
                    })
                    .setCallBack(this)
                    .build();
        }

        // Skips show when the fragment is already added, so a second tap while the picker is open
        // does not add it again.
        if (!mHoodAutoOffDialog.isAdded())
            mHoodAutoOffDialog.show(getFragmentManager(), "hood_auto_off");
    }


    private void updateHoodStoveLink(int value) {

        // 0 (or -1, not reported yet) means off; 1, 2 and 3 select slow, middle and fast.
        if (value <= 0) {
            mHood_speed_ll.setVisibility(View.GONE);
            mDev_setting_hood_default_level_tb.setToggleOff();
        } else {
            mHood_speed_ll.setVisibility(View.VISIBLE);
            mDev_setting_hood_default_level_tb.setToggleOn();
            // A value above 3 still shows the row and turns the toggle on, but highlights no speed
            // label.
            if (value == 1) {
                DevHoodViewUtil.turnOnSlowSpeed(this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, null);
            } else if (value == 2) {
                DevHoodViewUtil.turnOnMiddleSpeed(this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, null);
            } else if (value == 3) {
                DevHoodViewUtil.turnOnFastSpeed(this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, null);
            }
        }
    }

    /**
     * Only 0 and 1 change the toggle; any other value, including -1, leaves it as it is.
     */
    private void updateLightDefault(int value) {
        if (value == 0) {
            mDev_light_chain_reaction_tb.setToggleOff();
        } else if (value == 1) {
            mDev_light_chain_reaction_tb.setToggleOn();
        }
    }

    /**
     * 0 shows the "close" text; any other value is cast to int and formatted by the minutes
     * helper.
     */
    private void updateTimePicker(long setTimeLong) {
        if (setTimeLong == 0) {
            mDev_hood_auto_off_tv.setText(getString(R.string.close));
        } else {
            mDev_hood_auto_off_tv.setText(Utils.getIntMinsToString3((int) setTimeLong));
        }
    }

    /**
     * Each property overwrites its cached value only when its report time is nonzero. A property
     * without a report time therefore keeps the earlier value, and the screen is then redrawn from
     * the cache.
     */
    private void updateui(X6ResponsePropDataBean dataBean) {

        if (null != dataBean) {
            // The reported level becomes both the value being drawn and the confirmed value, so a
            // later failed write reverts to what the device last reported.
            if (null != dataBean.getHoodStoveLink() && dataBean.getHoodStoveLink().getTime() != 0) {
                TempHoodStoveLink = dataBean.getHoodStoveLink().getValue();
                lastHoodStoveLink = TempHoodStoveLink;
            }

            // With -1 the speed row is hidden and the toggle set off, as nothing has been
            // reported.
            updateHoodStoveLink(TempHoodStoveLink);

            if (null != dataBean.getVoiceVolume() && dataBean.getVoiceVolume().getTime() != 0) {
                TempVoiceVolume = dataBean.getVoiceVolume().getValue();
            }
            mSeekbar.setProgress(TempVoiceVolume);

            if (null != dataBean.getHoodLightLink() && dataBean.getHoodLightLink().getTime() != 0) {
                TempHoodLightLink = dataBean.getHoodLightLink().getValue();
            }

            updateLightDefault(TempHoodLightLink);


            if (null != dataBean.getHoodOffTimer() && dataBean.getHoodOffTimer().getTime() != 0) {
                hoodAutoOffTime = dataBean.getHoodOffTimer().getValue();
            }

            // Same formatting as updateTimePicker: 0 shows "close", and any other count is
            // formatted by the minutes helper.
            String setTime = Utils.getIntMinsToString3(hoodAutoOffTime);
            mDev_hood_auto_off_tv.setText(hoodAutoOffTime == 0 ? getString(R.string.close) : setTime);

        }

    }


    /**
     * err 1 shows the device-offline text and err 2 the network text; widgetClick tells the two
     * apart by this text. Any other code shows the banner with whatever text it had before.
     */
    @Override
    public void refreshUIToOfflineMode(int err) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);

        if (err == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (err == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * The three speed labels send levels 1, 2 and 3. The label highlight changes only in
     * setHoodStoveLinkCallBack, once the device answers.
     */
    @Override
    public void widgetClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.hood_mode_slow_tv) {
            if (checkIfDevCtrlEnable(133)) {
                TempHoodStoveLink = 1;
                getPanelDevice().setHoodStoveLink(TempHoodStoveLink, setHoodStoveLinkCallBack);
            }

        } else if (viewId == R.id.hood_mode_middle_tv) {
            if (checkIfDevCtrlEnable(133)) {
                TempHoodStoveLink = 2;
                getPanelDevice().setHoodStoveLink(TempHoodStoveLink, setHoodStoveLinkCallBack);
            }

        } else if (viewId == R.id.hood_mode_fast_tv) {
            if (checkIfDevCtrlEnable(133)) {
                TempHoodStoveLink = 3;
                getPanelDevice().setHoodStoveLink(TempHoodStoveLink, setHoodStoveLinkCallBack);
            }

        } else if (viewId == R.id.dev_hood_auto_off_tv) {
            if (checkIfDevCtrlEnable(133)) {
                showHoodAutoOffDialog();
            }

        } else if (viewId == R.id.network_offline_tv) {
            // The banner's current text decides the target: the network-error text opens the
            // system network settings, and the offline text opens the offline help for this
            // product key.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);// 跳转到Wi-Fi界面
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "a1q40KxDOZm");
            }
        }

    }


    /**
     * Acts only for the picker whose tag matches the auto power-off title, which is the tag set in
     * showHoodAutoOffDialog.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.dev_hood_auto_poweroff))) {
            // The value is used as a minute count: it is sent as is, and kept once the device
            // accepts it; updateTimePicker formats it with the minutes helper.
            pendingHoodAutoOffTime = (int) millseconds;
            getPanelDevice().setHoodOffTimer(pendingHoodAutoOffTime, setHoodAutoOffTimeCallBack);
        }
    }

    /**
     * Cancelling redraws the label from the last confirmed timer value.
     */
    @Override
    public void cancelDateSet(long millseconds) {
        updateTimePicker(hoodAutoOffTime);
    }


    /**
     * The page trace begin and end calls wrap super.onCreate, so the traced span covers the
     * base-class setup; the other lifecycle overrides follow the same pattern.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Analytics hooks are paired across the lifecycle: MarsBuriedUtil is told about resume
        // here, and MobclickAgent about pause in onPause.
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

    @Override
    public void onDestroy() {

        // The dialog is dismissed, if it is still added, and dropped before super.onDestroy so it
        // does not outlive the activity.
        if (mHoodAutoOffDialog != null) {
            if (mHoodAutoOffDialog.isAdded())
                mHoodAutoOffDialog.dismissAllowingStateLoss();
            mHoodAutoOffDialog = null;
        }

        // Also dismisses any logout dialog held by LoginUtil before the activity goes.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }


    /**
     * Runs on the main thread. It ignores events for other devices or other product keys. Both
     * payload shapes carry the property snapshot, which is cast to X6ResponsePropDataBean, cached
     * for the gate and drawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        if (iotId.equals(event.getIotId())) {
            if (DevUtil.isEqual(event.getProductKey(), "a1q40KxDOZm")) {
                if (event.getData() instanceof EventCallbackbean) {
                    x6ResponsePropDataBean = (X6ResponsePropDataBean) ((EventCallbackbean) event.getData()).getItems();
                    updateui(x6ResponsePropDataBean);
                } else if (event.getData() instanceof DevResponsePropertiesBean) {
                    x6ResponsePropDataBean = (X6ResponsePropDataBean) ((DevResponsePropertiesBean) event.getData()).getData();
                    updateui(x6ResponsePropDataBean);
                }
            }
        }
    }
}
