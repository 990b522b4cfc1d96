package com.syvilor.common.web.webcontainer;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * 描述:Fragment发生的webview相关事件implement
 */

public interface IWebClient {
    /**
     * 页面加载完成事件
     *
     * @param view
     * @param url
     */
    void onPageFinished(WebView view, String url);

    /**
     * 页面开始加载时的事件
     *
     * @param view
     * @param url
     * @param favicon
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * 加载失败时的事件
     *
     * @param view
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * 证书失败时的事件
     *
     * @param view
     * @param handler
     * @param error
     */
    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);


    /**
     * 跳转拦截
     *  @param view
     * @param url
     */
    void shouldOverrideUrlLoading(WebView view, String url);

    /**
     * 加载进度
     * @param done
     * @param progress
     */
    void onProgressChanged(boolean done, int progress);

    /**
     * 加载http错误
     * @param view
     * @param request
     * @param errorResponse
     */
    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

}
