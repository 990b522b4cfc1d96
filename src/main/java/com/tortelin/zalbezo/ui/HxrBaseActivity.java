/*
 * Abstract base activity that paints the window with hxr_color_bg_default and sends the same
 * lifecycle traces as TextUIActivity, which does not extend it. Subclasses supply the presenter
 * type T. PageManger begin and end calls wrap super in onCreate, onStart, onPause and onResume.
 * LaunchManager logs create, start, stop, restart and resume events, with the resume event logged
 * last and flagged false.
 */
package com.tortelin.zalbezo.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.base.BasePresenter;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

/**
 * Activity基类
 *
 * @see BaseActivity
 */

public abstract class HxrBaseActivity<T extends BasePresenter> extends BaseActivity<T>{


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before the end trace, so the background change is counted
        // inside the traced onCreate span.
        getWindow().setBackgroundDrawableResource(R.color.hxr_color_bg_default);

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
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

}
