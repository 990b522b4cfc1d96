/*
 * Screen for a range hood's smart settings: stove linkage with a slow, middle or fast level, light
 * linkage, and an auto power-off timer of 0 to 10 minutes. Property reports arrive as EventBus
 * events filtered to this device's iotId and product key, and updateui copies reported values into
 * local state fields before redrawing the controls. Every user action first passes
 * checkIfDevCtrlEnable and then writes through getPanelDevice(). Stove-link and timer writes keep
 * the requested value in a field, and the completion callback either commits and renders it or,
 * for stove link, rolls back to the last confirmed level. The offline banner's text, set by
 * refreshUIToOfflineMode, decides where a tap on it leads.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.x7.activity.X7DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevHoodViewUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.EditTextWithDel;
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

/**
 * Registered with ARouter at this path; implements OnDateSetListener so the auto-off picker
 * reports its choice back through onDateSet and cancelDateSet.
 */
@Route(extras = 1, path = "/dev/x7/customed_config")
public class X7CustomedConfigActivity extends X7DevBaseActivity implements OnDateSetListener {

    private final String TAG = X7CustomedConfigActivity.class.getSimpleName();

    private InputMethodManager inputMethodManager;
    private EditTextWithDel mModify_name_et;


    /**
     * Runs on the main thread, so updateui can touch views directly. Events for another device or
     * another product key are dropped. Two payload shapes are accepted: the items of an
     * EventCallbackbean, or the data of a DevResponsePropertiesBean, taken as the X7 property
     * bean; any other payload is ignored. Either way the bean replaces x7ResponsePropDataBean,
     * which checkIfDevCtrlEnable later reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        if (!iotId.equals(event.getIotId())) {
            return;
        }

        if (!DevUtil.isEqual(event.getProductKey(), "a1JJavuosYo")) {
            return;
        }
        if (event.getData() instanceof EventCallbackbean) {
            EventCallbackbean eventCallbackbean = (EventCallbackbean) event.getData();
            x7ResponsePropDataBean = (X7ResponsePropDataBean) eventCallbackbean.getItems();
            updateui(x7ResponsePropDataBean);
        } else if (event.getData() instanceof DevResponsePropertiesBean) {
            DevResponsePropertiesBean responsePropertiesBean = (DevResponsePropertiesBean) event.getData();
            x7ResponsePropDataBean = (X7ResponsePropDataBean) responsePropertiesBean.getData();
            updateui(x7ResponsePropDataBean);
        }

    }


    /**
     * Read from the launching intent in initData; onDevInfoEvent compares incoming events against
     * it.
     */
    private String iotId;
    private String nickName;
    private int ModifyDevNameResultCode = 123;

    private DevSettingBusiness devSettingBusiness;
    /**
     * Latest property snapshot; replaced by each accepted event and, in checkIfDevCtrlEnable, by
     * the base class's cached response when the first operation check fails.
     */
    private X7ResponsePropDataBean x7ResponsePropDataBean;//x7 数据

    private LinearLayout mHood_speed_ll;

    private TextView mHood_mode_slow_tv;
    private TextView mHood_mode_middle_tv;
    private TextView mHood_mode_fast_tv;

    private RelativeLayout mDev_hood_auto_poweroff_rl;
    private TextView mHint_dev_hood_auto_poweroff_tv;//提示不在工作时
    private TextView mDev_hood_auto_off_tv;//自动关机时间


    private RelativeLayout mDev_setting_hood_default_level_rl;
    /**
     * 是否二级联动
     **/
    private ToggleButton mDev_setting_hood_default_level_tb;

    /**
     * 灯光联动触发
     **/
    private TextView mDev_light_chain_reaction_tv;

    private ToggleButton mDev_light_chain_reaction_tb;

    private TimePickerDialog mHoodAutoOffDialog;
    /**
     * Last confirmed auto-off time in minutes, 0 meaning off; set from reports in updateui and
     * from pendingHoodAutoOffTime when a write succeeds.
     */
    private int hoodAutoOffTime = 0;
    /**
     * Minutes requested from the picker, held until setHoodAutoOffTimeCallBack reports the write
     * result; a failed write leaves hoodAutoOffTime unchanged.
     */
    private int pendingHoodAutoOffTime = 0;

