/*
 * Opens the page's url with an ACTION_VIEW intent, so another app such as a browser can handle it
 * instead of the in-app web view.
 */
package com.tortelin.mylibrary.protocol.impl.controller;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.UrlParam;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class OpenURLOutsideExecute extends BizProtocolInstance<UrlParam> {
    @NonNull
    @Override
    public ICallBack doExecute(IWeb web, ICallBack callBack, UrlParam urlParam) {
        if (urlParam == null) {
            return replyFailure(callBack);
        }
        // Any exception while parsing the url or starting the intent, such as no app being able to
        // handle it, becomes a fail reply instead of propagating.
        try {
            Intent it = new Intent("android.intent.action.VIEW");
            it.setData(Uri.parse(urlParam.url));
            web.startActivity(it);
            return success(callBack);
        } catch (Exception e) {
            return fail(callBack);
        }
    }
}
