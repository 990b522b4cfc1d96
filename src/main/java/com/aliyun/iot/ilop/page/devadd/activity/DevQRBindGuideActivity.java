/*
 * Guides the user to scan a bind code shown on the device and closes when any bind succeeds.
 * onCreate reads the optional model label from the extras, wires the scan button and the offline
 * banner, and registers with EventBus. A tap on scan opens the capture page if the camera is
 * allowed; otherwise it asks for the permission, and the answer comes back through
 * onRequestPermissionsResult. The base class's network callbacks show or hide the offline banner,
 * and a tap on the banner opens the system network settings.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.event.BindDevSuccessEvent;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Bind guide of the products that show their bind code on their own screen (connect type
 * DEVQR_CONNECT): the user brings up the code on the device and scans it; the scan result binds
 * the device (CaptureParseService). The page closes once a device is bound.
 */
@Route(path = "/iot/shareConnectGuide")
public class DevQRBindGuideActivity extends AABaseActivity implements View.OnClickListener {
    /**
     * Matched in onRequestPermissionsResult; any other request code is passed to the superclass.
     */
    private static final int REQUEST_CAMERA = 1;

    private TextView mNetworkOfflineTv;
    private String productKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_qr_bind_guide);
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.dev_network));
        Bundle bundle = getIntent().getExtras();
        // Stays null when the intent has no extras, and the model label is then hidden.
        String showProductModel = null;
        if (bundle != null) {
            productKey = bundle.getString("productKey");
            showProductModel = bundle.getString("showProductModel");
        }
        TextView productModelTv = findViewById(R.id.tv_product_model);
        if (!TextUtils.isEmpty(showProductModel)) {
            productModelTv.setText(showProductModel);
        } else {
            productModelTv.setVisibility(View.GONE);
        }
        mNetworkOfflineTv = findViewById(R.id.network_offline_tv);
        mNetworkOfflineTv.setOnClickListener(this);
        findViewById(R.id.tv_scan).setOnClickListener(this);
        // Paired with unregister in onDestroy. Any BindDevSuccessEvent posted while the page is
        // alive closes it, whichever device was bound.
        EventBus.getDefault().register(this);
        initNetWork();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onBindSuccess(BindDevSuccessEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_scan) {
            goToScan();
        } else if (id == R.id.network_offline_tv) {
            RouterUtil.goToSysNetworkSetting(this);
        }
    }

    private void goToScan() {
        // If the camera is already granted, the capture page opens at once; otherwise the capture
        // page opens only after the permission answer comes back.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            RouterUtil.goToCaptureActivity(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array, as when the request is cancelled, is treated as a denial and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                RouterUtil.goToCaptureActivity(this);
            } else {
                Toast.makeText(this, "请在设置中开启相机权限，扫描二维码", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void refreshUIToOfflineMode(int type) {
        // Every offline type shows the same banner.
        mNetworkOfflineTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshUIToOnline() {
        mNetworkOfflineTv.setVisibility(View.GONE);
    }
}
