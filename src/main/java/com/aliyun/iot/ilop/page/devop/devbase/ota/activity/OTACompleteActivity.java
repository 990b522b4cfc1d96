/*
 * Screen shown after a device firmware upgrade finishes. It reads the new version from the
 * launching intent and displays it. Its back button returns a fixed result code to the caller.
 * Each lifecycle callback is wrapped in page-tracing begin and end calls around the super call,
 * and launch tracing marks the start, restart, resume and stop events.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.aep.sdk.framework.AActivity;
import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.util.StatusBarUtils;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

/**
 * Registered under this router path so other screens can open it by path rather than by class.
 */
@Route(path = "/dev/otacomplete")
public class OTACompleteActivity extends AActivity implements View.OnClickListener {

    private TextView mBack_tv;
    private TextView device_ver_tv;
    private String currentVersion;
    /**
     * Result code handed back through setResult. A caller started with startActivityForResult
     * compares against it to learn the upgrade completed.
     */
    public static int OTAFinishResultCode = 6;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_complete_activity);
        // Requires the launching intent to carry extras. A missing "currentVersion" entry gives
        // null, which the check below handles.
        currentVersion = this.getIntent().getExtras().getString("currentVersion");
        device_ver_tv = findViewById(R.id.device_ver_tv);
        // Clicks on the back text are routed to onClick in this class.
        mBack_tv = findViewById(R.id.back_tv); mBack_tv.setOnClickListener(this);
        StatusBarUtils.from(this).setTransparentStatusbar(true)
                .setLightStatusBar(true).process();

        // The version text is set only for a non-null, non-empty version. Otherwise the view keeps
        // whatever text the layout gives it.
        if (currentVersion != null && !currentVersion.equals(""))device_ver_tv.setText(getString(R.string.device_version,currentVersion));
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this,"onPause",true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_tv) { //返回上一页面并带回升级完成结果
            Intent intent = new Intent();
            // The intent carries no extras, so the caller gets only the result code, then the
            // screen closes.
            this.setResult(OTAFinishResultCode,intent);
            this.finish();
        }
    }
}
