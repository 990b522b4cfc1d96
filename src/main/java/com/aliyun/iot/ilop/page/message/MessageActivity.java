/*
 * An empty-layout activity whose lifecycle callbacks report timing to two tracing SDKs. In
 * onCreate, onStart, onPause and onResume the call to super sits between
 * PageManger.onTracePageBegin and onTracePageEnd with the same step name, so each span covers the
 * framework work for that step, while LaunchManager.onTracePage marks page events alongside.
 */
package com.aliyun.iot.ilop.page.message;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.logger.Logger;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public class MessageActivity extends FragmentActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // LaunchManager is marked before the PageManger span opens, so its page event comes ahead
        // of the whole onCreate span, including setContentView.
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_empty);
        Logger.t("MessageActivity").d("=======");
        PageManger.onTracePageEnd(this,"onCreate",true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this,"onPause",true);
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
        PageManger.onTracePageBegin(this,"onResume",true);
        super.onResume();
        PageManger.onTracePageEnd(this,"onResume",true);
        // Runs after the span closes, and it is the only LaunchManager call in this class that
        // passes false.
        LaunchManager.onTracePage(this,"page_onResume",false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true);
        PageManger.onTracePageBegin(this,"onStart",true);
        super.onStart();
        PageManger.onTracePageEnd(this,"onStart",true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true);
        super.onStop();
    }
}
