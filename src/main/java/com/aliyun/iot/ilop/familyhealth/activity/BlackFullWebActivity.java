/*
 * BizWebViewActivity subclass that wraps lifecycle callbacks with LaunchManager and PageManger
 * tracing, and each override still calls super. In onCreate, onPause, onResume and onStart, the
 * PageManger begin and end calls bracket the super call, so the traced span covers the base
 * class's work.
 */
package com.aliyun.iot.ilop.familyhealth.activity;

import android.os.Bundle;
import android.view.View;

import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.jetbrains.annotations.Nullable;

/**
 * 复写自定义的BizWebViewActivity
 */
public final class BlackFullWebActivity extends BizWebViewActivity {

    /**
     * Only delegates to the base class and adds no behaviour.
     */
    @Override
    public void initContentView(@Nullable View view) {
        super.initContentView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The launch trace is recorded first. The page begin/end pair then surrounds
        // super.onCreate, so the timed span includes the base class setup.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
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
        // Recorded after the page end call. It is the only trace call here that passes false as
        // the last argument, and LaunchManager decides what that means.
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
