/*
 * Shows an about page for a bound device: its id, MAC address, product model, the stored user's
 * phone number, a name fetched from the server, and an offline or network banner. initData reads
 * iotId and devType from the intent extras, looks up the MAC address, and starts queryDeviceInfo.
 * That request's callbacks post message 119, carrying a MarsDeviceInfoBean, or 120 to handler,
 * which sets the name text or shows a failure toast. bindViews fills the other fields from the
 * cached binding info. refreshUIToOfflineMode sets the banner text, and onClick later compares
 * that text to decide where a tap leads. The lifecycle overrides wrap their super calls with page
 * tracing.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity;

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

@Route(path = "/dev/q6/about", extras = 1)
public class Q6AboutActivity extends Q6DevBaseActivity {
    private final String TAG = Q6AboutActivity.class.getSimpleName();

    private InputMethodManager inputMethodManager;

    private TextView mSweet_warning_tv;
    private TextView mNetwork_offline_tv;
    private TextView mDev_name_tv;
    private TextView mDev_info_device_id_tv;
    private TextView mDev_info_mac_adds_tv;
    private TextView mDev_model_tv;
    private TextView mDev_bind_phone_tv;


    private String devType;
    private String iotId;

    private String mac;

    private DevSettingBusiness devSettingBusiness;
    private int ModifyDevNameResultCode = 123;

    /**
     * The id and MAC come from fields set in initData. The model is set only when cached binding
     * info for iotId exists and holds device info, and the phone number is set only in that case
     * and when a local user is stored.
     */
    private void bindViews(View parentView) {

        initHeader();
        mDev_name_tv = findViewById(R.id.dev_name_tv);
        mDev_info_device_id_tv = findViewById(R.id.dev_info_device_id_tv);
        mDev_info_mac_adds_tv = findViewById(R.id.dev_info_mac_adds_tv);
        mDev_model_tv = findViewById(R.id.tv_product_model);
        mDev_bind_phone_tv = findViewById(R.id.dev_bind_phone_tv);

        mDev_info_device_id_tv.setText(iotId);
        mDev_info_mac_adds_tv.setText(mac);

        BindDeviceInfo deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId);
        if (deviceInfo != null && deviceInfo.getDeviceInfo() != null) {
            UIUtils.setText(mDev_model_tv, deviceInfo.getDeviceInfo().getProductModel());

            if (UserLocalDataUtil.getUserInfo() != null) {
                UIUtils.setText(mDev_bind_phone_tv, UserLocalDataUtil.getUserInfo().getPhone());
            }
        }


    }

    /**
     * Both banners start hidden until refreshUIToOfflineMode shows one. Their clicks go to this
     * activity's onClick.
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


    @Override
    public int bindLayout() {
        return R.layout.activity_dev_about;
    }

    @Override
    public void initData() {
        // Without extras nothing is queried, and iotId, devType and mac stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            iotId = bundle.getString("iotId");
            devType = bundle.getString("devType");

            mac = BindDeviceHelper.get().getMacByIotId(iotId);

            queryDeviceInfo();
        }


    }

    private void queryDeviceInfo() {
        // None of the callbacks touches views directly. Each one posts a Message so that
        // handleMessage applies the result on the handler's thread.
        DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(Object arg) {
                MarsDeviceInfoBean marsDeviceInfoBean = (MarsDeviceInfoBean) arg;

                Message msg = new Message();
                msg.what = 119;
                msg.obj = marsDeviceInfoBean;
                handler.sendMessage(msg);


            }

            @Override
            public void onFailed(Exception e) {
                Message msg = new Message();
                msg.what = 120;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailed(int errCode, String message, String localizedMsg) {
                // A 401 error code goes to the login-out flow instead of the failure toast. Any
                // other code posts 120.
                if (errCode == 401) {
                    LoginUtil.isLoginOut(Q6AboutActivity.this);

                } else {
                    Message msg = new Message();
                    msg.what = 120;
                    handler.sendMessage(msg);
                }

            }
        });
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 119:
                    MarsDeviceInfoBean marsDeviceInfoBean = (MarsDeviceInfoBean) msg.obj;
                    // Relies on mDev_name_tv having been bound by bindViews before message 119
                    // arrives.
                    getDevNameTv(Q6AboutActivity.this).setText(marsDeviceInfoBean.getName());

                    break;
                case 120:
                  Utils.showToast(getResources().getString(R.string.get_devinfo_failed),Q6AboutActivity.this);
                    break;

            }
        };
    };

    @Override
    public void initView(View parentView) {
        bindViews(parentView);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onClick(View view) {

        // The action is chosen by the banner's current text. The network-error hint opens the
        // system network settings, the offline hint opens offline help, and any other text does
        // nothing.
        if (view.getId() == R.id.network_offline_tv) {
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                //离线帮助
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begin and end markers bracket super.onCreate so the traced span covers the base
        // class's create work. The other lifecycle overrides below follow the same pattern.
        LaunchManager.onTracePage(this, "page_onCreate",true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop",true);
        super.onStop();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart",true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Buried-point tracking is notified after super.onResume, and the launch trace for resume
        // is recorded with false as its flag, unlike the other hooks, which pass true.
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume",false);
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
    public void onDestroy() {
        // Closes any logout dialog held by LoginUtil before teardown.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart",true);
        super.onRestart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(final UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());

        // Handles only events whose iotId matches this page and whose product key equals the fixed
        // key. Events carrying EventCallbackbean data are dropped, and of the rest, only
        // DevResponsePropertiesBean data is forwarded.
        if (iotId.equals(event.getIotId()) &&
                DevUtil.isEqual(event.getProductKey()
                        , "a17JZbZVctc") && !(event.getData() instanceof EventCallbackbean)) {

            if (event.getData() instanceof DevResponsePropertiesBean) {
                //属性回调
 
               refreshProperties(event.getData());
            }

        }
    }


    //刷新属性状态
    private void refreshProperties(Object data) {

    }

    /**
     * Static accessor through which the handler reaches the name view of the given activity
     * instance.
     */
    public static TextView getDevNameTv(Q6AboutActivity dev_about_activity) {
        return dev_about_activity.mDev_name_tv;
    }

    /**
     * The banner is made visible before its text is chosen. Example: offLineType 1 shows the
     * offline hint and 2 shows the network hint. Any other value leaves the banner showing
     * whatever text it already had.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void refreshUIToOfflineMode(int offLineType) {
       mNetwork_offline_tv.setVisibility(View.VISIBLE);

        if (offLineType==1) {
           mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (offLineType==2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }

    }

    /**
     * Only hides the banner; its last text stays and is compared again if it is shown and tapped
     * later.
     */
    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

}
