/*
 * Abstracts the host of a web page for plugins and interceptors: launching activities, reaching
 * the activity, context and WebView, pushing a WebCall into the page and executing a UriBean
 * command.
 */
package com.syvilor.common.web.webcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.web.dispatch.bean.UriBean;
import com.syvilor.common.web.dispatch.bean.WebCall;

public interface WebInterface {
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int request_code);

    Activity getActivity();

    Context getContext();

    WebView getWebView();

    boolean callWeb(WebCall call);

    void doJsExecute(UriBean uri);
}
