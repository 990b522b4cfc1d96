/*
 * Exposes MyActionActivity unchanged under the router path /mine/myJoinAction, adding only tracing
 * around its lifecycle callbacks. onCreate, onPause, onStart and onResume bracket the superclass
 * call with PageManger begin and end calls. onCreate, onStart, onRestart and onStop also log a
 * LaunchManager event before calling the superclass.
 */
package com.tortelin.zalbezo.ui.mine;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.component_mine.ui.action.MyActionActivity;
import com.umeng.pagesdk.PageManger;

/**
 * 我的活动
 */
@Route(path = "/mine/myJoinAction")
public class MineActionAct extends MyActionActivity {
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
        // This launch event comes after the superclass call and is the only one in the class
        // passed false.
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
