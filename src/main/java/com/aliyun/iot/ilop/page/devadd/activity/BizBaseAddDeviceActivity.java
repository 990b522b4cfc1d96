/*
 * Base class for add-device activities that close together once binding is done. Each instance
 * registers on the default EventBus in onCreate and unregisters in onDestroy, and it finishes when
 * a BindDevSuccessEvent arrives, such as the one BindDeviceActivity posts on back navigation. The
 * other lifecycle overrides only bracket their super calls with page tracing.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.os.Bundle;

import com.aliyun.iot.ilop.event.BindDevSuccessEvent;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BizBaseAddDeviceActivity<P extends ViewPresenter> extends BizViewExtraActivity<P> {

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onBindSuccess(BindDevSuccessEvent event){
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        // Registration succeeds because onBindSuccess is a @Subscribe method; from this point any
        // posted BindDevSuccessEvent finishes this screen.
        EventBus.getDefault().register(this);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering releases the bus's reference to this activity, so a later event cannot
        // call finish on a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

}
