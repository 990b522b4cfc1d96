/*
 * Shows a two-toggle screen that switches an X7 device's NFC status between value 1 (the control
 * toggle) and value 0 (the cookbook toggle), and keeps the toggles in step with what the device
 * reports. Turning a toggle on sends the value through getPanelDevice().setNfcStatus. Its callback
 * then sets both toggles on success or shows a toast on failure. Property pushes arrive as
 * UpdateDevInfoEvent on the main thread. They are filtered by iotId and product key, cast to
 * X7ResponsePropDataBean and drawn by updateui. An offline banner is shown or hidden through
 * refreshUIToOfflineMode and refreshUIToOnline.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity.setting;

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
import com.aliyun.iot.ilop.page.devop.x7.activity.X7DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;
import com.zcw.togglebutton.ToggleButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/x7/nfcconfig", extras = 1)
public class X7NFCConfigActivity extends X7DevBaseActivity {
    private final String TAG = X7NFCConfigActivity.class.getSimpleName();

    private TextView mNetwork_offline_tv;
    private ToggleButton mDev_device_control_tb, mDev_cookbook_tb;
    private String iotId;
    private String nickName;
    private X7ResponsePropDataBean x7ResponsePropDataBean;

    /**
     * Only a switch to on sends a command; switching a toggle off sends nothing, so the other
     * toggle changes only through the success callbacks or updateui.
     */
    private void bindViews(View ll_total_view) {
        ToolbarHelper.setToolBar(this, getString(R.string.dev_smart_setting));
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
        mNetwork_offline_tv.setVisibility(View.GONE);
        mDev_device_control_tb = (ToggleButton) findViewById(R.id.dev_device_control_tb);
        mDev_cookbook_tb = (ToggleButton) findViewById(R.id.dev_cookbook_tb);
        mDev_device_control_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    getPanelDevice().setNfcStatus(1, setNfcStatusDeviceControlCallBack);
                }
            }
        });
        mDev_cookbook_tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    getPanelDevice().setNfcStatus(0, setNfcStatusCookbookCallBack);
                }
            }
        });
    }

    /**
     * Runs when the value-1 request finishes: success forces control on and cookbook off, so at
     * most one toggle stays on; failure leaves both toggles as they are and shows a toast.
     */
    private IPanelCallback setNfcStatusDeviceControlCallBack = (isSuccess, objects) -> {
        if (!TextUtils.isEmpty(String.valueOf(objects))) {
            Log.d(TAG, "setNfcStatusDeviceControlCallBack" + objects);
        }
        if (isSuccess) {
            mDev_device_control_tb.setToggleOn();
            mDev_cookbook_tb.setToggleOff();
        } else {
            showToast(R.string.err_operate_failed);
        }
    };

    /**
     * Mirror of the value-1 callback for the value-0 request: success leaves only the cookbook
     * toggle on.
     */
    private IPanelCallback setNfcStatusCookbookCallBack = (isSuccess, objects) -> {
        if (!TextUtils.isEmpty(String.valueOf(objects))) {
            Log.d(TAG, "setNfcStatusCookbookCallBack" + objects);
        }
        if (isSuccess) {
            mDev_device_control_tb.setToggleOff();
            mDev_cookbook_tb.setToggleOn();
        } else {
            showToast(R.string.err_operate_failed);
        }
    };

    /**
     * A nonzero time is treated as a reported value: 1 turns on control, 0 turns on cookbook, and
     * any other value leaves the toggles unchanged. A null bean, a missing status or a time of 0
     * falls back to the same state as value 0.
     */
    private void updateui(X7ResponsePropDataBean propDataBean) {
        if (propDataBean != null && propDataBean.getNfcStatus() != null && propDataBean.getNfcStatus().getTime() != 0) {
            int status = propDataBean.getNfcStatus().getValue();
            if (status == 0) {
                mDev_device_control_tb.setToggleOff();
                mDev_cookbook_tb.setToggleOn();
            } else if (status == 1) {
                mDev_device_control_tb.setToggleOn();
                mDev_cookbook_tb.setToggleOff();
            }
        } else {
            mDev_device_control_tb.setToggleOff();
            mDev_cookbook_tb.setToggleOn();
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_x7_nfc_config;
    }

    @Override
    public void initData() {
        // With no extras, iotId and nickName stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            nickName = bundle.getString("nickName");
        }
    }

    @Override
    public void initView(View mainView) {
        bindViews(mainView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end trace calls bracket super.onCreate, so the traced span covers the
        // base-class setup, which includes bindLayout, initData and initView.
        LaunchManager.onTracePage( this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onDestroy() {
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(final UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        // Events for other devices or other product keys are ignored. The product key is compared
        // with a fixed string.
        if (iotId.equals(event.getIotId()) && DevUtil.isEqual(event.getProductKey(), "a1JJavuosYo")) {
            // The property bean can come wrapped in two event payload types. Both are cast to
            // X7ResponsePropDataBean, stored, and passed to updateui.
            if (event.getData() instanceof EventCallbackbean) {
                x7ResponsePropDataBean = (X7ResponsePropDataBean) ((EventCallbackbean) event.getData()).getItems();
                updateui(x7ResponsePropDataBean);
            } else if (event.getData() instanceof DevResponsePropertiesBean) {
                x7ResponsePropDataBean = (X7ResponsePropDataBean) ((DevResponsePropertiesBean) event.getData()).getData();
                updateui(x7ResponsePropDataBean);
            }
        }
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();

        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage( this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void refreshUIToOfflineMode(int code) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (code == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (code == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage( this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage( this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage( this, "page_onStop", true);
        super.onStop();
    }
}
