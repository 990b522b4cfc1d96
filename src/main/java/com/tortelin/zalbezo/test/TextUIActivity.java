/*
 * A test screen that shows activity_test_layout with a plain ViewPresenter and reports lifecycle
 * events to two tracing SDKs. In onCreate, onStart, onPause and onResume, the PageManger begin and
 * end calls wrap the super call, so each traced span covers the framework's own work.
 * LaunchManager records a named page event for create, start, stop, restart and resume.
 */
package com.tortelin.zalbezo.test;

import android.os.Bundle;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.jetbrains.annotations.NotNull;

public final class TextUIActivity extends BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>> {
    //注册Presenter层
    @NotNull
    @Override
    public ViewPresenter<BaseView, BaseModel> createPresenter() {
        // A bare ViewPresenter with no screen-specific logic is enough here, since this screen
        // only inflates a layout.
        return new ViewPresenter<>();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_test_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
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

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Unlike every other LaunchManager call in this class, resume passes false, and it runs
        // after super returns rather than before it.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }
}
