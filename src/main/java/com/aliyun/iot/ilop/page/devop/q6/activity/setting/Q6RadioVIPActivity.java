/*
 * Activates the radio VIP upgrade for the device named by the iotId extra. initData looks up the
 * device's MAC through BindDeviceHelper, puts it into a RadioVipRequest and sends it with
 * upgradeRadioUserVip on a new thread. Success or failure each show a toast and hide the hint
 * text. The header and the offline banner behave as on the other device setting screens, and
 * device events are filtered by iotId and product key.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevBaseActivity;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.netprop.RadioVipRequest;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultListener;
import com.tortelin.mylibrary.netutils.OnSuccessAndFaultSub;
import com.tortelin.mylibrary.netutils.netsubscribe.NetSubscribe;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电台vip升级的详情
 */
@Route(path = "/dev/q6/radiovip", extras = 1)
public class Q6RadioVIPActivity extends Q6DevBaseActivity {
    private final String TAG = Q6RadioVIPActivity.class.getSimpleName();

    private String iotId;
    private TextView mSweet_warning_tv;
    private TextView mNetwork_offline_tv;
    /**
     * The hint text is hidden once the VIP request finishes, whether it succeeded or failed.
     */
    private TextView mHint_oilbox_tv;

    private void bindViews(@NonNull View parent) {
        initHeader();
        mHint_oilbox_tv = (TextView) findViewById(R.id.hint_oilbox_tv);
    }

    /**
     * Sets the toolbar title and starts both warning banners hidden until the base class reports
     * an offline state.
     */
    private void initHeader() {

        ToolbarHelper.setToolBar(this, getResources().getString(R.string.dev_radio_vip_activate));
        mSweet_warning_tv = (TextView) findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);

        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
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
    public int bindLayout() {
        return R.layout.activity_q6_radiovip;
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The request is attempted only when extras are present. Without them, iotId stays
            // null and nothing is sent.
            iotId = bundle.getString("iotId");

            String mac = BindDeviceHelper.get().getMacByIotId(iotId);
            // A null MAC from BindDeviceHelper shows a failure toast and sends no request.
            if (mac!=null) {

                RadioVipRequest radioVipRequest = new RadioVipRequest();
                radioVipRequest.setCoop_user_id(mac);//获取当前设备的MAC地址
                this.upgradeRadioUserVip(radioVipRequest);
            }else{
                showToast("Mac地址获取失败");
            }

        }
    }

    @Override
    public void widgetClick(View v) {
        //处理自己控件的点击
        switch (v.getId()) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());

        // Events whose iotId or product key differ from this screen's are returned from early.
        if (!iotId.equals(event.getIotId())
                || !DevUtil.isEqual(event.getProductKey(), "a17JZbZVctc")) {
            return;
        }
        if (event.getData() instanceof EventCallbackbean) {
            EventCallbackbean eventCallbackbean = (EventCallbackbean) event.getData();

        } else if (event.getData() instanceof DevResponsePropertiesBean) {
            DevResponsePropertiesBean resultBean = (DevResponsePropertiesBean) event.getData();
            
        }
    }

    /**************************************************************
     * 设备控制
     **************************************************************/

    private IPanelCallback setEqPropsCallBack = (success, result) -> {
        // String.valueOf(null) yields "null", so a null result is still logged. A toast appears
        // only when success is false.
        if (!TextUtils.isEmpty(String.valueOf(result)))
            Log.d(TAG, "setEqPropsCallBack" + result);
        if (!success) {
            showToast(R.string.err_operate_failed_time_out);
        }
    };

    @Override
    public void refreshUIToOfflineMode(int mode) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // Mode 1 sets the device-offline text and mode 2 the phone-offline text. The banner is
        // shown for any mode, and its text stays unchanged for other values.
        if (mode == 1)//设备离线
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        else if (mode == 2)//手机离线
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
    }

    @Override
    public void refreshUIToOnline() {
        // Only hides the banner; the last offline text is kept.
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Applies Utils.setTvState to the wash and rinse views through setSelectedUI, then to the all
     * view, using the boolean passed with each.
     */
    private void setSelectedResultUI(boolean wash, TextView mSelect_ck_wash_tv
            , boolean rinse, TextView mSelect_ck_rinse_tv
            , boolean all, TextView mSelect_ck_all_tv) {
        setSelectedUI(wash, mSelect_ck_wash_tv, rinse, mSelect_ck_rinse_tv);
        Utils.setTvState(this, all, mSelect_ck_all_tv);
    }

    /**
     * 设置各清洗模式选择状态
     */
    private void setSelectedUI(boolean wash, TextView mSelect_ck_wash_tv
            , boolean rinse, TextView mSelect_ck_rinse_tv) {
        // Each view's look is set independently from its own flag, so both can be selected at the
        // same time.
        Utils.setTvState(this, wash, mSelect_ck_wash_tv);
        Utils.setTvState(this, rinse, mSelect_ck_rinse_tv);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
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
    public void onCreate(Bundle savedInstanceState) {
        // Trace calls bracket super.onCreate, so the traced span covers the base class setup that
        // leads to initView and initData.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);

        super.onCreate(savedInstanceState);

        PageManger.onTracePageEnd(this, "onCreate", true);

    }

    /**
     * The NetSubscribe call is started from a new background thread instead of the caller's. Both
     * listener branches log the outcome, show a toast (the fault message, or the success string)
     * and hide the hint text.
     */
    private void upgradeRadioUserVip(final RadioVipRequest radioVipRequest) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetSubscribe.upgradeRadioUserVip(radioVipRequest, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onFault(String errorMsg) {
                        // The fault message from the network layer is shown directly to the user
                        // as the toast text.
                        Log.d(TAG, "upgradeRadioUserVip onFault : " + errorMsg);
                        showToast(errorMsg);
                        mHint_oilbox_tv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(String data) {
                        Log.d(TAG, "upgradeRadioUserVip onSuccess : " + data);
                        showToast(R.string.hint_radio_vip_activate_success);
                        mHint_oilbox_tv.setVisibility(View.GONE);
                    }

                }));
            }
        }).start();
    }

}
