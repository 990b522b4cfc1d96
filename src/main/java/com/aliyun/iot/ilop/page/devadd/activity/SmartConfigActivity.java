/*
 * Runs a two-step device network-setup screen. In step one the user confirms a checkbox, which
 * enables the next button. In step two the first panel is hidden, and after a 500 ms timer delay
 * the code registers a device descriptor and starts provisioning with the Wi-Fi name and password
 * from the launch extras. Provisioning callbacks tick three progress checkboxes and route the
 * result: a timeout or failure opens the failure screen, an already-provisioned device shows a
 * popup, and a success binds the device and navigates on. The static previewDevInfo and the
 * counter collectcnt make a repeated success for the last bound device restart provisioning, up to
 * 15 times, instead of binding it again.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnBindDeviceCompletedListener;
import com.aliyun.iot.ilop.page.devadd.bean.Device;
import com.aliyun.iot.ilop.page.devadd.business.DeviceBindBusiness;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/dev/smartconfig")
public class SmartConfigActivity extends BaseAddDeviceActivity implements View.OnClickListener {

    /**
     * Root view kept from onCreate so it can be handed to the back-confirmation dialog.
     */
    private View contentView;

    /**
     * Kept in a field so onDestroy can dismiss a popup that is still open.
     */
    private PopupWindow mPopWindow;

    /**
     * Filled from the launch extras; getProductKey falls back to shared preferences when it is
     * null or empty.
     */
    private String mProductKey;

    private String TAG = SmartConfigActivity.class.getSimpleName();
    private LinearLayout mStep1_ll, mStep2_ll;
    private TextView  mNext_tv;
    private TextView mNetwork_offline_tv;
    private TextView mSmartconfig_tv;
    private LottieAnimationView mConnectwifi_anim;
    private LottieAnimationView mSmartconfig_anim;
    private String mWifiName;
    private String mWifiPw;
    private MarsChoiseDialog connectingBackDialog;
    /**
     * Static, so it outlives this activity instance. It holds the device from the last successful
     * bind, which is compared by device name in onProvisionedResult, and every failure path clears
     * it.
     */
    public static DeviceInfo previewDevInfo;
    /**
     * Gates the start of provisioning: the next button is enabled only while this is true.
     */
    private boolean isEnsured = false;//勾选确认状态
    private TextView mSubtitle_tv,mEnsure_tv,mEnsure_tv1,mEnsure_tv2,mEnsure_tv3;
    private CheckBox mEnsure_cb1,mEnsure_cb2,mEnsure_cb3;
    private LinearLayout mEnsure_ll;
    /**
     * Counts consecutive restarts for the same device. It is reset to 0 after a successful bind
     * and capped at 15 in onProvisionedResult.
     */
    private int collectcnt = 0;
    /**
     * Holds the one pending delayed start. It is cancelled before each new schedule and in
     * onDestroy.
     */
    private Timer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(SmartConfigActivity.this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by layout id, so the root view can be kept in contentView.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_smartconfig, null);
        setContentView(contentView);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mProductKey = bundle.getString("productKey");
            mWifiName = bundle.getString("WIFINAME");
            mWifiPw = bundle.getString("WIFIPW");
            // Called for its side effect: it fills mProductKey from shared preferences when the
            // extra is absent or empty. Without extras, this fallback happens on the first later
            // call instead.
            getProductKey();
        }

        // Must follow setContentView, because findViewById searches the installed layout.
        bindViews();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(SmartConfigActivity.this, "page_onReStart", true);
        super.onRestart();
    }
    @Override
    public void onStart() {
        LaunchManager.onTracePage(SmartConfigActivity.this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(SmartConfigActivity.this, "page_onResume", false);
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
        LaunchManager.onTracePage(SmartConfigActivity.this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The pending start is cancelled before the add-device flow is stopped, so a queued
        // delayed start does not run after the flow is torn down.
        if (mTimer != null) {
            mTimer.cancel();
        }
        AddDeviceBiz.getInstance().stopAddDevice();
        LoginUtil.dismissLogoutDialog();
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        if(connectingBackDialog != null){
            connectingBackDialog.dismiss();
            connectingBackDialog = null;
        }
        super.onDestroy();
    }


    @Override
    public void refreshUIToOfflineMode(int i) {
        // The argument is ignored; any offline notice just shows the banner, and tapping the
        // banner opens the system network settings.
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    private void bindViews() {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.one_key_connect_config));
        mStep1_ll = findViewById(R.id.ll_step1);
        mStep2_ll = findViewById(R.id.ll_step2);
        mEnsure_ll = findViewById(R.id.ll_checkbox);
        mEnsure_tv = findViewById(R.id.ensure_15_tv);
        mNext_tv = findViewById(R.id.next_tv);
        mSmartconfig_tv = findViewById(R.id.smartconfig_tv);
        mConnectwifi_anim = findViewById(R.id.connectwifi_iv);
        mSmartconfig_anim = findViewById(R.id.wifi_animation);
        mSubtitle_tv = findViewById(R.id.subtitle_15_tv);
        mEnsure_tv1 = findViewById(R.id.ensure_tv1);
        mEnsure_tv2 = findViewById(R.id.ensure_tv2);
        mEnsure_tv3 = findViewById(R.id.ensure_tv3);
        mEnsure_cb1 = findViewById(R.id.ensure_btn1);
        mEnsure_cb2 = findViewById(R.id.ensure_btn2);
        mEnsure_cb3 = findViewById(R.id.ensure_btn3);
        // The screen starts unconfirmed with next disabled; onClick always toggles the two
        // together.
        setEnsureDisable();
        mNext_tv.setEnabled(false);
        mEnsure_tv.setOnClickListener(this);
        mNext_tv.setOnClickListener(this);
        mEnsure_ll.setOnClickListener(this);

        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the finish result code from a child screen closes this screen. The same code is
        // passed upward so the whole add-device chain unwinds.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            AddDeviceBiz.getInstance().stopAddDevice();
            setResult(RouterUtil.FinishResultCode, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // While step two is showing, leaving needs confirmation through a dialog; in step one the
        // screen closes at once.
        if(mStep2_ll.getVisibility() == View.VISIBLE){
            showConnectingBackDialog();
        }else{
            finish();
        }
    }

    private void setEnsureDisable() {
        isEnsured = false;
        // The icon is drawn as the left compound drawable of the confirm text; setEnsureEnable
        // swaps in the other icon the same way.
        Drawable dra = this.getResources().getDrawable(R.mipmap.icon_weixuanzhong);
        //设置这个图片到TextView的左面
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
    }

    private void setEnsureEnable() {
        isEnsured = true;
        Drawable dra = this.getResources().getDrawable(R.mipmap.icon_xuanzhong);
        //设置这个图片到TextView的左面
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ensure_15_tv:
                // Confirmation state and the next button's enabled state are flipped as a pair.
                if (isEnsured) {
                    setEnsureDisable();
                    mNext_tv.setEnabled(false);
                } else {
                    setEnsureEnable();
                    mNext_tv.setEnabled(true);
                }
                break;
            case R.id.next_tv:
                // Provisioning starts only when confirmed; otherwise the click does nothing.
                if(isEnsured){
                    MarsBuriedUtil.getInstance().onEventObject(this, "E5_Wlan_Ok_Click");
                    mStep2_ll.setVisibility(View.VISIBLE);
                    mStep1_ll.setVisibility(View.GONE);
                    mSubtitle_tv.setText(R.string.connect_device);
                    ToolbarHelper.changeTitleName(this,"");
                    // Any earlier pending start is cancelled before a new Timer is made, so
                    // repeated taps leave at most one scheduled start.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer's background thread after 500 ms. The descriptor
                            // is set before the flow starts, so the service has it when
                            // provisioning begins.
                            addDeviceInfo();
                            startAddDevice();
                        }
                    },500);
                }
                break;
            case R.id.network_offline_tv:
                RouterUtil.goToSysNetworkSetting(this);
                break;
            default:
                break;
        }
    }

    /**
     * Holds only the product key and a fixed link type. It is rebuilt before every startAddDevice,
     * including retries.
     */
    public void addDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = getProductKey();
        deviceInfo.linkType = "ForceAliLinkTypeNone";
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
    }

    public void startAddDevice() {
        AddDeviceBiz.getInstance().startAddDevice(this, new IAddDeviceListener() {
            @Override
            public void onProvisionPrepare(int deviceType) {
                // Only device type 1 moves forward: step one is ticked and provisioning is toggled
                // with the Wi-Fi credentials from the launch extras. Any other type leaves the
                // screen waiting with nothing ticked.
                if (deviceType == 1) {
                    connectStep1Success();
                    AddDeviceBiz.getInstance().toggleProvision(mWifiName, mWifiPw, 60);
                }
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                Log.d(TAG, "onProvisionStatus provisionStatus = " + provisionStatus);
            }

            @Override
            public void onProvisionedResult(boolean isSuccess, DeviceInfo deviceInfo, DCErrorCode error) {
                Log.d(TAG, "onProvisionedResult isSuccess = " + isSuccess);
                // The flow is stopped on every outcome; a retry starts a fresh flow through the
                // timer.
                AddDeviceBiz.getInstance().stopAddDevice();
                if (null != error) {
                    Log.d(TAG, "errorCode = " + error);
                }
                if (null != error && null != error.code && error.code.equals("101617")) { //配网超时
                    Utils.showToast(R.string.hint_timeout, SmartConfigActivity.this);
                    gotToSmartConfigFailedActivity();
                    finish();
                } else if (null != error && null != error.code && error.code.equals("2087")) {  //2087设备已配网,不需要重复配网。
                    showAlreadyBindDialog();
                } else if (isSuccess) {
                    // Example: the last bind stored device "A". A success for "A" with collectcnt
                    // 3 raises it to 4 and restarts after 500 ms. Once collectcnt reaches 15 the
                    // check fails and "A" is bound. A different device name is bound directly.
                    if (null != previewDevInfo && previewDevInfo.deviceName.equals(deviceInfo.deviceName) && collectcnt<15) {     //如果是同一个设备，再次尝试配网，但是最多针对同一个设备循环尝试15次就结束循环
                        collectcnt++;
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mTimer = new Timer();
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                addDeviceInfo();
                                startAddDevice();
                            }
                        },500);
                    } else {
                        bindDevice(deviceInfo);
                    }
                } else {
                    // Clearing it means the next success for any device binds rather than retries.
                    previewDevInfo = null;
                    if (null != error && null != error.code) {
                        Log.d(TAG, "onProvisionedResult   errorCode = " + error.code);
                    }
                    bindDeviceFailed();
                }
            }

            @Override
            public void onPreCheck(boolean isOnline, DCErrorCode error) {
            }

            @Override
            public void onProvisioning() {
                // The provisioning-in-progress callback ticks step two.
                connectStep2Success();
            }

        });
    }

	/**
	 * Step markers tick their checkbox and darken their label: step 1 on prepare, step 2 while
	 * provisioning, step 3 after a successful bind.
	 */
	public void connectStep1Success() {
        mEnsure_cb1.setChecked(true);
        mEnsure_tv1.setTextColor(getResources().getColor(R.color.color_010101));
	}

    public void connectStep2Success() {
        mEnsure_cb2.setChecked(true);
        mEnsure_tv2.setTextColor(getResources().getColor(R.color.color_010101));
    }

    public void connectStep3Success() {
        mEnsure_cb3.setChecked(true);
        mEnsure_tv3.setTextColor(getResources().getColor(R.color.color_010101));
    }

    /**
     * The bind request carries only the product key and device name; token and iotId are sent
     * empty. On success the server's iotId drives navigation.
     */
    public void bindDevice(DeviceInfo deviceInfo) {
        final DeviceInfo provisionedInfo = deviceInfo;
        Device device = new Device();
        device.pk = getProductKey();
        device.dn = deviceInfo.deviceName;
        device.token = "";
        device.iotId = "";
        DeviceBindBusiness mDeviceBindBusiness = new DeviceBindBusiness();
        Log.d(TAG, "bindDevice start to bind mDeviceName = " + deviceInfo.deviceName);
        mDeviceBindBusiness.bindDevice(device, new OnBindDeviceCompletedListener() {
            @Override
            public void onFailed(Exception e) {
                // A failure by exception clears previewDevInfo and shows the failure toast and
                // screen.
                Log.d(TAG, "bindDevice onFail s = " + e);
                previewDevInfo = null;
                bindDeviceFailed();
            }

            @Override
            public void onSuccess(String iotId) {
                // Resets the retry counter and records this device. A later provisioning success
                // with the same device name is then retried rather than bound again.
                collectcnt = 0;
                previewDevInfo = provisionedInfo;
                connectStep3Success();
                Log.d(TAG, "MobileChannel.getInstance().getMobileConnectState() = " + MobileChannel.getInstance().getMobileConnectState());
                RouterUtil.goToBindActivity(iotId, getProductKey(), provisionedInfo.deviceName);
            }

            @Override
            public void onFailed(int code, String msg, String localizedMsg) {
                Log.d(TAG, "bindDevice onFailure = code = " + code + " msg =" + msg);
                previewDevInfo = null;
                // Code 2064 shows the already-bound popup, 401 hands off to the login helper, and
                // any other code is treated as a bind failure.
                if (code == 2064) {
                    showAlreadyBindDialog();
                } else if (code == 401) {
                    LoginUtil.isLoginOut(SmartConfigActivity.this);
                } else {
                    Log.d(TAG, "bindDevice failed code = " + code + " msg =" + msg);
                    bindDeviceFailed();
                }
            }

        });
    }

	/**
	 * Unlike the timeout branch, this does not finish the activity. The failure screen is started
	 * for a result, and its finish code closes this screen through onActivityResult.
	 */
	private void bindDeviceFailed() {
        Toast.makeText(getApplicationContext(), R.string.bind_failed, Toast.LENGTH_SHORT).show();
        gotToSmartConfigFailedActivity();
	}

    public String getProductKey() {
        // On a null or empty key, the "ProductKey" entry is read from the private preferences file
        // of the same name. The result, possibly an empty string, is stored so later calls skip
        // the lookup.
        if (mProductKey == null || "".equals(mProductKey)) {
            SharedPreferences sharedPreferences = getSharedPreferences("ProductKey", 0);
            if (sharedPreferences != null) {
                mProductKey = sharedPreferences.getString("ProductKey", "");
            }
        }
        return mProductKey;
    }

    public void gotToSmartConfigFailedActivity(){
        Bundle bundle = new Bundle();
        bundle.putString("productKey",getProductKey());
        // The failure screen receives method 0 and is started with RouterUtil.RequestCode, so its
        // result comes back to onActivityResult.
        bundle.putInt("method",0);
        ARouter.getInstance().build("/dev/smartconfigfailed")
                .with(bundle)
                .navigation(this, RouterUtil.RequestCode);
    }

    public void showAlreadyBindDialog() {
        // This local view shadows the contentView field; the popup uses its own layout.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_already_bind_dialog, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(false);
        // Dims the window to half alpha. Because the popup is not focusable and ignores outside
        // touches, only the cancel icon closes it, which restores full alpha and finishes the
        // screen.
        Utils.backgroundAlpha(SmartConfigActivity.this, 0.5f);
        mPopWindow.setOutsideTouchable(false);
        ImageView mCancle_iv = contentView.findViewById(R.id.cancel_iv);
        mCancle_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.backgroundAlpha(SmartConfigActivity.this, 1.0f);
                mPopWindow.dismiss();
                finish();
            }
        });
        if (!(mPopWindow.isShowing())) {
            mPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    private void showConnectingBackDialog() {
        // Confirming finishes the activity; cancelling does nothing, so provisioning keeps
        // running. The dialog is stored so onDestroy can dismiss it.
        connectingBackDialog = new MarsChoiseDialog(this, contentView, MarsChoiseDialog.CONNECTING_BACK_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                finish();
            }

            @Override
            public void cancelBtnListener() {
            }
        });
    }
}
