/*
 * Entry activity that wraps each lifecycle callback with page-timing traces: PageManger begin and
 * end calls around the super call, plus LaunchManager trace points. onCreate clears the window
 * background and sets up an immersive bar that draws under the system bars. It then returns early
 * when restoring saved state, or finishes itself when launched with
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT.
 */
package com.tortelin.zalbezo.init;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.pagesdk.PageManger;

import org.jetbrains.annotations.Nullable;

public final class InitialActivity extends AppCompatActivity {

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
        // Here the launch point is recorded after super.onResume and with false, while the other
        // callbacks record theirs before super and with true.
        LaunchManager.onTracePage(this, "page_onResume", false);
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
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        // Done before super.onCreate so the window draws no default background behind the content.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .init();

        // 如果上次有保存的SavedInstance
        if (savedInstanceState != null) {
            // 不需要重新执行初始化，直接返回
            PageManger.onTracePageEnd(this, "onCreate", true);
            // Every exit from onCreate calls onTracePageEnd first, to pair with the begin at the
            // top; any new early return needs the same call.
            return;
        }
        // 被带到前台时直接结束当前Activity
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // This flag marks a launch that brought an existing task forward, so finishing here
            // returns the user to that task as it was instead of stacking this activity on top.
            this.finish();
            PageManger.onTracePageEnd(this, "onCreate", true);
            return;
        }
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

}
