/*
 * Hosts a DeviceDemoListFrg in a frame-container layout and is reachable at router path
 * /mine/myDeviceDemoList with route extras set to 1. initView sets a toolbar title and adds the
 * fragment into fl_container. Lifecycle callbacks carry the same page and launch tracing as the
 * other screens in this package.
 */
package com.tortelin.zalbezo.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.mine.frg.DeviceDemoListFrg;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

@Route(path = "/mine/myDeviceDemoList", extras = 1)
public class MyDeviceDemoListAct extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_frame_container;
    }

    @Override
    public void initView() {
        ToolbarHelper.setToolBar(this,"设备交互展示");

        // After a configuration change or process restore, the fragment manager brings back the
        // earlier fragment; adding without this check would put a second DeviceDemoListFrg into
        // fl_container.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new DeviceDemoListFrg())
                    .commit();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * As in the sibling screens, the launch event comes first and page tracing brackets
     * super.onCreate, so layout inflation and initView fall inside the traced span.
     */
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
        // This launch event is logged after the superclass call and passes false.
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
