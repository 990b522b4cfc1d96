/*
 * Shows the page reached after device network setup fails, reading the product key and a link
 * method code from the launch extras and shaping the buttons and hint lines to that method. Retry,
 * the back button and the change-method button all request a new setup page through RouterUtil,
 * and retry goes to the guide or scan page that matches the method. Each time the page is resumed,
 * any add-device run in AddDeviceBiz is stopped. An offline banner, driven by the overridden base
 * class hooks, opens the system network settings when tapped, and the lifecycle methods report
 * page trace events.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.activity.consts.DevLinkMethodConst;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

@Route(path = "/dev/smartconfigfailed")
public class SmartConfigFailedActivity extends BaseAddDeviceActivity implements View.OnClickListener {

    private TextView mRetry_tv;
    private TextView mChangeConnect_tv;
    private TextView mNetwork_offline_tv;
    private TextView mConnect_failed_hint1_tv;
    private TextView mConnect_failed_hint2_tv;
    private TextView mConnect_failed_hint3_tv;
    private TextView mConnect_failed_hint4_tv;
    private AppCompatTextView mConnect_failed_hint5_tv;
    private AppCompatTextView mConnect_failed_hint6_tv;
    /**
     * Product key handed on to the next setup page; it stays null when there are no extras,
     * because the shared preferences fallback only runs inside the extras branch.
     */
    private String mProductKey;
    /**
     * Link method code, one of the DevLinkMethodConst values; getInt returns 0 when the key is
     * absent, so a missing method is handled as smart config.
     */
    private int mMethod = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartconfigfailed);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mProductKey = bundle.getString("productKey");
            mMethod = bundle.getInt("method");
            // Fills a missing or empty key from shared preferences; the return value is not needed
            // because the call writes the field.
            getProductKey();
        }
        // Views are bound after the extras are read because bindViews chooses which button and
        // hints to show from mMethod.
        bindViews();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }


    private void bindViews() {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.connect_device));
        mRetry_tv = (TextView) findViewById(R.id.retry_tv);
        mChangeConnect_tv = (TextView) findViewById(R.id.change_method_tv);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mConnect_failed_hint1_tv = (TextView) findViewById(R.id.connect_failed_hint1_tv);
        mConnect_failed_hint2_tv = (TextView) findViewById(R.id.connect_failed_hint2_tv);
        mConnect_failed_hint3_tv = (TextView) findViewById(R.id.connect_failed_hint3_tv);
        mConnect_failed_hint4_tv =  findViewById(R.id.connect_failed_hint4_tv);
        mConnect_failed_hint5_tv =  findViewById(R.id.connect_failed_hint5_tv);
        mConnect_failed_hint6_tv =  findViewById(R.id.connect_failed_hint6_tv);
        mNetwork_offline_tv.setOnClickListener(this);
        // Methods 2 and 4 hide the change-method button and show the three extra hints, 4 to 6.
        if (mMethod == DevLinkMethodConst.METHOD_BLE_CONFIG || mMethod == DevLinkMethodConst.METHOD_ALI_BLE_CONFIG){

            //蓝牙或阿里蓝牙配网不提供更换配网方式
            mChangeConnect_tv.setVisibility(View.GONE);

            mConnect_failed_hint4_tv.setVisibility(View.VISIBLE);
            mConnect_failed_hint5_tv.setVisibility(View.VISIBLE);
            mConnect_failed_hint6_tv.setVisibility(View.VISIBLE);

        }else if (mMethod == DevLinkMethodConst.METHOD_QR_CONFIG){
            //扫码配网不提供更换配网方式，只显示前两条提示
            mChangeConnect_tv.setVisibility(View.GONE);
            // Only in this branch do hints 1 and 2 get QR-specific texts; the other branches keep
            // the texts from the layout.
            mConnect_failed_hint1_tv.setText(getString(R.string.error_dev_connect_not_correct));
            mConnect_failed_hint2_tv.setText(getString(R.string.error_dev_connect_net_bad));
            mConnect_failed_hint3_tv.setVisibility(View.GONE);
            mConnect_failed_hint4_tv.setVisibility(View.GONE);
            mConnect_failed_hint5_tv.setVisibility(View.GONE);
            mConnect_failed_hint6_tv.setVisibility(View.GONE);
        }else{
            // Smart config, AP and any other code show the change-method button and keep only
            // hints 1 to 3.
            mChangeConnect_tv.setVisibility(View.VISIBLE);

            mConnect_failed_hint4_tv.setVisibility(View.GONE);
            mConnect_failed_hint5_tv.setVisibility(View.GONE);
            mConnect_failed_hint6_tv.setVisibility(View.GONE);
        }
        mRetry_tv.setOnClickListener(this);
        mChangeConnect_tv.setOnClickListener(this);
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
        // Stops any add-device run still in progress whenever the page comes to the front, so the
        // failed attempt does not keep running while the user picks a next step.
        AddDeviceBiz.getInstance().stopAddDevice();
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
    public void refreshUIToOfflineMode(int emResult) {
        // Shown when the base class reports no network; tapping it opens the system network
        // settings (see onClick).
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back acts like the retry button, so leaving this page opens a new setup page for the
        // same method instead of returning to the previous one.
        clickRetryTv();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.retry_tv) {
            clickRetryTv();
        } else if (id == R.id.change_method_tv) {
            //更换配网方式
            MarsBuriedUtil.getInstance().onEventObject(this, "E5_Wlan_rechange_Click");
            // Switching only swaps smart config and AP: method 0 retries as 1 and method 1 retries
            // as 0, and other codes reach no branch.
            if (mMethod == DevLinkMethodConst.METHOD_SMART_CONFIG) {
                RouterUtil.goToSetWifiActivity(this, mProductKey, DevLinkMethodConst.METHOD_AP_CONFIG, navCallback);
            } else if (mMethod == DevLinkMethodConst.METHOD_AP_CONFIG) {
                RouterUtil.goToSetWifiActivity(this, mProductKey, DevLinkMethodConst.METHOD_SMART_CONFIG, navCallback);
            }
        } else if (id == R.id.network_offline_tv) {
            RouterUtil.goToSysNetworkSetting(this);
        }
    }

    /**
     * Returns the product key, falling back to the "ProductKey" entry of the private preferences
     * file of the same name when the field is null or empty. The fallback stores its result in the
     * field and yields "" if that entry is missing too.
     */
    public String getProductKey() {
        if (this.mProductKey == null || this.mProductKey.equals("")) {
            SharedPreferences sp = getSharedPreferences("ProductKey", Context.MODE_PRIVATE);
            if (sp != null) {
                this.mProductKey = sp.getString("ProductKey", "");
            }
        }
        return this.mProductKey;
    }

    /**
     * 通过方法类型点击跳转不同的配网页面
     */
    private void clickRetryTv() {
        MarsBuriedUtil.getInstance().onEventObject(this, "E5_Wlan_Retry_Click");
        // The click event is logged first. Method 2 opens the Bluetooth guide, 3 the code scanner
        // and 4 the Ali Bluetooth guide, and 0, 1 or any other value reopens the Wi-Fi setup page
        // with the same method.
        if (mMethod == DevLinkMethodConst.METHOD_BLE_CONFIG) {
            RouterUtil.goToBlueToothGuideActivity(this, mProductKey);
        } else if (mMethod == DevLinkMethodConst.METHOD_QR_CONFIG) {
            RouterUtil.goToCaptureActivity(this, navCallback);
        }else if(mMethod == DevLinkMethodConst.METHOD_ALI_BLE_CONFIG){
            RouterUtil.goToALIBlueToothGuideActivity(this, mProductKey);
        } else {
            RouterUtil.goToSetWifiActivity(this, mProductKey, mMethod, navCallback);
        }
        // Runs after every branch, so this page closes as soon as the next page has been
        // requested.
        finish();
    }


}
