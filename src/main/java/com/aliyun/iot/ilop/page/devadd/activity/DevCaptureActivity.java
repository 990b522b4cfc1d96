/*
 * A scan screen, reached through the "/dev/capture" route, that leaves scanning to
 * AbstractCaptureActivity and passes each decoded text to an ICaptureParseManageService found
 * through ARouter. The lifecycle overrides wrap each super call in tracing: PageManger begin and
 * end marks around the create, start, resume and pause phases, and LaunchManager page events for
 * create, start, resume, stop and restart.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tortelin.mylibrary.dev.ICaptureParseManageService;
import com.efs.sdk.launch.LaunchManager;
import com.torsavio.zxing.activity.AbstractCaptureActivity;
import com.umeng.pagesdk.PageManger;

@Route(path = "/dev/capture")
public class DevCaptureActivity extends AbstractCaptureActivity {
    private final String TAG = DevCaptureActivity.class.getSimpleName();
    @Override
    public void handleResult(String result) {
        // The parser service is looked up again on every result, and this activity is passed as
        // its context so the service can start the next screen from here.
        ARouter.getInstance().navigation(ICaptureParseManageService.class).parseResult(this, result);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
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
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Resume is the one phase whose LaunchManager event is sent after the end mark, and the
        // only one that passes false rather than true.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onStop() {
        // Stop and restart record only a LaunchManager event, with no PageManger begin and end
        // pair around the super call.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

}
