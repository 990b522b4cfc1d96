/*
 * Host activity for NewUserFrg, reachable through the "/home/newUser" route or an explicit Intent.
 * initData sets the toolbar title and places the fragment in R.id.container only when the
 * container is empty. The lifecycle callbacks wrap their super calls in page-tracing calls.
 */
package com.tortelin.zalbezo.ui.introduce;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

/**
 * The route path lets ARouter open this screen by path, in addition to the explicit Intent in
 * IntroduceAct.
 */
@Route(path = "/home/newUser")
public class NewUserAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_user;
    }

    @Override
    public void initData() {
        super.initData();
        ToolbarHelper.setToolBar(NewUserAct.this, "新用户转介绍");
        // add() does not look for an existing fragment, so it is only called when the container
        // does not already hold one (for example, one restored from saved state).
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new NewUserFrg())
                    .commit();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begin runs before super and end after it, so the span covers the base activity's
        // onCreate, layout setup included.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // The launch trace comes after super here and passes false, unlike the other callbacks.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }
}
