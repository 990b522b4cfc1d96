/*
 * Runs soft-AP network provisioning for one device, then binds it to the account. The user ticks a
 * confirmation and taps next. That registers a soft-AP DeviceInfo on the AddDeviceBiz singleton
 * and starts adding the device; once the SDK is ready, the Wi-Fi name and password from the
 * launching intent are sent. A successful provision stores mDeviceInfo and starts a connectivity
 * poll through handler and networkCallback, limited by reconnectTimeCount. Once the phone is
 * online again, bindDevice registers the device and routes on. Every failure path ends in
 * bindDeviceFailed, which stops provisioning and opens the failed page.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.BuildCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.add.IAddDeviceListener;
import com.aliyun.alink.business.devicecenter.api.add.ProvisionStatus;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnBindDeviceCompletedListener;
import com.aliyun.iot.ilop.page.devadd.activity.viewholder.DeviceAddHandler;
import com.aliyun.iot.ilop.page.devadd.bean.Device;
import com.aliyun.iot.ilop.page.devadd.business.DeviceBindBusiness;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.NetworkUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.netutils.NetUtils;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 * 手机AP热点进行配网
 */

@Route(path = "/dev/apconfig")
public class APConfigActivity extends BaseAddDeviceActivity implements View.OnClickListener {

    private String TAG = APConfigActivity.class.getSimpleName();

    /**
     * Created in onCreate and cleared in onDestroy, so checkIfNetWorkConnected must not run before
     * onCreate. All delayed connectivity checks are posted here.
     */
    public Handler handler;
    private View mContextView;
    private DeviceAddHandler deviceAddHandler;
    private DeviceInfo mDeviceInfo;
    private String mWifiName;
    private String mWifiPw;
    /**
     * Retry budget shared by both failure branches of networkCallback and never reset here.
     * Starting at 20, the first check plus 20 rescheduled ones run; a failure seen when the count
     * is 0 (the 21st) calls bindDeviceFailed.
     */
    private int reconnectTimeCount = 20;
    private String mProductKey;
    private TextView mNext_tv;
    private TextView mEnsure_tv;
    /**
     * Mirrors the confirmation toggle; next_tv only starts provisioning while this is true.
     */
    private boolean isEnsured = false;
    private LoadingDialog mLoadingDialog;
    private LinearLayout mEnsure_ll;
    private LinearLayout mAp_step1_ll;//第一步布局
    private LinearLayout mAp_step2_ll;//第二步布局

    private TextView mGo_to_set_tv;
    private TextView mApconfig_tv;
    private TextView mStove_wifi_tv;
    private LottieAnimationView mConnectwifi_anim;

    /**
     * Matched in onRequestPermissionsResult to recognise the location permission request made by
     * checkPermission.
     */
    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;

    /**
     * The already-bound popup, kept so onDestroy can dismiss it.
     */
    private PopupWindow mPopWindow;

    /**
     * Request code used when opening the system Wi-Fi settings from gotoset_tv.
     */
    private final int WifiSettingRequestCode = 0x361;

    // 联网结果回调
    public IoTCallback networkCallback = new IoTCallback() {
        @Override
        public void onFailure(IoTRequest request, Exception e) {
            // A failed request is retried after 2000 ms while budget remains, otherwise the flow
            // ends as a bind failure.
            android.util.Log.d(TAG, "networkConnectionCallback onFailure =  " + e.toString());

            if (reconnectTimeCount > 0) {
                checkIfNetWorkConnected(2000);
                reconnectTimeCount--;
            } else {
                bindDeviceFailed();
            }
        }
        @Override
        public void onResponse(IoTRequest request, IoTResponse ioTResponse) {
            // Only code 200 counts as connected. Binding then uses the device name from the
            // provisioning result; if mDeviceInfo or its name is null, this branch neither binds
            // nor reschedules.
            if (ioTResponse.getCode() == 200) {
                android.util.Log.d(TAG, "networkConnectionCallback onSuccess ");
                if (mDeviceInfo != null && mDeviceInfo.deviceName != null) {
                    android.util.Log.d(TAG, "networkConnectionCallback onSuccess mDeviceInfo.deviceName " + mDeviceInfo.deviceName);
                    bindDevice(mDeviceInfo.deviceName);
                }
            } else {
                android.util.Log.d(TAG, "networkConnectionCallback ioTResponse.getCode() =  " + ioTResponse.getCode() + "  ioTResponse.getLocalizedMsg = " + ioTResponse.getLocalizedMsg() + "   getMessage = " + ioTResponse.getMessage());
                // Non-200 responses draw on the same reconnectTimeCount budget as onFailure.
                if (reconnectTimeCount > 0) {
                    checkIfNetWorkConnected(2000);
                    reconnectTimeCount--;
                } else {
                    bindDeviceFailed();
                }
            }
        }
    };

