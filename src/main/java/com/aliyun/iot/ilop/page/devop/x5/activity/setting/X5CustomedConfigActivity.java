/*
 * Settings screen for one device: a default speed level, a light-default toggle and an auto-off
 * time. Each user action stores the requested value and sends it through getPanelDevice(). The
 * write's callback then either redraws the view from that stored value or shows an error toast.
 * Device pushes arrive on the EventBus in onDevInfoEvent, which drops events for other devices and
 * passes the property bean to updateui. updateui writes the device's values into the same fields
 * and views. The lifecycle overrides wrap the super calls in page tracing.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity.setting;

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
import com.aliyun.iot.ilop.page.devop.x5.activity.X5DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.x5.device.tsl.X5ResponsePropDataBean;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户自定义配置
 */

@Route(path = "/dev/x5/customed_config", extras = 1)
public class X5CustomedConfigActivity extends X5DevBaseActivity implements OnDateSetListener{

    private final String TAG = X5CustomedConfigActivity.class.getSimpleName();
    /**
     * Taken from the intent extras; onDevInfoEvent calls equals on iotId, so this screen expects
     * an iotId extra.
     */
    private String iotId, nickName;
    private DevSettingBusiness devSettingBusiness;

    private InputMethodManager inputMethodManager;

    private EditTextWithDel mModify_name_et;
    private int ModifyDevNameResultCode = 0x7B;

    private TextView mNetwork_offline_tv;

    private LinearLayout mHood_speed_ll;
    private TextView mHood_mode_slow_tv;
    private TextView mHood_mode_middle_tv;
    private TextView mHood_mode_fast_tv;
    private ToggleButton mDev_setting_hood_default_level_tb;
    private RelativeLayout mDev_hood_auto_poweroff_rl;
    private TextView mDev_hood_auto_off_tv;
    private TextView mHint_dev_hood_auto_poweroff_tv;
    private TimePickerDialog mHoodAutoOffDialog;
    private ToggleButton mDev_light_chain_reaction_tb;
    private TextView mDev_light_chain_reaction_tv;
    private RelativeLayout mDev_setting_hood_default_level_rl;

    /**
     * Last auto-off value accepted or reported; 0 is shown as the close text.
     */
    private int hoodAutoOffTime = 0;
    /**
     * Value sent to the device but not yet confirmed; only the success callback copies it into
     * hoodAutoOffTime.
     */
    private int pendingHoodAutoOffTime = 0;
    /**
     * Level 0 is off and 1 to 3 are slow, middle and fast. It is set before each write, so the
     * success callback redraws the requested level.
     */
    private int lvlstove = 0;

    @Override
    public int bindLayout() {
        return R.layout.activity_dev_customed_config;
    }

    @Override
    public void initView(View view) {
        bindViews(view);
    }

