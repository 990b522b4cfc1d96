/*
 * Referral intro screen: it binds its views, loads a page into a WebView, and opens NewUserAct
 * once an authorization check succeeds. Two presenters report to the same getSuccess, told apart
 * by request code. A 1065 result carries a DetailsUrlBean whose URL is loaded into the WebView.
 * mPresenter's referralIsAuth, started by a tap on introduceText, answers with 1039 and starts
 * NewUserAct. A WebChromeClient turns JavaScript alerts into native dialogs and drives the
 * progress bar, and each lifecycle override wraps its super call in page-tracing calls.
 */
package com.tortelin.zalbezo.ui.introduce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActWebviewPresenter;
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActwebViewContract;
import com.tortelin.zalbezo.util.LoginUtil;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.DetailsUrlBean;
import com.tortelin.mylibrary.bean.EquipDetailBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.net.scheduler.ApiException;
import com.tortelin.mylibrary.util.AESUtils;
import com.tortelin.mylibrary.util.MyTools;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.efs.sdk.launch.LaunchManager;
import com.google.gson.Gson;
import com.umeng.pagesdk.PageManger;

public class IntroduceAct extends BaseActivity<IntroducePresenter> implements IntroduceCostract.View, ActwebViewContract.View {

    public ProgressBar progressBar;
    public TextView   titleText;
    public TextView   introduceText;
    public WebView     webView;
    public Toolbar toolbar;
    public TextView addAddressText;
    private String         token;
    /**
     * Second presenter, for the web-content contract; its results arrive in this activity's
     * getSuccess just like mPresenter's, so the request codes of the two must stay distinct.
     */
    private ActWebviewPresenter aPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    public void getSuccess(int requestCode, ResultBean data) {
        super.getSuccess(requestCode, data);
        // Codes are the tags given to resultBeanObserver; 1039 is the one
        // IntroducePresenter.referralIsAuth uses, and any other code gets only the base class
        // handling.
        switch (requestCode) {
            case 1039:
                startActivity(new Intent(mContext, NewUserAct.class));
                break;
            case 1065:
                // The cast holds only while the 1065 result's data is a DetailsUrlBean; any other
                // type throws ClassCastException here.
                DetailsUrlBean bean = (DetailsUrlBean) data.getData();
                webView.loadUrl(bean.getUrl());
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        progressBar = findViewById(R.id.progress);
        titleText = findViewById(R.id.title);
        introduceText = findViewById(R.id.tv_introduce);
        webView = findViewById(R.id.webView);
        toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        addAddressText = findViewById(R.id.add_address);

        ToolbarHelper.setToolBar(IntroduceAct.this, "转介绍");
        token = UserLocalDataUtil.getToken();
        // mPresenter is built here rather than elsewhere, so the introduceText click handler that
        // calls it needs initData to have run first.
        mPresenter = new IntroducePresenter(this);
        aPresenter = new ActWebviewPresenter(this);
        MyTools.initWebSetting(IntroduceAct.this, webView.getSettings());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("提示").setMessage(message).setPositiveButton("确定", (dialog,
                                                                                     which) -> {
                });
                builder.setCancelable(true);
                builder.create().show();
                // The JsResult is confirmed at once, not when OK is tapped, so the page's script
                // resumes while the dialog is still up; a result never confirmed or cancelled
                // would leave the page waiting.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value, such as 30 when a later page starts
                // loading, makes it visible again and sets its level.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//更新进度
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void showError(Throwable throwable) {
        super.showError(throwable);
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getReturnCode();
            // A 401 stops here, after the base class has already handled the error.
            if (code == 401) {
                return;
            }
            String decode = AESUtils.decode(((ApiException) throwable).getO().getData().toString());
            EquipDetailBean bean = new Gson().fromJson(decode, EquipDetailBean.class);
        }

    }

    @Override
    public void initEvent() {
        super.initEvent();
        throttledClicks(introduceText).subscribe(aVoid -> {
            // Token is read again on each tap, so a login made after initData is picked up.
            token = UserLocalDataUtil.getToken();
            // When jugdeStatus returns true the tap ends with no request; otherwise the auth check
            // runs and a 1039 success opens NewUserAct.
            if (LoginUtil.jugdeStatus(mContext, token)) {
                return;
            }
            mPresenter.referralIsAuth(token);
        });
    }

    @Override
    public void initNetData() {
        super.initNetData();
        // The WebView stays empty until this request's 1065 result supplies a URL.
        aPresenter.welcomeGetShareUrl("10","");
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        // Each tracing begin/end pair brackets the super call, so the traced span includes the
        // base class's lifecycle work.
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        // Here the launch trace runs after super and passes false, unlike the other callbacks in
        // this class.
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }
}
