/*
 * Shows the about screen: the installed version, a support account and phone, and either an update
 * button or an up-to-date label. initContentView binds the views, wires three click handlers and
 * writes the local version. It then requests the about config for this platform and version, and
 * the reply goes to showView, which picks the update state and fills the account and phone texts.
 * Six taps on the account text reveal the developer mode row. The lifecycle overrides only wrap
 * the superclass calls in page tracing.
 */
package com.tortelin.zalbezo.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.aliyun.iot.ilop.device.model.ChangeFactorySettingEnum;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.entry.service.IMainService;
import com.tortelin.zalbezo.util.apkupdate.IAppVersionUpdateManager;
import com.tortelin.mylibrary.bean.AboutUsBean;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.net.scheduler.RxSchedulers;
import com.tortelin.mylibrary.page.BizCommonObserver;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.UIUtils;
import com.efs.sdk.launch.LaunchManager;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.pagesdk.PageManger;

import java.util.HashMap;

/**
 * 关于
 */
public class AboutUsAct extends BizViewExtraActivity<ViewPresenter> {

    private LinearLayout mLl_developer_mode;
    private RelativeLayout mLayout_change_nfc;
    /**
     * Taps left before the developer mode row appears. Each tap subtracts one, so the sixth tap
     * makes it 0 and shows the row. Later taps go negative and leave the row as it is, and the
     * count is not reset while this screen lives.
     */
    private int countDownTimer = 6;

    @Override
    public ViewPresenter createPresenter() {
        return new ViewPresenter<>(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public void initContentView(View mRootView) {
        super.initContentView(mRootView);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .navigationBarColorInt(Color.WHITE)
                .fitsSystemWindows(true)
                .init();
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("关于");
        mUpdate = findViewById(R.id.tv_update);
        mWechat = findViewById(R.id.tv_wechat);
        mPhone = findViewById(R.id.tv_phone);
        mVersion = findViewById(R.id.tv_version);
        mIsNew = findViewById(R.id.tv_is_new);
        mLl_developer_mode = findViewById(R.id.ll_developer_mode);
        mLayout_change_nfc = findViewById(R.id.layout_change_nfc);
        // Tapping the account text repeatedly reveals the developer mode entry
        mWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                countDownTimer -= 1;
                if (countDownTimer == 0) {
                    mLl_developer_mode.setVisibility(View.VISIBLE);
                }
            }
        });
        mLayout_change_nfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the change-factory-setting route with the CHANGE_NFC_TAG value as the
                // changefactor query parameter, using this activity as the context.
                RouterUtil.excuter("huofen://dev/service/changefactorysetting?changefactor=" + ChangeFactorySettingEnum.CHANGE_NFC_TAG.getValue(), AboutUsAct.this);
            }
        });

        // Shows the locally installed version with a V prefix, so a version name of 2.3.1 becomes
        // V2.3.1, before any server reply arrives.
        UIUtils.setText(mVersion, "V" + PhoneUtils.getAppVersionName(AboutUsAct.this));

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update check is only started from this button; the server reply below only
                // decides whether the button is visible.
                IAppVersionUpdateManager.getInstance().checkVersion(AboutUsAct.this, getSupportFragmentManager(), true);
            }
        });

        // Query parameters for the about config: platform is fixed to Android, and version is the
        // same name shown in mVersion.
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", "Android");
        params.put("version", PhoneUtils.getAppVersionName(AboutUsAct.this));

        // Fetches the about config and hands the reply to showView; until it arrives, the account,
        // phone and update views keep their layout values.
        ServiceManager.createNew(IMainService.class).getConfigAbout(params)
                .compose(RxSchedulers.<AboutUsBean>io_main())
                .subscribe(new BizCommonObserver<AboutUsBean>(AboutUsAct.this, getPresenter()) {
                    @Override
                    public void onResponse(AboutUsBean response) {
                        showView(response);
                    }
                });
    }

    /**
     * Makes exactly one of the update button and the up-to-date label visible, then replaces the
     * account and phone texts with the server values.
     */
    private void showView(AboutUsBean result) {
        if (result.hasNewVersion()) {
            mUpdate.setVisibility(View.VISIBLE);
            mIsNew.setVisibility(View.GONE);
        } else {
            mUpdate.setVisibility(View.GONE);
            mIsNew.setVisibility(View.VISIBLE);
        }
        UIUtils.setText(mWechat, result.getAccount());
        UIUtils.setText(mPhone, result.getPhone());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing begins before and ends after super.onCreate, so the traced span covers the base
        // class setup; the other lifecycle overrides follow the same pattern.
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

    /**
     * View references assigned in initContentView; they are null before it runs.
     */
    public AppCompatTextView mUpdate;
    public AppCompatTextView mWechat;
    public AppCompatTextView mPhone;
    public AppCompatTextView mVersion;
    public AppCompatTextView mIsNew;
}
