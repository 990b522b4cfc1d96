/*
 * Shows and changes one device's voice settings: timbre, volume, how many times a broadcast
 * repeats, and broadcast level. bindViews finds the views and registers this activity as their
 * click listener, and initData reads the device id from the launching intent. Property pushes
 * arrive on the main thread in onDevInfoEvent, which wraps them into a response bean for
 * updateVocalUI; that method highlights the option matching each reported value. A tap in
 * widgetClick sends a new value to the device through getPanelDevice with one shared callback, and
 * the highlight changes only when the device pushes the new value back.
 */
package com.aliyun.iot.ilop.page.devop.devbase.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZDevBaseActivity;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.tsl.E5ZResponsePropertiesBean;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Callers put the device id under the "iotId" extra, which initData reads.
 */
@Route(path = "/dev/e5z/vocalsetting", extras = 1)

public class VocalSettingActivity extends E5ZDevBaseActivity {
    private final String TAG = VocalSettingActivity.class.getSimpleName();

    /**
     * The option views form groups, one per device property: two timbre views, three volume views,
     * three repeat-count views and two level views. updateVocalUI marks one view of a group as
     * selected when the reported value matches one of that group's options.
     */
    private TextView mVocal_type_eng_tv;
    private TextView mVocal_type_kind_tv;
    private TextView mVocal_volume_small_tv;
    private TextView mVocal_volume_middle_tv;
    private TextView mVocal_boardcast_times_1_tv;
    private TextView mVocal_boardcast_times_2_tv;
    private TextView mVocal_boardcast_times_3_tv;
    private TextView mVocal_volume_big_tv;
    private CheckBox mVocal_boardcast_type1_cb;
    private CheckBox mVocal_boardcast_type2_cb;
    private TextView mNetwork_offline_tv;
    private RelativeLayout mVocal_boardcast_type1_rl;
    private RelativeLayout mVocal_boardcast_type2_rl;
    private TextView mVocal_mode_all_tv;
    private TextView mVocal_mode_notice_tv;

    /**
     * Device id from the launch extras; onDevInfoEvent ignores events for any other id. It stays
     * null when the intent carries no extras.
     */
    private String iotId;