    private TextView mNetwork_offline_tv;


    @Override
    public int bindLayout() {
        return R.layout.activity_x7_customed_config;
    }

    @Override
    public void initView(View view) {
        bindViews(view);
    }

    /**
     * A missing extras bundle leaves both iotId and nickName null.
     */
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            nickName = bundle.getString("nickName");
        }
    }

    /**
     * Finds the views, routes their clicks to widgetClick through this activity, and installs the
     * two toggle listeners. The offline banner starts hidden until refreshUIToOfflineMode shows
     * it.
     */
    private void bindViews(View view) {
        ToolbarHelper.setToolBar(X7CustomedConfigActivity.this, getString(R.string.dev_smart_setting));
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

        // Turning linkage on shows the speed row at once and requests level 2 (middle) as the
        // default; turning it off requests 0. TempHoodStoveLink is set before each request because
        // setHoodStoveLinkCallBack renders from it. When control is not allowed, the toggle is put
        // back to its previous position.
        mDev_setting_hood_default_level_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (checkIfDevCtrlEnable(133)) {
                    if (on) {
                        mHood_speed_ll.setVisibility(View.VISIBLE);
                        TempHoodStoveLink = 2;
                        getPanelDevice().setHoodStoveLink(2, setHoodStoveLinkCallBack);
                    } else {
                        TempHoodStoveLink = 0;
                        getPanelDevice().setHoodStoveLink(0, setHoodStoveLinkCallBack);
                    }
                } else if (on) {
                    mDev_setting_hood_default_level_tb.setToggleOff();
                } else {
                    mDev_setting_hood_default_level_tb.setToggleOn();
                }
            }
        });
        mDev_light_chain_reaction_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (checkIfDevCtrlEnable(133)) {
                    // On failure the toggle is redrawn as the opposite of the requested state,
                    // e.g. a failed request for 1 calls updateLightDefault(0) and turns it off;
                    // success changes nothing because the toggle already shows the new state.
                    getPanelDevice().setHoodLightLink(on ? 1 : 0, (isSuccess, result) -> {
                        if (!isSuccess) {
                            showToast(R.string.err_operate_failed);
                            updateLightDefault(on ? 0 : 1);
                        }
                    });
                } else if (on) {
                    mDev_light_chain_reaction_tb.setToggleOff();
                } else {
                    mDev_light_chain_reaction_tb.setToggleOn();
                }
            }
        });
    }


    /**
     * Each speed tap stores its level in TempHoodStoveLink before sending it, as
     * setHoodStoveLinkCallBack needs. The auto-off label opens the picker only when control is
     * allowed. A banner tap is routed by comparing its current text with the two strings
     * refreshUIToOfflineMode can set; any other text does nothing.
     */
    @Override
    public void widgetClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.hood_mode_slow_tv) {
            if (checkIfDevCtrlEnable(133)) {
                TempHoodStoveLink = 1;
                getPanelDevice().setHoodStoveLink(1, setHoodStoveLinkCallBack);
            }
        } else if (viewId == R.id.hood_mode_middle_tv) {
            if (checkIfDevCtrlEnable(133)) {
                TempHoodStoveLink = 2;
                getPanelDevice().setHoodStoveLink(2, setHoodStoveLinkCallBack);
            }
        } else if (viewId == R.id.hood_mode_fast_tv) {
            if (checkIfDevCtrlEnable(133)) {
                TempHoodStoveLink = 3;
                getPanelDevice().setHoodStoveLink(3, setHoodStoveLinkCallBack);
            }
        } else if (viewId == R.id.dev_hood_auto_off_tv) {
            if (checkIfDevCtrlEnable(133)) {
                showHoodAutoOffDialog();
            }
        } else if (viewId == R.id.network_offline_tv) {
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(X7CustomedConfigActivity.this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(X7CustomedConfigActivity.this, "a1JJavuosYo");
            }
        }
    }

    /**
     * Returns true only if the device may be controlled for the given action, showing a toast on
     * each refusal. Checks run in order: offline status, operation readiness (retried once after
     * reloading the snapshot from responsePropertiesBean), then the device error code. Every
     * caller here passes 133.
     */
    private boolean checkIfDevCtrlEnable(int action) {
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            return false;
        }
        if (!DevUtil.checkIfOperationEnable(panelDevice, "a1JJavuosYo", x7ResponsePropDataBean)) {
            if (responsePropertiesBean != null) {
                x7ResponsePropDataBean = responsePropertiesBean.getData();
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, "a1JJavuosYo", x7ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                return false;
            }
        }
        List<String> errcode = new ArrayList<>();

        // A missing snapshot, a missing error property or a zero error code lets the action
        // through; a nonzero code blocks it only when DevUtil reports the action as not allowed
        // for the error derived from that code.
        if (x7ResponsePropDataBean != null && x7ResponsePropDataBean.getErrorCode() != null && x7ResponsePropDataBean.getErrorCode().getValue() != 0
                && !DevUtil.checkIfDevErrorEnable("a1JJavuosYo", action, DevUtil.getErrorCode(x7ResponsePropDataBean.getErrorCode().getValue()))) {
            showToast(R.string.hint_error_warning);
            return false;
        }
        return true;
    }

    /**
     * Builds the minute picker once, limited to 0 to 10, and reuses it afterwards. The tag set
     * here is what onDateSet compares to recognise this picker.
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
                        // Returning false leaves key events unconsumed, so the dialog handles them
                        // normally.
                        @Override
                        public boolean onKeyListener(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return false;
                        }
                    })
                    .setCallBack(this)
                    .build();
        }

        // Showing a DialogFragment that is already added throws, so a second tap while the picker
        // is open is ignored.
        if (!mHoodAutoOffDialog.isAdded()) {
            mHoodAutoOffDialog.show(getFragmentManager(), "hood_auto_off");
        }
    }


    /**
     * Light-link state as last reported; -1 until a report arrives, which updateLightDefault
     * leaves unrendered.
     */
    private int TempHoodLightLink = -1;
    /**
     * Stove-link level being displayed or requested; -1 until the first report.
     */
    private int TempHoodStoveLink = -1;
    /**
     * Last stove-link level confirmed by a report or a successful write; the failure path of
     * setHoodStoveLinkCallBack restores it.
     */
    private int lastHoodStoveLink = -1;
    /**
     * Completion handler for stove-link writes. On success it redraws the stove-link controls from
     * TempHoodStoveLink, so that field must hold the requested level before each request is sent.
     * On failure a toast is shown and the controls go back to the last confirmed level.
     */
    private IPanelCallback setHoodStoveLinkCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setStopCookingCallBack" + result);
            }
            if (isSuccess) {
                lastHoodStoveLink = TempHoodStoveLink;
                updateHoodStoveLink(TempHoodStoveLink);
            } else {
                showToast(R.string.err_operate_failed);
                TempHoodStoveLink = lastHoodStoveLink;
                updateHoodStoveLink(TempHoodStoveLink);
            }
        }
    };
    /**
     * On success commits pendingHoodAutoOffTime as the confirmed time and renders it; on failure
     * only a toast is shown, so the label keeps what it showed before.
     */
    private IPanelCallback setHoodAutoOffTimeCallBack = new IPanelCallback() {
        @Override
        public void onComplete(boolean isSuccess, Object result) {
            if (!TextUtils.isEmpty(String.valueOf(result))) {
                Log.d(TAG, "setStopCookingCallBack" + result);
            }
            if (isSuccess) {
                hoodAutoOffTime = pendingHoodAutoOffTime;
                updateTimePicker(hoodAutoOffTime);
            } else {
                showToast(R.string.err_operate_failed);
            }
        }
    };

    /**
     * Value 0, or -1 (not reported yet), means linkage off and hides the speed row. 1, 2 and 3
     * highlight slow, middle and fast. Any other value shows the row with the toggle on but no
     * speed highlighted.
     */
    private void updateHoodStoveLink(int value) {
        if (value <= 0) {
            mHood_speed_ll.setVisibility(View.GONE);
            mDev_setting_hood_default_level_tb.setToggleOff();
        } else {
            mHood_speed_ll.setVisibility(View.VISIBLE);
            mDev_setting_hood_default_level_tb.setToggleOn();

            if (value == 1) {
                DevHoodViewUtil.turnOnSlowSpeed(X7CustomedConfigActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, null);
            } else if (value == 2) {
                DevHoodViewUtil.turnOnMiddleSpeed(X7CustomedConfigActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, null);
            } else if (value == 3) {
                DevHoodViewUtil.turnOnFastSpeed(X7CustomedConfigActivity.this, mHood_mode_slow_tv, mHood_mode_middle_tv, mHood_mode_fast_tv, null);
            }
        }
    }

    /**
     * Only 0 and 1 change the toggle; -1 or any other value leaves it as it is.
     */
    private void updateLightDefault(int value) {
        if (value == 0) {
            mDev_light_chain_reaction_tb.setToggleOff();
        } else if (value == 1) {
            mDev_light_chain_reaction_tb.setToggleOn();
        }
    }

    /**
     * Zero shows the close string; any other minute count is formatted by
     * Utils.getIntMinsToString3, e.g. a picked 5 is passed on as 5.
     */
    private void updateTimePicker(long value) {
        if (value == 0) {
            mDev_hood_auto_off_tv.setText(getString(R.string.close));
        } else {
            String showTime = Utils.getIntMinsToString3((int) value);
            mDev_hood_auto_off_tv.setText(showTime);
        }
    }

    /**
     * A property whose time is 0 counts as not reported, so its previous local value is kept, yet
     * the controls are redrawn either way. For example, a first event with stove-link time 0 keeps
     * TempHoodStoveLink at -1 and hides the speed row. An event handled while a stove-link write
     * is outstanding overwrites TempHoodStoveLink, so that write's callback then renders the
     * reported level.
     */
    private void updateui(X7ResponsePropDataBean bean) {
        if (null == bean) {
            return;
        }
        if (bean.getHoodStoveLink() != null && bean.getHoodStoveLink().getTime() != 0) {
            TempHoodStoveLink = bean.getHoodStoveLink().getValue();
            lastHoodStoveLink = TempHoodStoveLink;
        }
        updateHoodStoveLink(TempHoodStoveLink);

        if (bean.getHoodLightLink() != null && bean.getHoodLightLink().getTime() != 0) {
            TempHoodLightLink = bean.getHoodLightLink().getValue();
        }
        updateLightDefault(TempHoodLightLink);

        if (bean.getHoodOffTimer() != null && bean.getHoodOffTimer().getTime() != 0) {
            hoodAutoOffTime = bean.getHoodOffTimer().getValue();
        }
        // Formatting happens before the zero test, but the label matches what updateTimePicker
        // would show.
        String showTime = Utils.getIntMinsToString3(hoodAutoOffTime);

        mDev_hood_auto_off_tv.setText(hoodAutoOffTime == 0 ? getString(R.string.close) : showTime);
    }

    /**
     * Status 1 shows the device-offline text and 2 the network-error text; for other values the
     * banner is shown with its existing text. widgetClick relies on these exact strings.
     */
    @Override
    public void refreshUIToOfflineMode(int status) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (status == 1) {
            //掉线
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (status == 2) {
            //网络
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);

    }

    /**
     * This and the following lifecycle overrides up to onStop only wrap the super call with page
     * tracing and analytics calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);

        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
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
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed, if it is still added, and released so it does not outlive the
        // activity.
        if (mHoodAutoOffDialog != null) {
            if (mHoodAutoOffDialog.isAdded()) {
                mHoodAutoOffDialog.dismissAllowingStateLoss();
            }
            mHoodAutoOffDialog = null;
        }

        // Also dismisses any logout dialog shown through LoginUtil before the base class tears
        // down.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The tag tells which picker fired; only the auto-off picker is handled.
        if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.dev_hood_auto_poweroff))) {
            // The picker value is sent as the off-timer minutes and kept in pendingHoodAutoOffTime so
            // the success callback can store and render it.
            pendingHoodAutoOffTime = (int) millseconds;
            getPanelDevice().setHoodOffTimer(pendingHoodAutoOffTime, setHoodAutoOffTimeCallBack);
        }
    }

    @Override
    public void cancelDateSet(long currentMilliseconds) {
        updateTimePicker(hoodAutoOffTime);
    }
}
