/*
 * Activity that only records page-timing traces around each lifecycle callback, using the same
 * PageManger and LaunchManager calls as InitialActivity, and otherwise defers to
 * AppCompatActivity. Unlike InitialActivity, its onCreate does not touch the window background or
 * system bars, and it does not handle saved state or brought-to-front launches.
 */
package com.tortelin.zalbezo.init;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

import org.jetbrains.annotations.Nullable;

public final class SchemeActivity extends AppCompatActivity {
    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        // The begin and end calls bracket only super.onStart, so the measured span covers just the
        // framework's own start work.
        PageManger.onTracePageEnd(this, "onStart", true);
    }
    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }
    @Override
    public void onRestart() {
        // onRestart and onStop record only a LaunchManager point, with no PageManger span.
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
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        // Begin and end wrap super.onCreate directly, with no early returns between them.
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }
}
