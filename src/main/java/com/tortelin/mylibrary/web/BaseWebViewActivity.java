/*
 * Hosts a BizWebViewFragment in an activity and builds the title bar around it. onCreate reads the
 * launch extras into public fields, initContentView uses them to build the title bar and status
 * bar style, and initWebFragment finds or adds the fragment and attaches mWebClient. After that,
 * back handling, right-hand title actions, JavaScript calls and lifecycle forwarding all go
 * through webFragment, so it must exist before any of these run.
 */
package com.tortelin.mylibrary.web;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewExtra;
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState;
import com.tortelin.mylibrary.router.WebShowStyleEnum;
import com.tortelin.mylibrary.view.listener.OnMultiClickListener;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.renlano.huofen.util.StringUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.web.dispatch.bean.WebCall;
import com.syvilor.common.web.webcontainer.IWebClient;

/**
 * WebView 基类Activity
 */
public class BaseWebViewActivity<P extends ViewPresenter> extends BizViewExtraActivity<P> {
    public String url;
    public String pageJs;
    public String title;
    public boolean showProgress;
    public boolean showTitleBar;
    public boolean finishAfterLoaded;
    public Integer showStyle;
    public BizWebViewFragment webFragment;
    private LinearLayout mLlTop;
    private IWebLifecycle mLifecycle;
    private TitleReceiveListener titleReceiveListener;
    private ImageView mTitleBarWebBackImageView;
    private ImageView mTitleBarWebCloseImageView;
    private View.OnClickListener mInterruptBackListener;
    private View leftBarView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set when the base
        // class's creation steps run.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            url = bundle.getString("url");
            pageJs = bundle.getString("pageJs");
            title = bundle.getString("title");
            showProgress = bundle.getBoolean("showProgress", true);
            showTitleBar = bundle.getBoolean("showTitleBar", true);
            finishAfterLoaded = bundle.getBoolean("finishAfterLoaded", false);
            showStyle = bundle.getInt("showStyle",0);
            // A URL containing _showTitleBar=false hides the title bar even when the extra asks
            // for it.
            if (url.contains("_showTitleBar=false")) {
                showTitleBar = false;
            }
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.base_activity_biz_webview;
    }

    @Override
    public P createPresenter() {
        return null;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        // Translucent pixel format is set before the title bar and web fragment are added.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (showTitleBar) {
            LayoutInflater inflater = LayoutInflater.from(this);
            leftBarView = inflater.inflate(R.layout.base_layout_web_back_and_close, null);
            mTitleBarWebBackImageView = leftBarView.findViewById(R.id.iv_title_bar_web_back);
            mTitleBarWebCloseImageView = leftBarView.findViewById(R.id.iv_title_bar_web_close);
            // Back tries three things in turn: an interrupt listener if one is set, then the
            // WebView's own history, and finally leaving the activity.
            mTitleBarWebBackImageView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View view) {
                    if (mInterruptBackListener != null) {
                        mInterruptBackListener.onClick(view);
                    } else {
                        if (webFragment.mWebView.canGoBack()) {
                            webFragment.mWebView.goBack();
                        } else {
                            onBackPressed();
                        }
                    }
                }
            });
            mTitleBarWebCloseImageView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void doClick(View view) {
                    onBackPressed();
                }
            });
            // The back and close buttons are placed in the left container of the title bar.
            getViewExtras().getTitleBar().addViewToTitleBarLeftContainer(leftBarView);
            //标题
            if (StringUtils.isNotNullString(title)) {
                getViewExtras().getTitleBar().setDefaultTitleBarStyle(title);
            }

            //隐藏原始左侧标题
            getViewExtras().getTitleBar().setDefaultTitleBarLeftVisible(false);
            // The dark style makes the bars transparent, hides the navigation bar and switches the
            // title bar and icons to light-on-dark; any other style uses a white status bar with
            // dark text.
            if (showStyle == WebShowStyleEnum.DARK.getStyle()) {
                //黑色沉浸状态栏
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .transparentNavigationBar()
                        .fullScreen(true)
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                        .titleBar(getViewExtras().getTitleBar().getTitleBarLayout())
                        .fitsSystemWindows(true)
                        .init();
                getViewExtras().getTitleBar().hideTitleBarBottomLine();
                getViewExtras().getTitleBar().setTitleBarBgColor(R.color.color_0C0D0F);
                getViewExtras().getTitleBar().setTitleBarTitleTextColor(R.color.white);
                mTitleBarWebBackImageView.setImageResource(R.drawable.ic_title_bar_arrow_back_white);
                mTitleBarWebCloseImageView.setImageResource(R.drawable.base_icon_webview_close_white);
            } else {
                ImmersionBar
                        .with(this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true, 1f)
                        .navigationBarColorInt(Color.WHITE)
                        .fitsSystemWindows(true)
                        .init();
            }
        }
        // The fragment is created whether or not a title bar is shown.
        initWebFragment();
    }

    /**
     * Holds a single lifecycle listener; a later call replaces the earlier one.
     */
    public void addLifecycle(IWebLifecycle lifecycle) {
        this.mLifecycle = lifecycle;
    }

    /**
     * When set, the title-bar back button calls this listener instead of doing its default
     * navigation.
     */
    public void setInterruptBackListener(View.OnClickListener listener) {
        this.mInterruptBackListener = listener;
    }

    private void createFragment() {
        webFragment = new BizWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("pageJs", pageJs);
        bundle.putBoolean("showProgress", showProgress);
        webFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The URL doubles as the fragment tag, which initWebFragment uses to find an existing
        // instance.
        fragmentTransaction.add(R.id.frame_web_container, webFragment, url);
        fragmentTransaction.commit();
    }

    public void initWebFragment() {
        // A fragment restored by the fragment manager under the same URL tag is reused instead of
        // a second one being added.
        webFragment = (BizWebViewFragment) getSupportFragmentManager().findFragmentByTag(url);
        if (webFragment == null) {
            createFragment();
        }
        // The client is set in both cases, so a fragment found by tag also reports to this
        // activity; mWebClient is a field initializer and is already non-null here.
        webFragment.setClient(mWebClient);
    }

    public void setRightOption(String imgTitle, String imgUrl, final String js) {

        // An image URL takes precedence over a text label; when both are empty the title bar is
        // left unchanged.
        if (!TextUtils.isEmpty(imgUrl)) {
            TitleBarViewExtra<TitleBarViewState> titleBar = getViewExtras().getTitleBar();
            titleBar.setDefaultTitleBarRightImageStyle(imgUrl);
            titleBar.setDefaultTitleBarRightImageVisible(true);
            titleBar.getViewState().observeTitleBarRightActionClickEvent(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    // On each click the js string is wrapped in a WebCall and sent to the page
                    // through doJsCall.
                    WebCall webCall = WebCall.newWebCall(js);
                    doJsCall(webCall);
                }
            });
        } else if (!TextUtils.isEmpty(imgTitle)) {
            TitleBarViewExtra<TitleBarViewState> titleBar = getViewExtras().getTitleBar();
            titleBar.setDefaultTitleBarRightTextStyle(imgTitle);
            titleBar.setDefaultTitleBarRightTextVisible(true);
            titleBar.setDefaultTitleBarRightTextStyleColor(ContextCompat.getColor(this,R.color.hxr_font_color_3));
            titleBar.getViewState().observeTitleBarRightActionClickEvent(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean aBoolean) {
                    WebCall webCall = WebCall.newWebCall(js);
                    doJsCall(webCall);
                }
            });
        }
    }

    public void doJsCall(WebCall call) {
        // Calls made before the fragment exists are dropped.
        if (webFragment != null) {
            webFragment.callWeb(call);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key goes back in WebView history first and only leaves the
            // activity when there is no history left.
            if (webFragment.mWebView.canGoBack()) {
                webFragment.mWebView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback is forwarded after the matching super call, and only when a
        // listener has been set.
        if (mLifecycle != null) {
            mLifecycle.onWebDestroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mLifecycle != null) {
            mLifecycle.onWebStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLifecycle != null) {
            mLifecycle.onWebResume();
        }
        // The fragment's status bar style is reapplied on every resume.
        webFragment.applyStatusBarStyle(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLifecycle != null) {
            mLifecycle.onWebPause();
        }

    }

    /**
     * Of these callbacks, only onPageFinished does any work.
     */
    private IWebClient mWebClient = new IWebClient() {
        @Override
        public void onProgressChanged(boolean finished, int progress) {
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The close button is shown only when the WebView can go back, since back alone would
            // leave the activity on the first page anyway.
            if (view.canGoBack()) {
                if (mTitleBarWebCloseImageView != null) {
                    mTitleBarWebCloseImageView.setVisibility(View.VISIBLE);
                }
            } else {
                if (mTitleBarWebCloseImageView != null) {
                    mTitleBarWebCloseImageView.setVisibility(View.GONE);
                }
            }
            // With finishAfterLoaded set, the activity closes as soon as a page finishes loading.
            if (finishAfterLoaded) {
                BaseWebViewActivity.this.finish();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        }

        @Override
        public void shouldOverrideUrlLoading(WebView view, String url) {
        }
    };

    public void setTitleReceiveListener(TitleReceiveListener listener) {
        this.titleReceiveListener = listener;
    }

    public interface TitleReceiveListener {
        void onReceive(String title);
    }



    /**
     * Returns the URL from the launch extras, which this class assigns only in onCreate, not
     * necessarily the page currently shown.
     */
    public String getPageUrl() {
        return url;
    }

    /**
     * Returns the title from the launch extras.
     */
    public String getPageTitle() {
        return title;
    }
}
