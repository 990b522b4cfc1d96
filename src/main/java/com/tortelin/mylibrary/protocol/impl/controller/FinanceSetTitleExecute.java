/*
 * Sets the title bar text of a BaseWebViewActivity from the page's title parameter and hides the
 * title bar's left element. Other hosts get a fail reply.
 */
package com.tortelin.mylibrary.protocol.impl.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.page.viewextra.ViewExtraActivity;
import com.tortelin.mylibrary.protocol.param.TitleParam;
import com.tortelin.mylibrary.web.BaseWebViewActivity;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class FinanceSetTitleExecute extends BizProtocolInstance<TitleParam> {
    @NonNull
    @Override
    public ICallBack doExecute(IWeb web, ICallBack callBack, TitleParam titleParam) {
        // A null param or empty title is rejected before the host type is checked, so it gets
        // replyFailure rather than fail.
        if (titleParam == null || TextUtils.isEmpty(titleParam.title)) {
            return replyFailure(callBack);
        }
        if (web.getActivity() instanceof BaseWebViewActivity) {
            ViewExtraActivity activity = (BaseWebViewActivity) web.getActivity();
            activity.getViewExtras().getTitleBar().setDefaultTitleBarStyle(titleParam.title);
            // The left element is hidden on every call that sets a title, not only the first.
            activity.getViewExtras().getTitleBar().setDefaultTitleBarLeftVisible(false);
            return success(callBack);
        } else {
            return fail(callBack);
        }
    }
}
