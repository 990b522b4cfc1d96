/*
 * Object handed to a WebView so page JavaScript can call its @JavascriptInterface methods:
 * loginAction only shows a toast, and shareAction calls share on the WebShareInterface given to
 * the constructor.
 */
package com.tortelin.zalbezo.ui.webview.jsinterface;

import android.webkit.JavascriptInterface;

import com.tortelin.zalbezo.util.WebShareInterface;
import com.tortelin.mylibrary.util.ToastUtil;

public class ShareInterface {
    private WebShareInterface shareBean;
    public ShareInterface(WebShareInterface shareBean){
        this.shareBean = shareBean;
    }

    @JavascriptInterface
    public void loginAction() {
        ToastUtil.show("调用成功");
    }

    @JavascriptInterface
    public void shareAction(String params) {
        shareBean.share();
    }
}
