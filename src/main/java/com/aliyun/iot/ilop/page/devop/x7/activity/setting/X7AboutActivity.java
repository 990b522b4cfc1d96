/*
 * Shows an about screen for one device. The device id and MAC come from the launch extras and the
 * bind-device cache, the model and the user's phone come from cached data, and the name is fetched
 * remotely. initData reads the extras and starts the remote query, whose callbacks post message
 * 119 or 120 to handler, which then sets the name or shows a toast. The base class reports offline
 * and online state through refreshUIToOfflineMode and refreshUIToOnline, and onClick reads the
 * banner text they set to decide where to send the user. Lifecycle overrides wrap the base calls
 * in page tracing.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity.setting;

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
import com.aliyun.iot.ilop.page.devop.x7.activity.X7DevBaseActivity;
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

@Route(path = "/dev/x7/about", extras = 1)
public class X7AboutActivity extends X7DevBaseActivity {
    private final String TAG = X7AboutActivity.class.getSimpleName();

    private  TextView mDev_name_tv;//设备名称
    private TextView mDev_info_device_id_tv; //设备id
    private TextView mDev_info_mac_adds_tv;  //mac地址
    private TextView mDev_model_tv; //设备型号
    private TextView mDev_bind_phone_tv; //绑定手机号
    private TextView mSweet_warning_tv; //离线显示友情提示
    private TextView mNetwork_offline_tv;//离线

    private  String iotId;
    private String devType;
    private String mac;
    private DevSettingBusiness devSettingBusiness;

    private InputMethodManager inputMethodManager;// 输入法管理器

    private  int ModifyDevNameResultCode = 123;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //获取设备详细信息
                case 119:
                    MarsDeviceInfoBean mMarsDeviceInfoBean = (MarsDeviceInfoBean) msg.obj;
                    //设备名称
                    getDevNameTv(X7AboutActivity.this).setText(mMarsDeviceInfoBean.getName());
                    break;

                case 120:
                    Utils.showToast(getResources().getString(R.string.get_devinfo_failed), X7AboutActivity.this);
                    break;
            }
        }

    };

    @Override
    public int bindLayout() {
        return R.layout.activity_dev_about;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData() {
        // Without extras nothing is read and no query starts, so iotId, devType and mac stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            iotId = extras.getString("iotId");
            devType = extras.getString("devType");
            // The MAC is not passed in; it is looked up in the bind cache by iotId.
            mac = BindDeviceHelper.get().getMacByIotId(iotId);
            queryDeviceInfo();
        }

    }

    /**
     * Each outcome is turned into a handler message rather than updating views here. The
     * no-argument onSuccess is ignored, so only the overload that delivers a result updates the
     * name.
     */
    private void queryDeviceInfo() {
        DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener() {

            @Override
            public void onSuccess(Object result) {
                MarsDeviceInfoBean mMarsDeviceInfoBean = (MarsDeviceInfoBean) result;
                Message msg_devts = new Message();
                msg_devts.what = 119;
                msg_devts.obj = mMarsDeviceInfoBean;
                handler.sendMessage(msg_devts);
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(Exception exception) {
                Message msg_devts = new Message();
                msg_devts.what = 120;
                handler.sendMessage(msg_devts);
            }

            @Override
            public void onFailed(int code, String message, String localizedMsg) {
                // A 401 is handed to LoginUtil for logout handling and shows no failure toast; any
                // other code ends in message 120, the same as an exception.
                if (code == 401) {
                    LoginUtil.isLoginOut(X7AboutActivity.this);
                }else {
                    Message msg_devts = new Message();
                    msg_devts.what = 120;
                    handler.sendMessage(msg_devts);
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        bindViews(view);
    }

    private void bindViews(View view) {
        initHeader();
        mDev_name_tv = (TextView) this.findViewById(R.id.dev_name_tv);
        mDev_info_device_id_tv = (TextView) this.findViewById(R.id.dev_info_device_id_tv);
        mDev_info_mac_adds_tv = (TextView) this.findViewById(R.id.dev_info_mac_adds_tv);
        mDev_model_tv = (TextView) this.findViewById(R.id.tv_product_model);
        mDev_bind_phone_tv = (TextView) this.findViewById(R.id.dev_bind_phone_tv);
        // These use iotId and mac set in initData, so they show values only if initData ran before
        // this.
        mDev_info_device_id_tv.setText(iotId);
        mDev_info_mac_adds_tv.setText(mac);
        BindDeviceInfo deviceInfo = BindDeviceHelper.get().getDeviceInfoByIotId(iotId);
        // Model and phone are set only when the bind cache has an entry with device info; the
        // phone also needs cached user info.
        if (deviceInfo != null && deviceInfo.getDeviceInfo() != null) {
            UIUtils.setText(mDev_model_tv, deviceInfo.getDeviceInfo().getProductModel());
            if (UserLocalDataUtil.getUserInfo() != null) {
                UIUtils.setText(mDev_bind_phone_tv, UserLocalDataUtil.getUserInfo().getPhone());
            }
        }
    }



    private void initHeader() {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.about_dev));
        mSweet_warning_tv = (TextView) findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);

        //初始化点击事件
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);

        // Both banners start hidden; refreshUIToOfflineMode is what reveals the offline one.
        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The banner text, chosen by refreshUIToOfflineMode, decides the action: the network-error
        // text (reason 2) opens system network settings, and the offline text (reason 1) opens the
        // offline help page for the fixed product key. Any other text does nothing.
        if (viewId == R.id.network_offline_tv) {
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                //跳转到网络设置
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "a1JJavuosYo");
            }
        }
    }

    /**
     * Static accessor the handler uses to reach the name view of the enclosing activity.
     */
    public static TextView getDevNameTv(X7AboutActivity activity) {
        return activity.mDev_name_tv;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        // Ignores every event until iotId is known, and any event for another device or another
        // product key.
        if (iotId == null || !iotId.equals(event.getIotId()) || !DevUtil.isEqual(event.getProductKey(), "a1JJavuosYo")) {
            return;
        }
        if (event.getData() instanceof EventCallbackbean) {

        } else if (event.getData() instanceof DevResponsePropertiesBean) {

        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super so a logout dialog raised through LoginUtil is closed when this
        // page is destroyed.
        LoginUtil.dismissLogoutDialog();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        // Begin and end bracket the base onStart, so this trace span covers exactly the base
        // class's start work.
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
        // Same begin and end bracketing as onStart, with the analytics resume call inside the
        // traced span.
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        //阿里友盟统计接口
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the analytics pause call runs after the base onPause and before the
        // trace span ends.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        //阿里友盟统计接口
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launch trace and the span begin before super.onCreate, so the span includes all of
        // the base onCreate.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void refreshUIToOfflineMode(int reason) {
        // A reason other than 1 or 2 still shows the banner but keeps its previous text, and
        // onClick then acts only if that text matches one of the two messages.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (reason == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        }else if (reason == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        // Only the offline banner is hidden; the warning view stays as initHeader left it.
        mNetwork_offline_tv.setVisibility(View.GONE);
    }
}