    /**
     * Must run before startAddDevice, as onClick does. It forces the soft-AP link type and takes
     * the product key from getProductKey, which may be empty if none was supplied.
     */
    public void addDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.productKey = getProductKey();
        deviceInfo.linkType = "ForceAliLinkTypeSoftAP";
        AddDeviceBiz.getInstance().setDevice(deviceInfo);
    }

    // 绑定操作
    public void bindDevice(final String deviceName) {
        // Only pk and dn identify the device here; token and iotId are sent as empty strings.
        Device device = new Device();
        device.pk = getProductKey();
        device.dn = deviceName;
        device.token = "";
        device.iotId = "";
        DeviceBindBusiness deviceBindBusiness = new DeviceBindBusiness();
        deviceBindBusiness.bindDevice(device, new OnBindDeviceCompletedListener() {
            @Override
            public void onSuccess(String iotid) {
                android.util.Log.d(TAG, "MobileChannel.getInstance().getMobileConnectState() = " + MobileChannel.getInstance().getMobileConnectState());
                // Provisioning is stopped before routing, and the bind page receives the iotid
                // returned by the bind call.
                AddDeviceBiz.getInstance().stopAddDevice();
                RouterUtil.goToBindActivity(iotid, getProductKey(), deviceName);
            }

            @Override
            public void onFailed(int code, String msg, String localizedMsg) {
                android.util.Log.d(TAG, "onFailure = code = " + code + " msg =" + msg);

                // Code 2064 shows the popup instead of the failed page; 401 is handed to
                // LoginUtil.isLoginOut. Any other code ends in bindDeviceFailed.
                if (code == 2064) {
                    showAlreadyBindDialog();//弹窗提示已绑定
                } else if (code == 401) {
                    LoginUtil.isLoginOut(APConfigActivity.this);
                } else {
                    bindDeviceFailed();
                }

            }

            @Override
            public void onFailed(Exception exception) {
                android.util.Log.d(TAG, "bindDevice onFail s = " + exception);
                bindDeviceFailed();
            }
        });

    }

    private void setEnsureDisable() {
        isEnsured = false;
        // Updates the flag and the left drawable together; callers set mNext_tv's enabled state to
        // match.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_weixuanzhong);
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void setEnsureEnable() {
        isEnsured = true;
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_xuanzhong);
        mEnsure_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void startAddDevice() {
        // Listener callbacks drive the rest of the flow. onProvisionPrepare sends credentials,
        // onProvisionStatus switches the UI on newer Android, and onProvisionedResult starts
        // polling or fails.
        AddDeviceBiz.getInstance().startAddDevice(this, new IAddDeviceListener() {
            @Override
            public void onPreCheck(boolean b, DCErrorCode dcErrorCode) {

            }

            @Override
            public void onProvisionPrepare(int i) {
                // Only prepare value 1 triggers toggleProvision, passing the stored Wi-Fi name and
                // password and 120 as the last argument. The credentials are null if the intent
                // had no extras.
                if (i == 1) {
                    AddDeviceBiz.getInstance().toggleProvision(mWifiName, mWifiPw, 120);
                }
            }

            @Override
            public void onProvisioning() {
            }

            /**
             * @param deviceInfo 需要绑定的设备信息
             */
            @Override
            public void onProvisionedResult(boolean b, DeviceInfo deviceInfo, DCErrorCode dcErrorCode) {
                // 错误码 101617 按超时处理
                if (dcErrorCode != null && dcErrorCode.code != null) {
                    // Returns early, so the generic failure branch below does not also run. The
                    // user sees hint_timeout rather than bind_failed.
                    if (dcErrorCode.code.equals("101617")) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.close();
                        }
                        AddDeviceBiz.getInstance().stopAddDevice();
                        Utils.showToast(R.string.hint_timeout,APConfigActivity.this);
                        gotToSmartConfigFailedActivity();
                        finish();
                        return;
                    }
                }
                // Stores the result for networkCallback, then schedules the first connectivity
                // check after 2000 ms.
                if (b) {
                    mDeviceInfo = deviceInfo;
                    checkIfNetWorkConnected(2000);
                } else {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.close();
                    }
                    if (dcErrorCode != null && dcErrorCode.code != null) {
                        android.util.Log.d(TAG, "onProvisionedResult   errorCode = " + dcErrorCode.code);
                    }
                    bindDeviceFailed();
                }
            }

            @Override
            public void onProvisionStatus(ProvisionStatus provisionStatus) {
                // Android 10 及以上由用户手动连接设备热点
                if (BuildCompat.isAtLeastQ() || (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.Q)) {

                    // Closes the progress dialog and swaps step 1 for step 2, filling
                    // stove_wifi_tv with a fixed hotspot name. Below Android 10 every status event
                    // is ignored.
                    if (provisionStatus == ProvisionStatus.SAP_NEED_USER_TO_CONNECT_DEVICE_AP) {
                        android.util.Log.d(TAG, "SAP_NEED_USER_TO_CONNECT_DEVICE_AP");
                        if (mLoadingDialog != null) {
                            mLoadingDialog.close();
                        }
                        mAp_step1_ll.setVisibility(View.GONE);
                        mAp_step2_ll.setVisibility(View.VISIBLE);
                                    String deviceName = "adh_a1wJ5yI6O37_xxxxxx";
                        mStove_wifi_tv.setText(getResources().getString(R.string.stove_wifi,deviceName));
                    } else if (provisionStatus == ProvisionStatus.SAP_NEED_USER_TO_RECOVER_WIFI) {
                        android.util.Log.d(TAG, "SAP_NEED_USER_TO_RECOVER_WIFI");
                                    // A new loading dialog replaces mLoadingDialog only when the
                                    // current Wi-Fi name contains this fixed substring; otherwise
                                    // no dialog is shown.
                                    if (NetUtils.getWIFIName(APConfigActivity.this).contains("a1wJ5yI6O37")) {
                            mLoadingDialog = new LoadingDialog(APConfigActivity.this);
                            mLoadingDialog.setLoadingText("绑定中...").closeSuccessAnim().show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shared terminal failure path used by polling, provisioning and binding. It stops the SDK,
     * shows a toast, opens the failed page and finishes this screen.
     */
    private void bindDeviceFailed() {
        AddDeviceBiz.getInstance().stopAddDevice();
        Toast.makeText(getApplicationContext(), R.string.bind_failed, Toast.LENGTH_SHORT).show();
        gotToSmartConfigFailedActivity();
        finish();
    }

    private void bindViews() {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.ap_connect));
        mNext_tv = findViewById(R.id.next_tv);
        mEnsure_ll = findViewById(R.id.ll_ensure);
        mEnsure_tv = findViewById(R.id.ensure_15_tv);
        mAp_step1_ll = findViewById(R.id.ll_ap_step1);
        mAp_step2_ll = findViewById(R.id.ll_ap_step2);
        mGo_to_set_tv = findViewById(R.id.gotoset_tv);
        mApconfig_tv = findViewById(R.id.apconfig_tv);
        mStove_wifi_tv = findViewById(R.id.stove_wifi_tv);

        // Step 1 is shown first; step 2 appears only on the SAP_NEED_USER_TO_CONNECT_DEVICE_AP
        // status.
        mAp_step1_ll.setVisibility(View.VISIBLE);
        mAp_step2_ll.setVisibility(View.GONE);
        mConnectwifi_anim =  findViewById(R.id.connectwifi_iv);

        // Next stays disabled until the confirmation toggle enables it.
        mNext_tv.setEnabled(false);
        mNext_tv.setOnClickListener(this);
        mEnsure_ll.setOnClickListener(this);
        mEnsure_tv.setOnClickListener(this);
        mGo_to_set_tv.setOnClickListener(this);
    }

    private void checkIfNetWorkConnected(int delayMs) {
        // The check's result arrives on networkCallback, which can call this method again.
        // Together they form the polling loop, whose posts onDestroy clears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkUtil.checkIfNetworkConnected(networkCallback);
            }
        }, delayMs);
    }

    // 检查定位权限
    public void checkPermission() {
        // Requests both location permissions if either is missing. onStart calls this on every
        // start, so the prompt repeats while permission is still missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    public String getProductKey() {
        // The intent value wins. When it is null or empty, the "ProductKey" entry in the
        // "ProductKey" preferences is loaded and cached, defaulting to "".
        if (mProductKey == null || mProductKey.equals("")) {
            SharedPreferences mysp = getSharedPreferences("ProductKey", Context.MODE_PRIVATE);
            if (mysp != null) {
                mProductKey = mysp.getString("ProductKey", "");
            }
        }

        return mProductKey;
    }

    public void gotToSmartConfigFailedActivity() {
        Bundle bundle = new Bundle();
        // The failed page receives method 1. RouterUtil.RequestCode lets onActivityResult react
        // when that page returns.
        bundle.putInt("method", 1);
        ARouter.getInstance().build("/dev/smartconfigfailed").with(bundle).navigation(APConfigActivity.this, RouterUtil.RequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child page returns FinishResultCode, this screen passes the same code to its
        // caller and finishes, closing the chain.
        if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            AddDeviceBiz.getInstance().stopAddDevice();
            setResult(RouterUtil.FinishResultCode, new Intent());
            finish();
        }
    }

    @Override
    public void refreshUIToOfflineMode(int stage) {

    }

    @Override
    public void refreshUIToOnline() {

    }

    @Override
    public void onBackPressed() {
        // Provisioning is stopped before finishing; super is not called.
        AddDeviceBiz.getInstance().stopAddDevice();
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The toggle flips isEnsured and next's enabled state together. Next does nothing unless
        // confirmed, and each tap creates a new loading dialog.
        if (id == R.id.ensure_15_tv) {
            if (isEnsured) {
                setEnsureDisable();
                mNext_tv.setEnabled(false);
            } else {
                setEnsureEnable();
                mNext_tv.setEnabled(true);
            }
        } else if (id == R.id.next_tv) {
            if (isEnsured) {
                mLoadingDialog = new LoadingDialog(this);
                mLoadingDialog.setLoadingText("绑定中...").closeSuccessAnim().show();
                addDeviceInfo();
                startAddDevice();
            }
        } else if (id == R.id.network_offline_tv) {
        } else if (id == R.id.gotoset_tv) {
            // Opens system Wi-Fi settings so the user can join the device hotspot manually in step
            // 2.
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),WifiSettingRequestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // The inflated root is kept as the anchor for the already-bound popup.
        mContextView = LayoutInflater.from(this).inflate(R.layout.activity_ap_connect, null);
        setContentView(mContextView);
        Bundle bundle = getIntent().getExtras();
        // Created before bindViews, so no click can post a check without a handler.
        handler = new Handler();
        if (bundle != null) {
            mProductKey = bundle.getString("productKey");
            mWifiName = bundle.getString("WIFINAME");
            mWifiPw = bundle.getString("WIFIPW");
            // Falls back to stored preferences when the intent's productKey is missing or empty.
            // Without extras, the key is loaded lazily on first use.
            getProductKey();
        }
        bindViews();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onDestroy() {
        // Provisioning is stopped, pending connectivity checks are removed and open windows are
        // closed before super, so nothing keeps a reference to a destroyed activity.
        AddDeviceBiz.getInstance().stopAddDevice();
        handler.removeCallbacksAndMessages(null);
        LoginUtil.dismissLogoutDialog();
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // Analytics pause is reported here, in addition to the tracing in the base class's
        // onPause.
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {
            // Only the first grant result is checked. A denial shows a toast but does not stop the
            // flow.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(APConfigActivity.this, R.string.hint_apconfig_permission_denied, Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Resume is reported to MarsBuriedUtil after super.onResume.
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        // 申请定位权限
        checkPermission();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    // 弹出设备已被绑定的提示窗
    public void showAlreadyBindDialog() {
        // The popup is non-focusable and ignores outside touches, and the background is dimmed to
        // 0.5 alpha. Cancel restores alpha 1.0, returns FinishResultCode and finishes, so the
        // caller closes too.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.item_already_bind_dialog, null);
        mPopWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(false);
        Utils.backgroundAlpha(this, 0.5f);
        mPopWindow.setOutsideTouchable(false);
        ImageView cancel_iv = popupWindow_view.findViewById(R.id.cancel_iv);
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.backgroundAlpha(APConfigActivity.this, 1.0f);
                mPopWindow.dismiss();
                setResult(RouterUtil.FinishResultCode);
                finish();
            }
        });

        // Shown centered over mContextView only if not already showing.
        if (!mPopWindow.isShowing()) {
            mPopWindow.showAtLocation(mContextView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
