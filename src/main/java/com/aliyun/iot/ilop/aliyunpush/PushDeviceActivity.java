/*
 * An activity with no layout that reports its lifecycle to LaunchManager and PageManger tracing
 * and logs every extra of the Intent that started it. Each traced callback brackets its super call
 * with PageManger begin and end calls, while LaunchManager is given page_ stage names. onResume is
 * the only callback that passes false to LaunchManager, and it does so after the page has resumed.
 */
package com.aliyun.iot.ilop.aliyunpush;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tortelin.mylibrary.logger.Logger;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public class PushDeviceActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true);
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.getString("iotId","");
            // getString with an empty default means extras that are not Strings are logged with an
            // empty value instead of failing.
            for (String key: bundle.keySet()) {
                Logger.t("PushDeviceActivity").d("key:"+key+"=="+"value:"+bundle.getString(key,""));
            }
        }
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
