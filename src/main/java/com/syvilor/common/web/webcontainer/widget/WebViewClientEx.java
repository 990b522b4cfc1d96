package com.syvilor.common.web.webcontainer.widget;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web view client that lets a WebViewEx set up its JavaScript interfaces as each page starts and
 * finishes.
 */
public class WebViewClientEx extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof WebViewEx) {
            onInjectJavascriptInterfaces((WebViewEx) view);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof WebViewEx) {
            onInjectJavascriptInterfaces((WebViewEx) view);
        }
    }

    public void onInjectJavascriptInterfaces(WebViewEx view) {
    }
}
