package com.syvilor.common.web.webcontainer.widget;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client of a WebViewEx: offers each JavaScript prompt to the view's bridge first and lets
 * the view set up its interfaces while a page loads.
 */
public class WebChromeClientEx extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (view instanceof WebViewEx) {
            onInjectJavascriptInterfaces((WebViewEx) view);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (view instanceof WebViewEx && handleJsPrompt((WebViewEx) view, url, message, defaultValue, result)) {
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    public void onInjectJavascriptInterfaces(WebViewEx view) {
    }

    public boolean handleJsPrompt(WebViewEx view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }
}
