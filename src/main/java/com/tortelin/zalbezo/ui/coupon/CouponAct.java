/*
 * Hosts the maintenance coupon list. It sets the toolbar title, copies the type, status and
 * serviceType extras from its Intent into the arguments of a new CouponFrg, and places that
 * fragment in the container. The route path lets it be opened by path rather than by class. The
 * lifecycle overrides only add LaunchManager and PageManger tracing around the super calls, and
 * initData and initEvent add nothing.
 */
package com.tortelin.zalbezo.ui.coupon;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

/**
 * 说明：保养券
 */
@Route(path = "/home/maintenanceCoupon")
public class CouponAct extends BaseActivity {

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {

        ToolbarHelper.setToolBar(this,"保养券");
        // A missing extra comes through as null. Bundle.getString with a default returns that
        // default for a null value, so CouponFrg falls back to its own defaults.
        String type = getIntent().getStringExtra("type");
        String status = getIntent().getStringExtra("status");
        String serviceType = getIntent().getStringExtra("serviceType");
        Fragment fragment = new CouponFrg();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("status", status);
        args.putString("serviceType", serviceType);
        fragment.setArguments(args);
        // After a configuration change the fragment manager restores the earlier fragment into the
        // container. This check stops a second copy from being stacked on top, and the fragment
        // built above then goes unused.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void onCreate(Bundle bundle) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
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
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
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
