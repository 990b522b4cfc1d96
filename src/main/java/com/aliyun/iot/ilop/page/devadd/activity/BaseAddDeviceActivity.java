/*
 * Base for the device-add screens. Each instance registers on the default EventBus in onCreate and
 * unregisters in onDestroy. When a BindDevSuccessEvent is posted, every screen still registered
 * finishes, so the whole provisioning flow closes together after a bind succeeds. The lifecycle
 * overrides wrap their super calls with page tracing.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.os.Bundle;

import com.aliyun.iot.ilop.event.BindDevSuccessEvent;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAddDeviceActivity extends AABaseActivity {

    @Subscribe
    public void onBindSuccess(BindDevSuccessEvent event) {
        //绑定成功之后结束所有跟配网相关的业务
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        LaunchManager.onTracePage(this, "page_onCreate", true);

        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate keeps the screen subscribed from creation until
        // onDestroy unregisters it after super.onDestroy.
        EventBus.getDefault().register(this);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
        // Traced before the stop is passed to the parent class.
        LaunchManager.onTracePage(this, "page_onStop", true);

        super.onStop();
    }
}
