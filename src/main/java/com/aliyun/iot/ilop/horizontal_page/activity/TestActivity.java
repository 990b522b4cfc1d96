/*
 * Shows the horizontal device control layout with a bare ViewPresenter and reports lifecycle
 * timing to two tracing libraries. In onCreate, onStart, onResume and onPause, a PageManger trace
 * begins before the super call and ends after it. Each recorded span therefore covers the
 * framework's own work for that step. LaunchManager marks launch-related steps separately.
 */
package com.aliyun.iot.ilop.horizontal_page.activity;

import android.os.Bundle;

import com.aliyun.iot.ilop.R;
import com.tortelin.mylibrary.base.BaseModel;
import com.tortelin.mylibrary.base.BaseView;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.util.TimeCalcUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.pagesdk.PageManger;

public class TestActivity extends BizViewExtraActivity<ViewPresenter<BaseView,BaseModel>> {

    @Override
    public ViewPresenter<BaseView, BaseModel> createPresenter() {
        // A generic presenter over the base view and model types, since this page declares no
        // contract of its own.
        return new ViewPresenter<>(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_horizon_device_control;
    }

    @Override
    public void onResume() {
        //页面统计单独上报  相应页面派发到采集端
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // Runs after super.onResume, so the measured start-up time includes the resume work.
        TimeCalcUtil.endTime("测试启动时间");
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate",true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }


    @Override
    public void onPause() {

        //页面统计单独上报  相应页面派发到采集端
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        // onRestart and onStop only mark the step with LaunchManager and record no PageManger
        // span.
        LaunchManager.onTracePage(this, "page_onReStart",true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart",true);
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
