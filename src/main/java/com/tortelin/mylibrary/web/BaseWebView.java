/*
 * Sets up the shared WebView configuration once per instance. Each of the three constructors calls
 * initView after its super call, so every inflated or code-built view gets the same settings:
 * JavaScript and DOM storage on, wide viewport, single-column layout, no built-in zoom and a
 * custom user agent.
 */
package com.tortelin.mylibrary.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.tortelin.mylibrary.util.UserAgentUtil;
import com.tortelin.mylibrary.view.FixBugWebView;

public class BaseWebView extends FixBugWebView {

    public BaseWebView(Context context) {
        super(context);
        initView();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView() {
        WebSettings settings = getSettings();
        settings.setDatabaseEnabled(true);
        //是否该页面应该放大以适合屏幕
        settings.setUseWideViewPort(true);
        //设置是否启用JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 设置是否允许WebView使用缩放的功能,我这里设为false，不允许
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // Lets scripts open windows without a user gesture.
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        // Reads the current user agent first and passes it to UserAgentUtil, so the new string is
        // derived from the platform default rather than replacing it from scratch.
        settings.setUserAgentString(UserAgentUtil.getBaseUserAgent(getContext(), settings.getUserAgentString()));
    }

}
