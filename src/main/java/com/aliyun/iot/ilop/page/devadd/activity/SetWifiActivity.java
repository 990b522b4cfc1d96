/*
 * Collects the Wi-Fi name and password that a device will be provisioned with, then hands them to
 * one of several provisioning screens. On start it loads saved network/password pairs from the app
 * cache, snapshots a Wi-Fi scan and, once location access is confirmed, fills the name from the
 * phone's current connection, with the password cached for it. The "method" extra picks where the
 * Next button goes: 0 smart config, 1 AP config, 2 BLE link, 4 Ali BLE connect. Each resume
 * re-reads the extras and re-registers a connectivity receiver, which onPause releases. Remembered
 * passwords live in two stores: the "WIFIPW" preferences and the JSON list under "wifiList".
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.alink.business.devicecenter.api.add.AddDeviceBiz;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.ble.BleUtil;
import com.aliyun.iot.ilop.ble.DevBindLogHelper;
import com.aliyun.iot.ilop.ble.OnPermissionCallBack;
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.page.devadd.activity.listener.BluetoothListenerReceiver;
import com.aliyun.iot.ilop.page.devadd.bean.WifiBean;
import com.aliyun.iot.ilop.page.devadd.dialog.SearchWifiResultDialog;
import com.aliyun.iot.ilop.page.devadd.event.BleDisconnectEvent;
import com.aliyun.iot.ilop.page.devadd.event.DeviceBindFinishEvent;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.DevX6RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.utils.WifiScanUtil;
import com.aliyun.iot.ilop.view.EditTextWithDel;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.ServerUrlManager;
import com.tortelin.mylibrary.netutils.NetUtils;
import com.tortelin.mylibrary.netutils.NetWorkChangeListener;
import com.tortelin.mylibrary.netutils.NetWorkStateReceiver;
import com.tortelin.mylibrary.netutils.NetworkStateEnum;
import com.tortelin.mylibrary.permission.PermissionDialogUtil;
import com.tortelin.mylibrary.util.HxrDialog;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入WIFI名称/密码界面
 */
@Route(path = "/dev/setwifi")
public class SetWifiActivity extends BaseAddDeviceActivity implements View.OnClickListener {
    /**
     * Listens for Bluetooth adapter state changes; registered in onCreate with makeFilter() and
     * unregistered in onDestroy.
     */
    private BluetoothListenerReceiver receiver;
    private String mProductKey;
    private EditText mWifi_name_tv;
    private EditTextWithDel mWifi_pw_et;
    private ImageView mPw_img;
    /**
     * True while the password field is masked; each pw_img click flips it and swaps the eye icon.
     */
    private boolean isHideFirst = true;
    /**
     * Name of the SharedPreferences file that holds per-network passwords and the "isRemember"
     * flag.
     */
    private String WIFIPW = "WIFIPW";
    /**
     * initData re-reads this from the "method" extra on every resume. Value 2 routes to BLE link
     * and 4 to Ali BLE connect; the ap_tv button forces it to 1 until the next resume.
     */
    private int mMethod = 0;//用户选择配网方式,0是智能配网,1是AP配网
    /**
     * Remember-password toggle. It decides whether saveWifiPw stores the real password or an empty
     * string, and whether saveCurrentWifi runs after navigating.
     */
    private boolean isCurrentRememberPw = false;
    private TextView mNext_tv;
    private TextView mTv_find_pw;
    private SharedPreferences prefs;
    private String wifi_pw;
    private WifiManager wifiManager;
    /**
     * Saved name/password pairs, filled by getSaveWifiList from the cached "wifiList" JSON and
     * written back by saveCurrentWifi.
     */
    private ArrayList<WifiBean> wifiBeanList;
    private NetWorkStateReceiver netWorkStateReceiver;
    private View mContentView;
    private TextView mNetwork_offline_tv;
    /**
     * Request code for the location permission request in checkPermission;
     * onRequestPermissionsResult only handles results that carry it.
     */
    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    /**
     * Message code for handler; delivering it opens the location-service dialog.
     */
    private final int SHOW_LOCATION_DIALOG = 456;
    private ImageView mRightIv;
    /**
     * Request code for the location-settings and app-details screens; onActivityResult calls
     * checkPermission again when either returns.
     */
    private int GPS_REQUEST_CODE = 10;
    /**
     * Result code that onActivityResult treats as the Bluetooth-enable prompt; RESULT_OK there
     * continues to the Ali BLE connect screen.
     */
    private final int REQUEST_CODE_BLE = 32;
    private boolean isOnPause = false;
    private AppCompatImageView mIvExpand;
    private TextView mAp_tv;
    private Boolean isExpanded = false;
    /**
     * Snapshot taken once in onCreate; setPhoneWifi looks up the connected network's frequency
     * here to decide the band tip.
     */
    private List<ScanResult> wifiScanResult;
    private boolean isFromScan;
    private SearchBleDeviceInfo mBleDeviceInfo;
    /**
     * SSID last written into the name field by setPhoneWifi; onResume refills the fields only when
     * the live SSID differs, so a user's edits survive a pause on the same network.
     */
    private String lastSSID = "";
    private TextView mTvHzTips;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    private MarsChoiseDialog accessLocationDialog;

