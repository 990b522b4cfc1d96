/*
 * Registers ChangePhoneGuideActivity under the router path /mine/changePhoneGuide and keeps all of
 * its behaviour, only adding tracing to the lifecycle. Page tracing begins before and ends after
 * the superclass call in onCreate, onPause, onStart and onResume. Launch tracing is logged before
 * the superclass in onCreate, onStart, onRestart and onStop.
 */
package com.tortelin.zalbezo.ui.mine;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.component_mine.ui.personal_center.ChangePhoneGuideActivity;
import com.umeng.pagesdk.PageManger;

@Route(path = "/mine/changePhoneGuide")
public class MineChangePhoneGuideAct  extends ChangePhoneGuideActivity  {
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
        // The launch trace here follows the superclass call and uses false, unlike the other
        // callbacks.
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