    /**
     * Sets the toolbar title, then looks up every view and makes this activity their click
     * listener; widgetClick below branches on the ids of these views.
     */
    private void bindViews(View rootView) {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.mars_integrated_stove));
        mVocal_type_eng_tv = rootView.findViewById(R.id.vocal_type_eng_tv);
        mVocal_type_kind_tv = rootView.findViewById(R.id.vocal_type_kind_tv);
        mVocal_volume_small_tv = rootView.findViewById(R.id.vocal_volume_small_tv);
        mVocal_volume_middle_tv = rootView.findViewById(R.id.vocal_volume_middle_tv);
        mVocal_volume_big_tv = rootView.findViewById(R.id.vocal_volume_big_tv);
        mVocal_boardcast_times_1_tv = rootView.findViewById(R.id.vocal_boardcast_times_1_tv);
        mVocal_boardcast_times_2_tv = rootView.findViewById(R.id.vocal_boardcast_times_2_tv);
        mVocal_boardcast_times_3_tv = rootView.findViewById(R.id.vocal_boardcast_times_3_tv);
        mVocal_boardcast_type1_cb = rootView.findViewById(R.id.vocal_boardcast_type1_cb);
        mVocal_boardcast_type2_cb = rootView.findViewById(R.id.vocal_boardcast_type2_cb);
        mNetwork_offline_tv = rootView.findViewById(R.id.network_offline_tv);
        mVocal_boardcast_type1_rl = rootView.findViewById(R.id.vocal_boardcast_type1_rl);
        mVocal_boardcast_type2_rl = rootView.findViewById(R.id.vocal_boardcast_type2_rl);
        mVocal_mode_all_tv = rootView.findViewById(R.id.vocal_mode_all_tv);
        mVocal_mode_notice_tv = rootView.findViewById(R.id.vocal_mode_notice_tv);
        mVocal_mode_all_tv.setOnClickListener(this);
        mVocal_mode_notice_tv.setOnClickListener(this);
        mVocal_boardcast_type1_rl.setOnClickListener(this);
        mVocal_boardcast_type2_rl.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mVocal_type_eng_tv.setOnClickListener(this);
        mVocal_type_kind_tv.setOnClickListener(this);
        mVocal_volume_small_tv.setOnClickListener(this);
        mVocal_volume_middle_tv.setOnClickListener(this);
        mVocal_volume_big_tv.setOnClickListener(this);
        mVocal_boardcast_times_1_tv.setOnClickListener(this);
        mVocal_boardcast_times_2_tv.setOnClickListener(this);
        mVocal_boardcast_times_3_tv.setOnClickListener(this);
        mVocal_boardcast_type1_cb.setOnClickListener(this);
        mVocal_boardcast_type2_cb.setOnClickListener(this);

    }

    /**
     * 故障码为9~12时关闭页面
     */
    private void refreshErrorUI(E5ZResponsePropDataBean propData) {
        // Nothing happens when no error code is reported. For example, code 10 closes the screen,
        // while 8 or 13 leave it open.
        if (null != propData && null != propData.getErrorCode()) {
            int errorCode = propData.getErrorCode().getValue();
            if (errorCode == 9 || errorCode == 10 || errorCode == 11 || errorCode == 12)
                finish();
        }
    }

    /**
     * Three-option variant: the first two flags go through setSelectedUI and the third is applied
     * directly, so each view gets its own state from the caller.
     */
    private void setSelectedResultUI(boolean isElectric_thunder_checked, TextView thunder_tv, boolean isCharcoal_incineration_checked, TextView incineration_tv, boolean isVentilat_checked, TextView ventilat_tv) {
        setSelectedUI(isElectric_thunder_checked, thunder_tv, isCharcoal_incineration_checked, incineration_tv);
        Utils.setTvState(VocalSettingActivity.this, isVentilat_checked, ventilat_tv);
    }

    /**
     * Sets the two views' selected states independently through Utils.setTvState; callers pass
     * opposite flags to get a one-of-two choice.
     */
    private void setSelectedUI(boolean isElectric_thunder_checked, TextView thunder_tv, boolean isCharcoal_incineration_checked, TextView incineration_tv) {
        Utils.setTvState(VocalSettingActivity.this, isElectric_thunder_checked, thunder_tv);
        Utils.setTvState(VocalSettingActivity.this, isCharcoal_incineration_checked, incineration_tv);
    }

    /**
     * The error check runs first, so error codes 9 to 12 call finish before the options are
     * refreshed, and the refresh still runs afterwards. A value outside a group's known options
     * leaves that group's highlight as it was. All four property objects are read without null
     * checks, so the pushed data needs to contain each of them.
     */
    private void updateVocalUI(E5ZResponsePropertiesBean propBean) {
        if (propBean != null && propBean.getData() != null) {

            refreshErrorUI(propBean.getData());

            if (propBean.getData().getVoiceChoice().getValue() == 1) {//舒缓音色
                setSelectedUI(false, mVocal_type_eng_tv, true, mVocal_type_kind_tv);
            } else if (propBean.getData().getVoiceChoice().getValue() == 0) {//标准音色
                setSelectedUI(true, mVocal_type_eng_tv, false, mVocal_type_kind_tv);
            }
            if (propBean.getData().getVoiceVolume().getValue() == 0) {//小音量
                setSelectedResultUI(true, mVocal_volume_small_tv, false, mVocal_volume_middle_tv, false, mVocal_volume_big_tv);
            } else if (propBean.getData().getVoiceVolume().getValue() == 1) {//中音量
                setSelectedResultUI(false, mVocal_volume_small_tv, true, mVocal_volume_middle_tv, false, mVocal_volume_big_tv);
            } else if (propBean.getData().getVoiceVolume().getValue() == 2) {//大音量
                setSelectedResultUI(false, mVocal_volume_small_tv, false, mVocal_volume_middle_tv, true, mVocal_volume_big_tv);
            }
            // The repeat count is stored as the number itself: value 2 highlights the middle view,
            // the twice option.
            if (propBean.getData().getVoiceTime().getValue() == 1) {
                setSelectedResultUI(true, mVocal_boardcast_times_1_tv, false, mVocal_boardcast_times_2_tv, false, mVocal_boardcast_times_3_tv);
            } else if (propBean.getData().getVoiceTime().getValue() == 2) {
                setSelectedResultUI(false, mVocal_boardcast_times_1_tv, true, mVocal_boardcast_times_2_tv, false, mVocal_boardcast_times_3_tv);
            } else if (propBean.getData().getVoiceTime().getValue() == 3) {
                setSelectedResultUI(false, mVocal_boardcast_times_1_tv, false, mVocal_boardcast_times_2_tv, true, mVocal_boardcast_times_3_tv);
            }
            if (propBean.getData().getVoiceLevel().getValue() == 1) {//全面播报
                setSelectedUI(true, mVocal_mode_all_tv, false, mVocal_mode_notice_tv);
            } else if (propBean.getData().getVoiceLevel().getValue() == 2) {//关键播报
                setSelectedUI(false, mVocal_mode_all_tv, true, mVocal_mode_notice_tv);
            }
        }
    }

    /**
     * Shared by every set call in widgetClick. It logs the device's reply and shows the failed or
     * timed-out toast when the call does not succeed. On success the screen does not change here;
     * it waits for the property push.
     */
    private IPanelCallback setEqPropsCallBack =
            (isSuccess, result) -> {

                if (!TextUtils.isEmpty(String.valueOf(result))) {
                    Log.d(TAG, "setEqPropsCallBack" + result);
                }
                if (!isSuccess) {
                    showToast(R.string.err_operate_failed_time_out);
                }
            };


    @Override
    public int bindLayout() {
        return R.layout.activity_e5z_vocal_setting;
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public void initData() {
        // getExtras returns null when the intent has no extras, and iotId then stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
        }

    }

    @Override
    public void onStart() {
        // Each lifecycle override wraps the superclass call in the page-trace begin and end calls,
        // so the traced span covers the base class work.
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
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onResume() {
        // The resume hook of the tracking utility runs after super.onResume. The launch trace here
        // passes false, unlike the other lifecycle hooks.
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
        // Reports the pause to the analytics agent after the base class has paused.
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        // Only events for this fixed product key and this screen's device are handled, and of
        // those only state 1, which is a property update.
        if (DevUtil.isEqual(event.getProductKey(), "a1wJ5yI6O37")
                && iotId.equals(event.getIotId())) {
            if (event.getState() == 1) {//属性更新
                // The payload comes in two shapes: an EventCallbackbean whose items are the
                // property data, or a DevResponsePropertiesBean whose data is. Any other payload
                // is ignored.
                if (event.getData() instanceof EventCallbackbean) {
                    EventCallbackbean eventCallbackbean = (EventCallbackbean) event.getData();
                    E5ZResponsePropDataBean dataBean = (E5ZResponsePropDataBean) eventCallbackbean.getItems();
                    // The data is wrapped with code 200, an empty message and this device id, so
                    // updateVocalUI treats it like a successful property response.
                    updateVocalUI(new E5ZResponsePropertiesBean(200,dataBean,"",iotId));
                } else if (event.getData() instanceof DevResponsePropertiesBean){
                    DevResponsePropertiesBean devResponsePropertiesBean = (DevResponsePropertiesBean) event.getData();
                    updateVocalUI(new E5ZResponsePropertiesBean(200,(E5ZResponsePropDataBean)devResponsePropertiesBean.getData(),"",iotId));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent event) {

    }


    @Override
    public void refreshUIToOnline() {
        // Hiding the banner also takes it out of reach of the banner branch in widgetClick.
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void refreshUIToOfflineMode(int ecode) {
        // The banner is shown for any code. Its text is set to the offline hint for 1 and the
        // network-error hint for 2; any other code keeps the text it already had.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (ecode == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (ecode == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }


    @Override
    public void widgetClick(View v) {
        // Each option tap is gated by checkIfFunctionEnable, and when that returns false the tap
        // is silently ignored. Otherwise a tracking event is logged and the value is sent. The
        // sent values match the ones decoded in updateVocalUI: for example, mode-all sends level
        // 1, and small volume sends 0.
        int id = v.getId();
        if (id == R.id.vocal_mode_all_tv) {//全面播报
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Voice_All_Click");
                getPanelDevice().setVoiceLevel(1, setEqPropsCallBack);
            }
        } else if (id == R.id.vocal_mode_notice_tv) {//关键播报
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Voice_Part_Click");
                getPanelDevice().setVoiceLevel(2, setEqPropsCallBack);
            }
        } else if (id == R.id.vocal_type_eng_tv) {//标准音色
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Voice_Style_Standard_Click");
                getPanelDevice().setVoiceChoice(0, setEqPropsCallBack);
            }
        } else if (id == R.id.vocal_type_kind_tv) {//舒缓音色
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Voice_Style_Gentle_Click");
                getPanelDevice().setVoiceChoice(1, setEqPropsCallBack);
            }
        } else if (id == R.id.vocal_volume_small_tv) {//小音量
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Volume_L_Click");
                getPanelDevice().setVoiceVolume(0, setEqPropsCallBack);
            }
        } else if (id == R.id.vocal_volume_middle_tv) {//中音量
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Volume_M_Click");
                getPanelDevice().setVoiceVolume(1, setEqPropsCallBack);
            }
        } else if (id == R.id.vocal_volume_big_tv) {//大音量
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Volume_H_Click");
                getPanelDevice().setVoiceVolume(2, setEqPropsCallBack);
            }
        } else if (id == R.id.vocal_boardcast_times_1_tv) {
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Voice_Rate_1_Click");
                getPanelDevice().setVoiceTime(1, setEqPropsCallBack);
            }
        } else if (id == R.id.vocal_boardcast_times_2_tv) {
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Voice_Rate_2_Click");
                getPanelDevice().setVoiceTime(2, setEqPropsCallBack);
            }
        } else if (id == R.id.vocal_boardcast_times_3_tv) {
            if (checkIfFunctionEnable()) {
                MarsBuriedUtil.getInstance().onEventObject(this, "E5_Voice_Rate_3_Click");
                getPanelDevice().setVoiceTime(3, setEqPropsCallBack);
            }
        } else if (id == R.id.network_offline_tv) {
            // The banner's current text picks the target: the network-error text opens the system
            // network settings, and the offline text opens offline help for this product key. Any
            // other text does nothing.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                //WiFi 异常
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                //跳转到 帮助
                RouterUtil.goToOfflineHelpActivity(VocalSettingActivity.this, "a1wJ5yI6O37");
            }
        }
    }
}
