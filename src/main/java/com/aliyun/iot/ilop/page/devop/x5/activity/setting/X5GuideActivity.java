/*
 * Two-step guide screen that leads the user to scan a device QR code and bind that device. Each
 * step panel has a tick box that enables its Next button. Next on step one swaps to the step-two
 * panel, and Next on step two checks camera and storage permissions before opening the scanner.
 * The scan result returns through onActivityResult, where the text is checked for the expected pk
 * and a dn value is cut out for bindDevice. The callbacks of bindDevice route to the main screen
 * or to a failure screen and then finish this activity.
 */
package com.aliyun.iot.ilop.page.devop.x5.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.activity.AABaseActivity;
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnBindDeviceCompletedListener;
import com.aliyun.iot.ilop.page.devadd.bean.Device;
import com.aliyun.iot.ilop.page.devadd.business.DeviceBindBusiness;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.tortelin.mylibrary.netutils.NetWorkStateReceiver;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * Route path under which ARouter resolves this activity.
 */
@Route(path = "/dev/x5/bindguide")
public class X5GuideActivity extends AABaseActivity implements View.OnClickListener{
    private NetWorkStateReceiver netWorkStateReceiver;
    private TextView mNetwork_offline_tv;

    private LinearLayout mLl_step1;
    private TextView mEnsure_tv;
    private TextView mNext_tv;
    private LinearLayout mLl_step2;
    private TextView mEnsure2_tv;
    private TextView mNext2_tv;
    /**
     * Request code shared by goToQRActivity and onRequestPermissionsResult; its value only has to
     * match between the two.
     */
    private int MY_PERMISSIONS_REQUEST_READ_CONTACTS=1;
    private String TAG = X5GuideActivity.class.getSimpleName();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews runs first because goToStep1 and the click handlers rely on the view fields it
        // assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_bind_guide);
        bindViews();
        initData();
        initNetWork();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of the existing instance shows step one again, and the tick and Next states
        // are left as they were.
        goToStep1();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void initNetWork() {
        // Reuses the receiver object if one already exists, then registers it for
        // CONNECTIVITY_ACTION broadcasts.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver(networkChangeListener);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        // Unregisters the receiver that initNetWork registered; the null check covers the case
        // where none was created.
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
        super.onPause();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void bindViews() {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.dev_network));
        mNetwork_offline_tv = (TextView) findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);

        mLl_step1 = (LinearLayout) findViewById(R.id.ll_step1);
        mEnsure_tv = (TextView) findViewById(R.id.ensure_tv);
        mNext_tv = (TextView) findViewById(R.id.next_tv);
        mLl_step2 = (LinearLayout) findViewById(R.id.ll_step2);
        mEnsure2_tv = (TextView) findViewById(R.id.ensure2_tv);
        mNext2_tv = (TextView) findViewById(R.id.next2_tv);

        mEnsure_tv.setOnClickListener(this);
        mEnsure2_tv.setOnClickListener(this);
        mNext_tv.setOnClickListener(this);
        mNext2_tv.setOnClickListener(this);

        // Initial state: step one is visible, its tick shows the unticked icon and its Next is
        // disabled. The step-two Next is not set here; goToStep2 sets it from the step-two tick
        // when that panel opens.
        goToStep1();
        setEnsureDisable(mEnsure_tv);
        mNext_tv.setEnabled(false);
    }

    /**
     * Only swaps the left drawable to the unticked icon; the caller sets the selected flag and the
     * Next button separately.
     */
    private void setEnsureDisable(TextView textView){
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_weixuanzhong), null, null, null);
    }

    private void setEnsureEnable(TextView textView){
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_xuanzhong), null, null, null);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
            finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initData(){

    }
    @Override
    public void refreshUIToOnline() {

    }

    @Override
    public void refreshUIToOfflineMode(int code) {

    }

    public void goToQRActivity(){

        // Both CAMERA and READ_EXTERNAL_STORAGE must already be granted to open the scanner
        // directly. If either is missing, both are requested together and the answer arrives in
        // onRequestPermissionsResult.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            RouterUtil.goToCaptureActivity(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        if(requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS){
            // An empty result array, as when the request is interrupted, falls through with no
            // action.
            if(grantResults != null && grantResults.length >0){
                // Only the first result decides, and that is CAMERA because it was listed first in
                // the request; the storage result is not read. A denial shows a toast asking the
                // user to turn on camera permission in settings.
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    RouterUtil.goToCaptureActivity(this);
                } else {
                    Toast.makeText(this,"请在设置中开启相机权限，扫描二维码",Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_tv) {
            goToStep2();
        }else if (id == R.id.next2_tv) {
            goToQRActivity();
        } else if (id == R.id.ensure_tv) {
            // Ignores taps that Utils.isFastClick treats as too quick, so a double tap cannot
            // toggle the tick twice.
            if (Utils.isFastClick()) {
                return;
            }
            if (mEnsure_tv.isSelected()){   //如果又是选中状态，点击后就变成未选中状态
                setEnsureDisable(mEnsure_tv);
                mEnsure_tv.setSelected(false);
                mNext_tv.setEnabled(false);
            }else{
                // Worked case: the tick starts unselected, and one tap sets the ticked icon, marks
                // it selected and enables Next on step one; a second tap reverses all three.
                setEnsureEnable(mEnsure_tv);
                mEnsure_tv.setSelected(true);
                mNext_tv.setEnabled(true);
            }
        } else if (id == R.id.ensure2_tv) {
            if (Utils.isFastClick()) {
                return;
            }
            if (mEnsure2_tv.isSelected()){   //如果又是选中状态，点击后就变成未选中状态
                setEnsureDisable(mEnsure2_tv);
                mEnsure2_tv.setSelected(false);
                mNext2_tv.setEnabled(false);
            }else{
                // Same toggle for step two, so Next on step two is enabled only while this tick is
                // selected.
                setEnsureEnable(mEnsure2_tv);
                mEnsure2_tv.setSelected(true);
                mNext2_tv.setEnabled(true);
            }
        }else if (id == R.id.network_offline_tv) {
            // The offline banner opens the system network settings.
            RouterUtil.goToSysNetworkSetting(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void goToStep1() {
        mLl_step1.setVisibility(View.VISIBLE);
        mLl_step2.setVisibility(View.GONE);
    }

    private void  goToStep2(){
        mLl_step1.setVisibility(View.GONE);
        mLl_step2.setVisibility(View.VISIBLE);
        // Next on step two follows the step-two tick each time this panel is shown.
        mNext2_tv.setEnabled(mEnsure2_tv.isSelected());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the launched screen returned FinishResultCode for RouterUtil.RequestCode, this
        // guide passes the same code back to its own caller and closes.
        if(requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode){
            setResult(RouterUtil.FinishResultCode,new Intent());
            finish();
        } else if(requestCode == RouterUtil.REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null){
            // A scan is accepted only if its text is longer than 3 characters, contains pk= and
            // the text right after pk= starts with compareValue; any other scan is ignored with no
            // message.
            String compareValue = "a1n3oZED0Y8";
            String result = data.getStringExtra("codedContent");
            if (result.length() > 3) {
                int index = result.indexOf("pk=");
                if (index != -1) {
                    if (result.startsWith(compareValue, index + 3)) {
                        // dn= is searched from the start of the whole text, and everything after
                        // it, to the end, becomes the device name. Example: for
                        // pk=<compareValue>&dn=abc, pk= is at 0 and the check at index 3 matches.
                        // dn= then sits at 15, so substring(18) yields abc.
                        index = result.indexOf("dn=");
                        if (index != -1) {
                            result = result.substring(index + 3, result.length());
                            bindDevice(result);
                        } else {
                            // Reached when the pk matches but no dn= is present; the toast says
                            // the scan failed because the device name is empty.
                            showToast("扫码失败，设备名为空，请联系售后");
                        }
                    }
                }
            }

        }
    }

    public void bindDevice(String dn) {
        // The Device always carries the fixed pk used by the scan check, with the dn taken from
        // the QR text.
        Device device=new Device();
        device.pk="a1n3oZED0Y8";
        device.dn=dn;
        DeviceBindBusiness bindBusiness = new DeviceBindBusiness();
        // Every outcome except a 401 ends by navigating away and finishing this screen once
        // navigation arrives.
        bindBusiness.bindDeviceByTimeWindow(device, new OnBindDeviceCompletedListener() {

            @Override
            public void onSuccess(String iotId) {
                showToast("绑定成功");
                // finish waits for onArrival, so this screen closes only after the main screen has
                // been reached.
                RouterUtil.goToMainActivity(X5GuideActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        X5GuideActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailed(Exception e) {
                Log.d(TAG, "bindDevice onFail s = " + e);
                showToast("绑定失败");
               // Opens the failure screen with the same pk and the value 3, then finishes on
               // arrival.
               RouterUtil. gotToSmartConfigFailedActivity(X5GuideActivity.this, "a1n3oZED0Y8", 3, new NavCallback() {
                   @Override
                   public void onArrival(Postcard postcard) {
                       X5GuideActivity.this.finish();
                   }
               });

            }

            @Override
            public void onFailed(int code, String Message, String allMessage) {
                Log.d(TAG, "onFailure = code = " + code + " msg =" + Message);
                // 2064 shows the already-bound message and leads to the same failure screen. 401
                // hands off to LoginUtil.isLoginOut and leaves this screen open. Any other code
                // shows a generic bind-failed toast and goes to the failure screen.
                if (code == 2064) {
                    showToast(R.string.error_device_has_binded);
                    RouterUtil. gotToSmartConfigFailedActivity(X5GuideActivity.this, "a1n3oZED0Y8", 3, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            X5GuideActivity.this.finish();
                        }
                    });
                    return;
                } else if (code == 401) {//登录失效
                    LoginUtil.isLoginOut(X5GuideActivity.this);
                    return;
                } else {
                  showToast("绑定失败");
                    RouterUtil. gotToSmartConfigFailedActivity(X5GuideActivity.this, "a1n3oZED0Y8", 3, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            X5GuideActivity.this.finish();
                        }
                    });

                }
            }
        });
    }
}
