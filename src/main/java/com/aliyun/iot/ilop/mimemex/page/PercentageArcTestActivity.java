/*
 * Test screen that inflates a layout holding five PercentageArcView widgets and gives each one a
 * fixed literal percentage. Every lifecycle override calls its super method, with LaunchManager
 * and PageManger tracing calls placed around that call. PageManger begin/end pairs bracket the
 * work of onCreate, onStart, onResume and onPause. onStop and onRestart report only to
 * LaunchManager.
 */
package com.aliyun.iot.ilop.mimemex.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.mimemex.view.PercentageArcView;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.jetbrains.annotations.Nullable;

public final class PercentageArcTestActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The launch trace and page-begin run before super.onCreate, so the measured span includes
        // it and the view setup below.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);//页面统计
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_percentage_arc_test);
        // One variable is reused for all five views, and the id looked up sets which widget gets
        // the next value.
        PercentageArcView arcView = this.findViewById(R.id.arc_0);

        arcView.setPercentage(35);
        arcView = this.findViewById(R.id.arc_25);

        arcView.setPercentage(98);
        arcView = this.findViewById(R.id.arc_50);

        arcView.setPercentage(50);
        arcView = this.findViewById(R.id.arc_75);

        arcView.setPercentage(75);
        arcView = this.findViewById(R.id.arc_100);

        arcView.setPercentage(100);
        // Ends the span opened before super.onCreate, after every arc has its value.
        PageManger.onTracePageEnd(this, "onCreate", true);//页面统计
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);//页面统计
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);//页面统计
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);//页面统计
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);//页面统计
        // The resume launch trace runs after super.onResume and the page-end call, and passes
        // false where the other calls pass true.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);//页面统计
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);//页面统计
    }
}
