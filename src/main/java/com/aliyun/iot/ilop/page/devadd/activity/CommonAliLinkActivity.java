/*
 * Shows the activity_smartconfig layout with a generic presenter and surrounds each lifecycle
 * callback with launch and page trace calls.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.os.Bundle;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.jetbrains.annotations.NotNull;

public final class CommonAliLinkActivity extends BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The launch trace comes first, and the begin and end page traces bracket super.onCreate,
        // so the trace covers the base class's setup.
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
        // onRestart and onStop record only a launch trace and no page begin or end pair.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // This is the only launch-trace call placed after super, and the only one passing false.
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

    /**
     * Builds the generic presenter from the base view and model types, since this screen has no
     * own contract.
     */
    @Override
    @NotNull
    public ViewPresenter<BaseView, BaseModel> createPresenter() {
        return new ViewPresenter<BaseView, BaseModel>(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_smartconfig;
    }


}
