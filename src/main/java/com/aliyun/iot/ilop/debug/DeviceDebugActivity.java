/*
 * A screen that gives its base activity a layout and a plain presenter, and wraps each lifecycle
 * callback it overrides with calls from two tracing libraries. In onCreate, onStart, onResume and
 * onPause, PageManger begin and end calls surround the super call, so each traced span covers the
 * base class's work. LaunchManager records onCreate, onStart, onRestart and onStop before super
 * runs.
 */
package com.aliyun.iot.ilop.debug;

import android.os.Bundle;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.jetbrains.annotations.NotNull;

public final class DeviceDebugActivity extends BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>> {
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_debug_device;
    }

    @Override
    @NotNull
    public ViewPresenter<BaseView, BaseModel> createPresenter() {
        // The presenter is bound to this activity, and its view and model types are the base
        // interfaces.
        return new ViewPresenter<>(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        // Unlike the other callbacks, LaunchManager is called here after super returns and with
        // false as its last argument.
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }
}