    /**
     * 检测蓝牙是否开启
     */
    private Boolean bleEnableCheckAndRequest() {
        // Returns true only when an adapter exists and is enabled. When it is off, it asks BleUtil
        // to turn it on and returns false, so the caller does not navigate on this call.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            //不支持
            ToastHelper.toast(R.string.hint_err_ble_not_support);
            return false;

        } else {
            if (bluetoothAdapter.isEnabled()) {
                //开启状态
                return true;
            } else {
                //关闭状态
                BleUtil.Companion.openBle(this);
                return false;
            }
        }
    }

    /**
     * Only adapter on/off transitions are delivered to the Bluetooth receiver.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }

    private void back() {
        // Debounces repeated back presses so disconnect and save do not run twice.
        if (Utils.isFastClick()) return;

        //断开ble
        BlueToothHelper.getInstance().disconnectGatt();

        // With remember off this overwrites the stored password for the typed name with an empty
        // string, clearing any earlier entry.
        saveWifiPw(isCurrentRememberPw);
        finish();
    }

    /**
     * Linear scan of wifiBeanList, where the last entry with the same name wins; returns "" when
     * name is null or nothing matches. The list must already be loaded, which bindViews does
     * before any caller runs.
     */
    private String getCacheWifiPw(String name) {
        String pw = "";
        for (WifiBean wifiBean : wifiBeanList) {
            if (name != null && name.equals(wifiBean.getName())) {
                pw = wifiBean.getPw();
            }
        }
        return pw;
    }

    private void gotoAliBleConnectWithCheckBle() {
        // Runtime permission check for Bluetooth use. Denial offers a dialog that opens this app's
        // system settings page; a grant continues only if the adapter is already on.
        BleUtil.Companion.blePermissionCheck(this, new OnPermissionCallBack() {
            @Override
            public void onDenied() {
                HxrDialog.builder(SetWifiActivity.this)
                        .setTitle("权限获取失败")
                        .setContent("设备配网需要使用附近设备权限，请在权限设置中授权")
                        .setLeftClick(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setLeftTxet("取消")
                        .setRightClick(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //打开应用详情设置界面
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", SetWifiActivity.this.getPackageName(), null));
                                // The settings screen is started with FLAG_ACTIVITY_NEW_TASK, so
                                // it opens as its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                SetWifiActivity.this.startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        })
                        .setRightText("去设置")
                        .show();
            }

            @Override
            public void onGranted() {
                // checkBleEnabled may prompt to turn Bluetooth on and return false; in that case
                // nothing navigates here.
                if (checkBleEnabled(SetWifiActivity.this)) {
                    gotoAliBleConnect();
                }
            }
        });
    }

    /**
     * Handles only SHOW_LOCATION_DIALOG; checkPermission also uses this handler, but through
     * postDelayed with a Runnable.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_LOCATION_DIALOG: {
                    showLocationDialog(SetWifiActivity.this);
                }
            }
        }
    };

    /**
     * Persists the product key under "ProductKey"; a null or empty key is skipped, so the stored
     * value is left unchanged. apply() writes asynchronously.
     */
    private void saveProductKey() {
        if (mProductKey != null && !mProductKey.equals("")) {
            SharedPreferences preferences = getSharedPreferences("ProductKey", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("ProductKey", mProductKey);
            editor.apply();
        }

    }

    /**
     * The remember check box is drawn as the left compound drawable of the tv_find_pw text.
     */
    private void setCheckBoxUI(boolean isChecked) {
        Drawable unChecked = getResources().getDrawable(R.mipmap.icon_weixuanzhong);
        Drawable checked = getResources().getDrawable(R.mipmap.icon_xuanzhong);
        if (!isChecked) {
            mTv_find_pw.setCompoundDrawablesWithIntrinsicBounds(unChecked, null, null, null);
        } else {
            mTv_find_pw.setCompoundDrawablesWithIntrinsicBounds(checked, null, null, null);
        }
    }

    /**
     * Setting the name fires the TextWatcher, which disables Next for an empty SSID; the
     * setEnabled(true) that follows turns it back on, so the click paths still rely on
     * checkWifiValided.
     */
    private void setPhoneWifi() {
        String ssid = getSSID();
        lastSSID = ssid;
        mWifi_name_tv.setText(ssid);
        mNext_tv.setEnabled(true);
        String cacheWifiPw = getCacheWifiPw(ssid);
        mWifi_pw_et.setText(cacheWifiPw);
        // The band tip stays visible unless a scan entry with this SSID has a frequency strictly
        // between 2400 and 2500 MHz. For example, 2437 hides it, while 5180, or no matching entry
        // at all, shows it.
        boolean is24gWifi = false;
        if (wifiScanResult != null) {
            for (ScanResult scanResult : wifiScanResult) {
                // Several access points can share one SSID; a single 2.4 GHz match is enough to
                // set the flag.
                if (scanResult.SSID.equals(ssid)) {
                    int frequency = scanResult.frequency;
                    if (frequency > 2400 && frequency < 2500) {
                        is24gWifi = true;
                    }
                }
            }
        }
        if (is24gWifi) {
            mTvHzTips.setVisibility(View.GONE);
        } else {
            mTvHzTips.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps the check box image and the persisted "isRemember" flag in step.
     */
    private void setRemeberState(boolean isChecked) {
        setCheckBoxUI(isChecked);
        setIsRememberPw(isChecked);
    }

    /**
     * The confirm button opens the system location-source settings for GPS_REQUEST_CODE, so
     * returning from there re-runs checkPermission.
     */
    private void showAccessLocationDialog() {
        accessLocationDialog = new MarsChoiseDialog(SetWifiActivity.this, mContentView, MarsChoiseDialog.LOCATION_PERMISSION_STYLE, new ChoiseDialogInterface() {
            @Override
            public void sureBtnListener() {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);//打开系统设置界面
                startActivityForResult(intent, GPS_REQUEST_CODE);
            }

            @Override
            public void cancelBtnListener() {

            }
        });

    }

    /**
     * On current Android versions the connected SSID is only readable with location permission and
     * location services on, so the name is prefilled only when both hold. Otherwise this shows the
     * location dialog or requests the permissions.
     */
    public void checkPermission() {
        if (!isLocServiceEnable(this)) {
            // The 300 ms delay posts the dialog after the current work finishes instead of
            // building it synchronously inside onCreate or onActivityResult.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLocationDialog(SetWifiActivity.this);
                }
            }, 300);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);

        } else {
            setPhoneWifi();
        }

    }

    /**
     * 事件响应方法
     */
    @Subscribe
    public void bindFinish(DeviceBindFinishEvent event) {
        finish();
    }

    /**
     * 匹配 按钮是否可点击
     */
    public boolean checkWifiValided() {
        // Only the network name is required; an empty password is accepted.
        return !mWifi_name_tv.getText().toString().trim().equals("");
    }

    /**
     * WifiInfo.getSSID returns UTF-8 names wrapped in double quotes; the quotes are stripped, and
     * any other form becomes "". For example, "\"Home\"" becomes Home, and a bare "\"\"" (length
     * 2) becomes "".
     */
    public String getSSID() {
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
                if (ssid.length() > 2 && ssid.charAt(0) == '\"' && ssid.charAt(ssid.length() - 1) == '\"') {
                    ssid = ssid.substring(1, ssid.length() - 1);
                } else {
                    ssid = "";
                }
            }

        }
        return ssid;
    }

    /**
     * Leaves wifiBeanList non-null even when the cache is empty or parses to null, which
     * getCacheWifiPw and saveCurrentWifi rely on.
     */
    public void getSaveWifiList() {
        String wifiListStr = CacheUtils.APP.get("wifiList");
        if (!TextUtils.isEmpty(wifiListStr)) {
            wifiBeanList = new Gson().fromJson(wifiListStr, new TypeToken<ArrayList<WifiBean>>() {
            }.getType());
        }
        if (wifiBeanList == null) wifiBeanList = new ArrayList<>();


    }

    /**
     * Fills the password from prefs under the SSID key when "isRemember" is set; an empty name
     * clears the field but keeps the box checked.
     */
    @Deprecated
    public void getWifiPw(String WifiNamePw) {

        isCurrentRememberPw = prefs.getBoolean("isRemember", false);
        if (isCurrentRememberPw) {
            if (WifiNamePw != null && !WifiNamePw.equals("")) {
                wifi_pw = prefs.getString(WifiNamePw, null);
                if (wifi_pw != null) {
                    mWifi_pw_et.setText(wifi_pw);
                    setRemeberState(true);
                }
            } else {
                mWifi_pw_et.setText("");
                setRemeberState(true);
            }
        } else {
            mWifi_pw_et.setText("");
            setRemeberState(false);

        }
    }

    /**
     * Starts the AP screen for DevX6RouterUtil.RequestCode so that a FinishResultCode coming back
     * closes this screen too; the name and password are trimmed.
     */
    public void goToAPConfigActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("productKey", mProductKey);
        bundle.putString("WIFINAME", mWifi_name_tv.getText().toString().trim());
        bundle.putString("WIFIPW", mWifi_pw_et.getText().toString().trim());

        ARouter.getInstance().build("/dev/apconfig")
                .with(bundle)
                .navigation(this, DevX6RouterUtil.RequestCode);
    }

    /**
     * Same as the AP route, plus isFromScan for the BLE link screen.
     */
    public void goToBleLinkActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("productKey", mProductKey);
        bundle.putString("WIFINAME", mWifi_name_tv.getText().toString().trim());
        bundle.putString("WIFIPW", mWifi_pw_et.getText().toString().trim());
        bundle.putBoolean("isFromScan", isFromScan);

        ARouter.getInstance().build("/dev/blelink")
                .with(bundle)
                .navigation(this, DevX6RouterUtil.RequestCode);
    }

    /**
     * Smart-config route, with the same extras as AP config.
     */
    public void goToSmartConfigActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("productKey", mProductKey);
        bundle.putString("WIFINAME", mWifi_name_tv.getText().toString().trim());
        bundle.putString("WIFIPW", mWifi_pw_et.getText().toString().trim());
        ARouter.getInstance().build("/dev/smartconfig")
                .with(bundle)
                .navigation(this, DevX6RouterUtil.RequestCode);
    }

    /**
     * Forwards the scanned BLE device when initData found one, then finishes this screen right
     * after starting the next one.
     */
    public void gotoAliBleConnect() {
        Bundle bundle = new Bundle();
        bundle.putString("productKey", mProductKey);
        bundle.putString("WIFINAME", mWifi_name_tv.getText().toString().trim());
        bundle.putString("WIFIPW", mWifi_pw_et.getText().toString().trim());
        bundle.putBoolean("isFromScan", isFromScan);
        if (mBleDeviceInfo != null) {
            bundle.putSerializable("deviceInfo", mBleDeviceInfo);
        }
        ARouter.getInstance().build("/dev/alibleconnect")
                .with(bundle)
                .navigation(this, DevX6RouterUtil.RequestCode);
        this.finish();
    }

    /**
     * Runs on every resume, so mMethod, the title and the product key are reset from the launching
     * extras each time. Method 2 keeps the title set in bindViews, and method 4 reuses the
     * method-0 title.
     */
    public void initData() {
        //products 页面传过来的配网方法
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromScan = bundle.getBoolean("isFromScan", false);
            mProductKey = bundle.getString("productKey");
            // A value of another type throws ClassCastException here; it is caught, and
            // mBleDeviceInfo keeps its previous value.
            try {
                mBleDeviceInfo = (SearchBleDeviceInfo) bundle.getSerializable("deviceInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveProductKey();
            mMethod = bundle.getInt("method", 0);
            if (mMethod == 0) {
                ToolbarHelper.changeTitleName(this, getResources().getString(R.string.one_key_connect_config));
            } else if (mMethod == 1) {
                ToolbarHelper.changeTitleName(this, getResources().getString(R.string.ap_connect));
            } else if (mMethod == 2) {
            } else if (mMethod == 4) {
                ToolbarHelper.changeTitleName(this, getResources().getString(R.string.one_key_connect_config));
            }
            if (mProductKey != null && mProductKey.equals(DeviceInfoEnum.E5Z.getProductKey())) {
                mRightIv.setVisibility(View.VISIBLE);
                ImageUtils.showImageWithDefault(this, mRightIv, R.mipmap.icon_tmall_s);
            } else {
                mRightIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Listens for CONNECTIVITY_ACTION broadcasts. The Next path also unregisters and clears this
     * receiver before navigating.
     */
    @Override
    public void initNetWork() {
        // onPause unregisters and drops the receiver, so each resume creates and registers a new
        // one.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver(stateListener);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled.
     */
    public boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Three cases. A child provisioning screen finished with FinishResultCode stops the add flow
     * and passes that result up. A return from settings re-checks location. A successful
     * Bluetooth-enable prompt continues to Ali BLE connect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DevX6RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode) {
            {
                AddDeviceBiz.getInstance().stopAddDevice();
                Intent intent = new Intent();
                setResult(RouterUtil.FinishResultCode, intent);
                finish();
            }

        } else if (requestCode == GPS_REQUEST_CODE) {
            checkPermission();
        } else if (requestCode == REQUEST_CODE_BLE) {
            if (resultCode == RESULT_OK) {
                //蓝牙已打开,跳转阿里ble连接界面
                gotoAliBleConnect();
            }
        }
    }

    /**
     * Goes through back() so the GATT disconnect and password save also run for the system back
     * key.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Dispatches clicks by view id for back, AP shortcut, remember toggle, Next, password
     * visibility and the offline banner.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            back();
        } else if (v.getId() == R.id.ap_tv) {
            // The AP shortcut skips the location and Wi-Fi connectivity checks that Next performs,
            // and only needs a non-empty name.
            if (checkWifiValided()) {
                saveWifiPw(isCurrentRememberPw);
                mMethod = 1;
                goToAPConfigActivity();
                if (isCurrentRememberPw) {
                    saveCurrentWifi();
                }
            } else {
                Toast.makeText(SetWifiActivity.this, R.string.hint_please_input_correct_wifi_pw, Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.tv_find_pw) {
            // Flips and persists the flag immediately, not just on navigation.
            isCurrentRememberPw = !isCurrentRememberPw;
            setRemeberState(isCurrentRememberPw);

        } else if (v.getId() == R.id.next_tv) {
            // Next checks in order: location service on, phone on Wi-Fi and connected, runtime
            // location permission granted, name non-empty. Only then does it route by mMethod.
            if (!isLocServiceEnable(this)) {
                showAccessLocationDialog();
            } else {
                if (!NetUtils.checkWifiState(this) || !NetUtils.isConnected(this)) {
                    HxrDialog.builder(this)
                            .setTitle("请先打开手机Wi-Fi,再配网")
                            .setLeftTxet("好的")
                            .setLeftClick(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setRightText("去连接")
                            .setRightColorRes(getResources().getColor(R.color.hxr_font_color_primary))
                            .setRightClick(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    SetWifiActivity.this.startActivity(intent);
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                    return;
                }
                // RxPermissions emits a single Boolean for this multi-permission request, true
                // only when both permissions are granted.
                RxPermissions permissions = new RxPermissions(this);
                permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean granted) {
                                Logger.t("BranchFragment").d("权限获取");
                                if (granted) {
                                    if (checkWifiValided()) {
                                        saveWifiPw(isCurrentRememberPw);
                                        // Unregistered and nulled here so that the onPause after
                                        // navigation finds null and skips a second unregister.
                                        if (netWorkStateReceiver != null) {
                                            unregisterReceiver(netWorkStateReceiver);
                                        }
                                        stateListener = null;
                                        netWorkStateReceiver = null;
                                        isOnPause = true;
                                        // Logs the typed name and password against the last
                                        // auto-filled SSID and the scan snapshot before leaving.
                                        DevBindLogHelper.addWifiLog(mWifi_name_tv.getText().toString().trim(),
                                                mWifi_pw_et.getText().toString().trim(), lastSSID, wifiScanResult);
                                        // A method value outside 0, 1, 2 and 4 navigates nowhere,
                                        // but the password is still saved and the receiver
                                        // released.
                                        if (mMethod == 0) {
                                            goToSmartConfigActivity();
                                        } else if (mMethod == 1) {
                                            goToAPConfigActivity();
                                        } else if (mMethod == 2) {
                                            goToBleLinkActivity();
                                        } else if (mMethod == 4) {
                                            gotoAliBleConnectWithCheckBle();
                                        }
                                        // Adds or updates this network in the cached list only
                                        // when remember is on.
                                        if (isCurrentRememberPw) {
                                            saveCurrentWifi();
                                        }
                                    } else {
                                        Toast.makeText(SetWifiActivity.this, R.string.hint_please_input_correct_wifi_pw, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // When the system will no longer show a rationale for either
                                    // permission, which happens after "don't ask again", a dialog
                                    // explains how to grant location access by hand.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (!ActivityCompat.shouldShowRequestPermissionRationale(SetWifiActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                                || !ActivityCompat.shouldShowRequestPermissionRationale(SetWifiActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                                            PermissionDialogUtil.showPermissionRefuseDialog(SetWifiActivity.this, "获取位置权限");
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });


            }
        } else if (v.getId() == R.id.pw_img) {
            // Shows the password as plain text; the else branch re-masks it.
            if (isHideFirst) {
                //设置EditText文本为可见的
                mPw_img.setImageResource(R.mipmap.eye_open);
                HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
                mWifi_pw_et.setTransformationMethod(method);
                isHideFirst = false;
            } else {
                mPw_img.setImageResource(R.mipmap.eye_close);
                PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
                mWifi_pw_et.setTransformationMethod(method);
                isHideFirst = true;
            }

        } else if (v.getId() == R.id.network_offline_tv) {
            // Opens the system network settings from the offline banner.
            RouterUtil.goToSysNetworkSetting(SetWifiActivity.this);
        }


    }

    /**
     * bindViews runs before checkPermission because it loads wifiBeanList, which setPhoneWifi
     * reads through getCacheWifiPw. prefs is set before any path can save a password.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);

        // The inflated root is kept in a field because MarsChoiseDialog is built with it.
        mContentView = LayoutInflater.from(this).inflate(R.layout.activity_setwifi, null);
        setContentView(mContentView);

        bindViews();
        // Scanned once per creation; later band checks use this snapshot and do not rescan.
        wifiScanResult = WifiScanUtil.Companion.scanWifi(this);
        prefs = getSharedPreferences(WIFIPW, MODE_PRIVATE);
        checkPermission();

        // Pairs with the unregisterReceiver in onDestroy.
        receiver = new BluetoothListenerReceiver();
        registerReceiver(receiver, makeFilter());
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Dismisses any open location dialog and releases the Bluetooth receiver that onCreate
     * registered.
     */
    @Override
    public void onDestroy() {
        netWorkStateReceiver = null;
        if (accessLocationDialog != null) {
            accessLocationDialog.dismiss();
            accessLocationDialog = null;
        }
        unregisterReceiver(receiver);
        super.onDestroy();


    }

    /**
     * Delivered on the main thread; a BLE disconnect closes this screen unless method 4 is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(BleDisconnectEvent event) {
        if (mMethod != 4) {
            this.finish();
        }
    }

    /**
     * Releases the connectivity receiver and nulls it so that initNetWork builds a fresh one on
     * the next resume.
     */
    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        isOnPause = true;
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
            netWorkStateReceiver = null;
        }
        MobclickAgent.onPause(this);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);

    }

    /**
     * Only grantResults[0] is checked, which is COARSE_LOCATION given the order used in
     * checkPermission. An empty result array, as from a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhoneWifi();
                } else {
                    new AlertDialog.Builder(SetWifiActivity.this)
                            .setTitle("权限设置")
                            .setMessage("请到设置页面，给该应用授权定位权限")
                            .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);//打开系统设置界面
                                    // The settings screen is opened for GPS_REQUEST_CODE, so the
                                    // return goes through onActivityResult and checkPermission.
                                    intent.setData(Uri.fromParts("package", SetWifiActivity.this.getPackageName(), null));
                                    // Opens app details settings with GPS_REQUEST_CODE, so
                                    // onActivityResult runs checkPermission again on return.
                                    startActivityForResult(intent, GPS_REQUEST_CODE);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            })
                            .show();
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Re-reads the extras and re-registers the network receiver. It refills the fields only when
     * the live SSID differs from lastSSID; for example, "Home" then "Home" keeps any edits, while
     * "Home" then "Office" replaces both fields.
     */
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MobclickAgent.onResume(this);
        isOnPause = false;
        initData();
        initNetWork();
        String ssid = getSSID();
        if (!lastSSID.equals(ssid)) {
            setPhoneWifi();
        }
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Upserts by untrimmed name: it updates the last matching entry's password, or appends a new
     * pair, then rewrites the whole list as JSON under "wifiList". The same name is never added
     * twice.
     */
    public void saveCurrentWifi() {
        String Wifi_namet = mWifi_name_tv.getText().toString();
        String wifi_pw = mWifi_pw_et.getText().toString();
        if (wifiBeanList == null) {
            wifiBeanList = new ArrayList<>();
        }
        WifiBean currentRemeberWifiBean = null;
        for (WifiBean wifiBean : wifiBeanList) {
            if (Wifi_namet.equals(wifiBean.getName())) {
                currentRemeberWifiBean = wifiBean;
            }
        }
        if (currentRemeberWifiBean == null) {
            wifiBeanList.add(new WifiBean(Wifi_namet, wifi_pw));
        } else {
            currentRemeberWifiBean.setPw(wifi_pw);
        }
        CacheUtils.APP.put("wifiList", new Gson().toJson(wifiBeanList));
    }

    /**
     * Keys the password by the trimmed network name in the "WIFIPW" prefs; with remember off it
     * stores "". commit() writes synchronously before returning.
     */
    public void saveWifiPw(boolean isRemember) {
        SharedPreferences.Editor edit = prefs.edit();
        String wifi_pw = mWifi_pw_et.getText().toString().trim();
        String WifiNamePw = mWifi_name_tv.getText().toString().trim();
        if (isRemember) {
            edit.putString(WifiNamePw, wifi_pw);
        } else {
            edit.putString(WifiNamePw, "");
        }
        edit.commit();
    }

    /**
     * Persists the remember flag that getWifiPw reads back.
     */
    public void setIsRememberPw(boolean isRemember) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isRemember", isRemember);
        edit.commit();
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

    /**
     * Offline mode needs no UI change on this screen.
     */
    @Override
    public void refreshUIToOfflineMode(int i) {
    }

    /**
     * Online mode needs no UI change either.
     */
    @Override
    public void refreshUIToOnline() {
    }


    /**
     * No-op listener handed to each NetWorkStateReceiver that initNetWork creates.
     */
    public NetWorkChangeListener stateListener = new NetWorkChangeListener() {
        @Override
        public void stateChanged(NetworkStateEnum netWorkState) {
        }
    };

    /**
     * Sets the default toolbar title, binds every view and listener, and loads the saved network
     * list last.
     */
    private void bindViews() {
        //配网上方导航条
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.one_key_connect_config));
        mRightIv = findViewById(R.id.right_iv2);
        mRightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.goToTmallLoginActivity(SetWifiActivity.this);
            }
        });
        mWifi_name_tv = findViewById(R.id.wifi_name_tv);
        mWifi_pw_et = findViewById(R.id.pw_et);
        mPw_img = findViewById(R.id.pw_img);
        mNext_tv = findViewById(R.id.next_tv);
        mTv_find_pw = findViewById(R.id.tv_find_pw);
        mIvExpand = findViewById(R.id.iv_expand);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);
        mTvHzTips = findViewById(R.id.tv_wifi_hz);
        mAp_tv = findViewById(R.id.ap_tv);
        mAp_tv.setOnClickListener(this);
        // Focuses the password field, since the name is normally prefilled.
        mWifi_pw_et.setFocusable(true);
        mWifi_pw_et.setFocusableInTouchMode(true);
        mWifi_pw_et.requestFocus();
        mTv_find_pw.setOnClickListener(this);
        mPw_img.setOnClickListener(this);
        mNext_tv.setOnClickListener(this);
        // Keeps Next enabled only while the name field has text.
        mWifi_name_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!getWifiNameEdit(SetWifiActivity.this).getText().toString().equals("")) {
                    getNextTextView(SetWifiActivity.this).setEnabled(true);
                } else {
                    getNextTextView(SetWifiActivity.this).setEnabled(false);
                }
            }
        });
        // Lets the user pick a network from SearchWifiResultDialog; the choice fills the name and
        // any cached password.
        mIvExpand.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                SearchWifiResultDialog dialog = new SearchWifiResultDialog();
                dialog.setOnSelectWifiListener(new SearchWifiResultDialog.OnSelectWifiListener() {
                    @Override
                    public void onSelect(String name) {
                        dialog.dismiss();
                        getWifiNameEdit(SetWifiActivity.this).setText(name);
                        String pw = getCachedWifiPw(SetWifiActivity.this, name);
                        //自动填充密码
                        getWifiPwEdit(SetWifiActivity.this).setText(pw);
                        // Hides the band tip for a picked network without checking its frequency.
                        getTvHzTips(SetWifiActivity.this).setVisibility(View.GONE);
                    }
                });
                dialog.showDialog(SetWifiActivity.this);
            }
        });
        // Loading here guarantees the list exists before onCreate calls checkPermission.
        getSaveWifiList();
        mIvExpand.setVisibility(View.VISIBLE);
        // Records an analytics event tagged with the device type for this product key, then opens
        // the router-settings help page on the configured server host.
        findViewById(R.id.tv_wifi_help).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void doClick(View v) {
                HashMap<String, String> route = new HashMap<>();
                route.put("DevType", DeviceInfoEnum.getProductTypeByProductKey(getProductKey(SetWifiActivity.this)));
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_WIFI_INPUT_ROUTER_SETTING_CLICK", route);
                com.tortelin.mylibrary.router.RouterUtil.excuter(ServerUrlManager.getHost() + "web/pages/ipd/wifiSetting.html");
            }
        });
    }

    /**
     * Static accessors that take the activity; the listeners in bindViews use them to reach its
     * private fields and methods.
     */
    public static TextView getTvHzTips(SetWifiActivity activity) {
        return activity.mTvHzTips;
    }

    public static String getProductKey(SetWifiActivity activity) {
        return activity.mProductKey;
    }

    public static EditTextWithDel getWifiPwEdit(SetWifiActivity activity) {
        return activity.mWifi_pw_et;
    }

    public static String getCachedWifiPw(SetWifiActivity activity, String name) {
        return activity.getCacheWifiPw(name);
    }

    /**
     * Besides returning the state, this can trigger the system prompt to turn Bluetooth on.
     */
    public static Boolean checkBleEnabled(SetWifiActivity activity) {
        return activity.bleEnableCheckAndRequest();
    }

    /**
     * Runs the permission-then-Bluetooth check and navigates to Ali BLE connect when both pass.
     */
    public static void checkBleAndConnect(SetWifiActivity activity) {
        activity.gotoAliBleConnectWithCheckBle();
    }

    public static int getMethod(SetWifiActivity activity) {
        return activity.mMethod;
    }

    public static List getWifiScanResult(SetWifiActivity activity) {
        return activity.wifiScanResult;
    }

    public static String getLastSSID(SetWifiActivity activity) {
        return activity.lastSSID;
    }

    public static EditText getWifiNameEdit(SetWifiActivity activity) {
        return activity.mWifi_name_tv;
    }

    public static TextView getNextTextView(SetWifiActivity activity) {
        return activity.mNext_tv;
    }

    /**
     * Replaces the stored receiver without registering or unregistering it, and returns the value
     * passed in.
     */
    public static NetWorkStateReceiver setNetWorkStateReceiver(SetWifiActivity activity, NetWorkStateReceiver netWorkStateReceiver) {
        activity.netWorkStateReceiver = netWorkStateReceiver;
        return netWorkStateReceiver;
    }

    /**
     * Sets the pause flag and returns the stored value.
     */
    public static boolean setOnPauseState(SetWifiActivity activity, boolean isOnPause) {
        activity.isOnPause = isOnPause;
        return activity.isOnPause;
    }

    public static int getGpsRequestCode(SetWifiActivity activity) {
        return activity.GPS_REQUEST_CODE;
    }

    public static boolean isRememberPwChecked(SetWifiActivity activity) {
        return activity.isCurrentRememberPw;
    }

    /**
     * Builds the location-service dialog; checkPermission's delayed Runnable and the handler
     * message both come through here.
     */
    public static void showLocationDialog(SetWifiActivity activity) {
        activity.showAccessLocationDialog();
    }
}
