/*
 * Turns a long press on an X5 WebView into one of several overridable hooks by reading the view's
 * hit-test result at the moment of the press. Every hook returns false here, so by default the
 * press is not consumed. A subclass overrides only the cases it needs.
 */
package com.syvilor.common.web.webcontainer;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * 描述: 网页长按的处理类
 */
public class OnLongPressListenerWrapper implements View.OnLongClickListener {


    private WebView webview;

    public OnLongPressListenerWrapper(WebView webview) {
        this.webview = webview;
    }

    @Override
    public boolean onLongClick(View v) {

        // The hit test comes from the wrapped webview, not from v, so the listener should be
        // attached to that same view.
        WebView.HitTestResult result = webview.getHitTestResult();
        int type = result.getType();
        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
                return onImageLongPress(result);
            // Image links share the link hook, so onLinkLongPress receives both IMAGE_ANCHOR_TYPE
            // and ANCHOR_TYPE results.
            case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
            case WebView.HitTestResult.ANCHOR_TYPE:
                return onLinkLongPress(result);
            case WebView.HitTestResult.EDIT_TEXT_TYPE:
                return onEditTextLongPress(result);
            case WebView.HitTestResult.UNKNOWN_TYPE:
                return onUnknownLongPress(result);
            // Any other hit type returns false without calling a hook.
            default:
                return false;
        }

    }


    public boolean onLinkLongPress(WebView.HitTestResult result) {
        return false;
    }

    public boolean onEditTextLongPress(WebView.HitTestResult result) {
        return false;
    }

    public boolean onImageLongPress(WebView.HitTestResult result) {
        return false;
    }

    public boolean onImageLinkLongPress(WebView.HitTestResult result) {
        return false;
    }

    public boolean onUnknownLongPress(WebView.HitTestResult result) {
        return false;
    }

}
