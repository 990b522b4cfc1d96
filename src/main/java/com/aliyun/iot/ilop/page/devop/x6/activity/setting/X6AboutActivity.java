/*
 * Shows a device's "about" screen. initData reads the device id from the intent extras, takes the
 * MAC from the local bind cache and starts an asynchronous info query. initView then fills the id,
 * MAC, model and bound-phone fields. The query callback hands its result to the handler, which
 * sets the device name on the UI or shows a failure toast. The base class switches the offline
 * banner through refreshUIToOfflineMode and refreshUIToOnline, and onClick routes a tap on that
 * banner by the text it shows. Lifecycle overrides wrap their super calls in page tracing.
 */
package com.aliyun.iot.ilop.page.devop.x6.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.x6.activity.X6DevBaseActivity;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.BindDeviceInfo;
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/x6/about", extras = 1)
public class X6AboutActivity extends X6DevBaseActivity {
    /**
     * Log tag used by onDevInfoEvent.
     */
    private final String TAG = X6AboutActivity.class.getSimpleName();
    private TextView mSweet_warning_tv;
    private TextView mNetwork_offline_tv;

    private String iotId;
    private String devType;
    private String mac;

    private TextView mDev_name_tv;
    private TextView mDev_info_device_id_tv;
    private TextView mDev_info_mac_adds_tv;
    private TextView mDev_model_tv;
    private InputMethodManager inputMethodManager;
    private int ModifyDevNameResultCode = 123;
    private TextView mDev_bind_phone_tv;

    /**
     * Relies on initData having already set iotId and mac, because both are written into their
     * text views here.
     */
    private void bindViews(View v) {
        initHeader();
        mDev_name_tv = findViewById(R.id.dev_name_tv);
        mDev_info_device_id_tv = findViewById(R.id.dev_info_device_id_tv);
        mDev_info_mac_adds_tv = findViewById(R.id.dev_info_mac_adds_tv);
        mDev_model_tv = findViewById(R.id.tv_product_model);
        mDev_bind_phone_tv = findViewById(R.id.dev_bind_phone_tv);
        mDev_info_device_id_tv.setText(iotId);
        mDev_info_mac_adds_tv.setText(mac);
        // Model and phone are filled only when the bind cache holds this device with device info;
        // the phone comes from the locally stored user, not from the device.
        BindDeviceInfo mBindDeviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId);
        //设置设备信息
        if (mBindDeviceInfo != null && mBindDeviceInfo.getDeviceInfo() != null) {
            UIUtils.setText(mDev_model_tv,mBindDeviceInfo.getDeviceInfo().getProductModel());
            //设置绑定手机号
            if(UserLocalDataUtil.getUserInfo()!=null){
                UIUtils.setText(mDev_bind_phone_tv,UserLocalDataUtil.getUserInfo().getPhone());
            }

        }
    }


    /**
     * Both banners start hidden and report clicks to this activity's onClick; only
     * refreshUIToOfflineMode makes the offline banner visible.
     */
    private void initHeader() {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.about_dev));

        mSweet_warning_tv = findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);

        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built, so messages
     * posted from the query callback are handled on that thread's looper. The message codes are
     * set by queryDeviceInfo: 0x77 carries a MarsDeviceInfoBean, 0x78 only signals failure.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x77:
                    MarsDeviceInfoBean devInfoBean = (MarsDeviceInfoBean) msg.obj;
                    getDevNameTv(X6AboutActivity.this).setText(devInfoBean.getName());
                    break;
                case 0x78:
                    Utils.showToast(getResources().getString(R.string.get_devinfo_failed), X6AboutActivity.this);
                    break;

            }
        }
    };

    /**
     * Static accessor the handler uses to reach the name view.
     */
    public static TextView getDevNameTv(X6AboutActivity aboutActivity) {
        return aboutActivity.mDev_name_tv;
    }

    private DevSettingBusiness devSettingBusiness;

    /**
     * Maps the four listener callbacks to handler messages, so the UI is only changed inside
     * handleMessage. The no-argument onSuccess sends nothing, which leaves the name unchanged.
     */
    private void queryDeviceInfo() {
        DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object data) {
                MarsDeviceInfoBean devInfo = (MarsDeviceInfoBean) data;
                Message msg = new Message();
                msg.what = 0x77;
                msg.obj = devInfo;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(Exception e) {
                Message msg = new Message();
                msg.what = 0x78;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int code, String error, String message) {
                // For example, code 401 starts the logout flow and shows no toast, while code 500
                // sends 0x78 and the failure toast appears.
                if (code == 401) {
                    LoginUtil.isLoginOut(X6AboutActivity.this);
                } else {
                    Message msg = new Message();
                    msg.what = 0x78;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_dev_about;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            iotId = bundle.getString("iotId");
            devType = bundle.getString("devType");
            // The MAC comes from the local bind record, not from the query result.
            mac = BindDeviceHelper.get().getMacByIotId(iotId);

            queryDeviceInfo();
        }
    }

    @Override
    public void initView(View v) {
        bindViews(v);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * The target is chosen by comparing the banner's current text with string resources. For
     * example, errCode 2 sets the network-error text, so a tap opens system network settings;
     * errCode 1 sets the offline text, so a tap opens offline help for the fixed product key. Any
     * other text does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.network_offline_tv) {
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this,"a1q40KxDOZm");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Begin is recorded before super and end after it, so the traced span covers the base
        // onCreate.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onDestroy() {
        // Closes any logout dialog, such as one started by a 401 response, before the activity
        // goes away.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    /**
     * Acts only on events for this device's iotId and the fixed product key; the null check covers
     * events that arrive before initData sets iotId. Apart from the log line, none of the branches
     * does any work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        if (iotId != null && iotId.equals(event.getIotId()) && DevUtil.isEqual(event.getProductKey(), "a1q40KxDOZm")) {
            if (event.getData() instanceof EventCallbackbean) {

            } else if (event.getData() instanceof DevResponsePropertiesBean) {

            } else {

            }
        }
    }

    @Override
    public void onPause() {
        // Same begin-super-end tracing as onCreate, with the analytics pause recorded after super.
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
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void refreshUIToOfflineMode(int errCode) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (errCode == 1)
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        else if (errCode == 2)
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
    }

    @Override
    public void refreshUIToOnline() {
        // Hiding the banner leaves its text in place, but onClick can only fire again after it is
        // shown.
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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


}
