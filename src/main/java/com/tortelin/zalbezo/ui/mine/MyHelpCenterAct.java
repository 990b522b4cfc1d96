/*
 * Shows a HelpCenterFrg inside the content area of a BizViewExtraActivity that uses a plain
 * ViewPresenter. initContentView calls the superclass, then sets the status bar and navigation bar
 * to the same color resource as the title bar background. It then sets the title text, hides the
 * title bar's bottom line and adds the fragment once. Lifecycle callbacks are traced the same way
 * as the other screens in this package.
 */
package com.tortelin.zalbezo.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.mine.frg.HelpCenterFrg;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.pagesdk.PageManger;

/**
 * 帮助中心
 */
public class MyHelpCenterAct extends BizViewExtraActivity<ViewPresenter> {


    @Override
    public ViewPresenter createPresenter() {
        return new ViewPresenter(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_frame_container;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        // Dark status-bar icons are requested because the bar uses the same light color as the
        // title bar; fitsSystemWindows(true) keeps the content clear of the system bars.
        ImmersionBar.with(this)
                .statusBarColor(R.color.hxr_font_color_FAFAFC)
                .statusBarDarkFont(true, 1f).navigationBarColorInt(getColor(R.color.hxr_font_color_FAFAFC))
                .fitsSystemWindows(true).init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("更多设置");

        // This call takes the color resource id, while the navigation bar above needed the value
        // resolved with getColor.
        getViewExtras().getTitleBar().setTitleBarBgColor(R.color.hxr_font_color_FAFAFC);
        getViewExtras().getTitleBar().hideTitleBarBottomLine();

        // Same guard as in the device demo screen: a restored activity already holds the fragment,
        // so it is added only when fl_container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new HelpCenterFrg())
                    .commit();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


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
        // As in the other screens, this launch event is logged after the superclass call and
        // passes false.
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