    /** 初始化页面参数 */
    @Override
    public void initData() {
        // Without extras, iotId and nickName stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            nickName = bundle.getString("nickName");
        }

    }

    private void bindViews(View rootView) {
        ToolbarHelper.setToolBar(this, getString(R.string.dev_setting));

        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
        // Hidden until refreshUIToOfflineMode shows it.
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

        mDev_setting_hood_default_level_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning on only reveals the speed row and sends nothing; a level is written when
                // a speed is tapped. Turning off writes level 0 at once, and success hides the row
                // through updateLvlStove.
                if (on){
                    mHood_speed_ll.setVisibility(View.VISIBLE);
                }else {
                    lvlstove = 0;
                    getPanelDevice().setLvlStove(lvlstove, setLvlStoveCallBack);
                }
            }
        });

        mDev_light_chain_reaction_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Sent as 1 for on and 0 for off.
                int lightDefault = on ? 1 : 0;
                // Success leaves the toggle as set; a failure shows a toast and puts it back.
                getPanelDevice().setLightDefault(lightDefault, (success, errorResult) -> {
                    if (!success) {
                        showToast(R.string.err_operate_failed);
                        updateLightDefault(on ? 0 : 1);
                    }
                });
            }
        });

    }

    /**
     * Built once, on first use, with a range of 0 to 10 minutes. Its tag is what onDateSet checks
     * to recognise this picker.
     */
    private void showHoodAutoOffDialog() {
        if (mHoodAutoOffDialog == null) {
            mHoodAutoOffDialog = new TimePickerDialog.Builder().setTag (
                    getString(R.string.dev_hood_auto_poweroff))
                    .setTitle("")
                    .setMinValue(0)
                    .setMaxValue(10)
                    .setType(Type.MINS)
                    .setOnKeyListener(new OnKeyListener() {
                        @Override
                        public boolean onKeyListener(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Returning false leaves key events to the dialog's default handling.
                            return false;
                        }
                    })
                    .setCallBack(this).build();
        }
        // Stops a second show while the dialog is already added.
        if (!mHoodAutoOffDialog.isAdded()) {
            mHoodAutoOffDialog.show(getFragmentManager(), "hood_auto_off");
        }
    }

    @Override
    public void onDateSet(TimePickerDialog dialog, long millseconds) {
        // Results from any picker whose tag differs are ignored.
        if (dialog.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.dev_hood_auto_poweroff))){
            // The picker value is narrowed to int and sent unchanged as the auto-off setting; it is
            // kept once the device accepts it.
            pendingHoodAutoOffTime = (int) millseconds;
            getPanelDevice().setDvlStove(pendingHoodAutoOffTime, setDvlStoveCallBack);
        }
    }

    @Override
    public void cancelDateSet(long millseconds) {
        // Redraws the last accepted value; nothing is sent to the device.
        updateTimePicker(hoodAutoOffTime);
    }

    IPanelCallback setLvlStoveCallBack = (success, errorResult) -> {
        // String.valueOf turns a null into the text "null", which is not empty, so this line also
        // logs when errorResult is null.
        if (!TextUtils.isEmpty(String.valueOf(errorResult))){
            Log.d(TAG, "setStopCookingCallBack" + errorResult);
        }
        if (success){
            // Draws lvlstove as it is now, which may differ from the level this write sent if
            // another speed was tapped since.
            updateLvlStove(lvlstove);
        }else {
            showToast(R.string.err_operate_failed);
        }
    };

    private void updateLightDefault(int lightDefault){
        // Only 0 and 1 move the toggle; any other value leaves it as it was.
        if (lightDefault == 0){
            mDev_light_chain_reaction_tb.setToggleOff();
        }else if (lightDefault == 1) {
            mDev_light_chain_reaction_tb.setToggleOn();
        }
    }

    private void updateLvlStove(int lvlStove){
        // Any nonzero level shows the row and switches the toggle on, but only 1 to 3 highlight a
        // speed; for example, 4 shows the row with no speed highlighted.
        if (lvlStove == 0){
            mHood_speed_ll.setVisibility(View.GONE);
            mDev_setting_hood_default_level_tb.setToggleOff();
        }else {
            mHood_speed_ll.setVisibility(View.VISIBLE);
            mDev_setting_hood_default_level_tb.setToggleOn();
            if(lvlStove == 1){
                DevHoodViewUtil.turnOnSlowSpeed(this, mHood_mode_slow_tv,
                        mHood_mode_middle_tv, mHood_mode_fast_tv, null);
            }
            else if(lvlStove == 2){
                DevHoodViewUtil.turnOnMiddleSpeed(this, mHood_mode_slow_tv,
                        mHood_mode_middle_tv, mHood_mode_fast_tv, null);
            }
            else if(lvlStove == 3){
                DevHoodViewUtil.turnOnFastSpeed(this, mHood_mode_slow_tv,
                        mHood_mode_middle_tv, mHood_mode_fast_tv, null);
            }
        }
    }

    /**
     * Same null-logging behaviour as setLvlStoveCallBack. On failure the previous hoodAutoOffTime
     * and label stay in place.
     */
    IPanelCallback setDvlStoveCallBack = (success, errorResult) -> {
        if (!TextUtils.isEmpty(String.valueOf(errorResult))){
            Log.d(TAG, "setStopCookingCallBack" + errorResult);
        }
        if (success){
            hoodAutoOffTime = pendingHoodAutoOffTime;
            updateTimePicker(hoodAutoOffTime);
        }else {
            showToast(R.string.err_operate_failed);
        }
    };

    private void updateTimePicker(long dvlStove){
        // Zero is shown as the close text; any other minute count is formatted by Utils.
        if (dvlStove == 0){
            mDev_hood_auto_off_tv.setText(getString(R.string.close));
        }else {
            String minuteTime = Utils.getIntMinsToString3((int) dvlStove);
            mDev_hood_auto_off_tv.setText(minuteTime);
        }
    }

    private void updateui(X5ResponsePropDataBean dataBean){
        // A null bean, or a property that a pushed event leaves out, is ignored. The values read
        // here are kept in the fields, so later writes and callbacks start from the device's state.
        if (dataBean!=null){

            if (dataBean.getLvlStove() != null) {
                lvlstove = dataBean.getLvlStove().getValue();
                updateLvlStove(lvlstove);
            }

            if (dataBean.getLightDefault() != null) {
                int lightDefault = dataBean.getLightDefault().getValue();
                updateLightDefault(lightDefault);
            }

            if (dataBean.getDvlStove() != null) {
                hoodAutoOffTime = dataBean.getDvlStove().getValue();
                updateTimePicker(hoodAutoOffTime);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.hood_mode_slow_tv:
                // The speed view changes only when the success callback runs; a failure leaves the
                // old highlight and shows a toast.
                lvlstove = 1;
                getPanelDevice().setLvlStove(lvlstove, setLvlStoveCallBack);
                break;
            case R.id.hood_mode_middle_tv:
                lvlstove = 2;
                getPanelDevice().setLvlStove(lvlstove, setLvlStoveCallBack);
                break;
            case R.id.hood_mode_fast_tv:
                lvlstove = 3;
                getPanelDevice().setLvlStove(lvlstove, setLvlStoveCallBack);
                break;
            case R.id.dev_hood_auto_off_tv:
                showHoodAutoOffDialog();
                break;
            case R.id.network_offline_tv:
                // The action is chosen by comparing the banner text with the strings set in
                // refreshUIToOfflineMode; any other text does nothing.
                if(mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                    RouterUtil.goToSysNetworkSetting(this);
                }else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))){
                    RouterUtil.goToOfflineHelpActivity(this, "a1n3oZED0Y8");
                }
                break;
        }
    }

    @Override
    public void refreshUIToOfflineMode(int connectStatus){
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // Status 1 means offline and 2 means a network error; any other status shows the banner
        // with its earlier text.
        if(connectStatus == 1){
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        }else if(connectStatus == 2){
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline(){
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // Tracing brackets the super call so the trace covers its work.
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this, "onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart",true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume",true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this, "onResume",true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause",true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause",true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismissed, if it is still added, and cleared so the dialog does not outlive the activity.
        if (mHoodAutoOffDialog != null) {
            if (mHoodAutoOffDialog.isAdded()) {
                mHoodAutoOffDialog.dismiss();
            }
            mHoodAutoOffDialog = null;
        }
        // Dismissed here so the logout dialog is not left showing after this screen is destroyed.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this, "onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate",true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        // Events for another device, or for a different product key, are dropped before any UI
        // change.
        if (!iotId.equals(event.getIotId()) || !DevUtil.isEqual(event.getProductKey(), "a1n3oZED0Y8")) {
            return;
        }
        // Pushed events and property responses carry the bean in different wrappers, but both
        // payloads are cast to X5ResponsePropDataBean. Any other data type is ignored.
        if(event.getData() instanceof EventCallbackbean){
            EventCallbackbean callbackbean = (EventCallbackbean)event.getData();
            X5ResponsePropDataBean dataBean = (X5ResponsePropDataBean)(callbackbean.getItems());
            updateui(dataBean);
        }else if(event.getData() instanceof DevResponsePropertiesBean){
            DevResponsePropertiesBean responsePropertiesBean = (DevResponsePropertiesBean) event.getData();
            X5ResponsePropDataBean dataBean = (X5ResponsePropDataBean)(responsePropertiesBean.getData());
            updateui(dataBean);
        }

    }

}
