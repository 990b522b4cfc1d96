package com.syvilor.common.web.webcontainer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view of the container. JavaScript objects are added with addJavascriptInterface,
 * which is safe on every Android version the app supports, so there is nothing to inject later
 * and no prompt-based bridge to answer.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called by the clients as a page starts and finishes loading; the interfaces are already in
     * place.
     */
    public void injectJavascriptInterfaces() {
    }

    /**
     * A JavaScript prompt that carries a bridge call; false lets the prompt go to the page as
     * usual.
     */
    public boolean handleJsInterface(WebViewEx view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }
}
