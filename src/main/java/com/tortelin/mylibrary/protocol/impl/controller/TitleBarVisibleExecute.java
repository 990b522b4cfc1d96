/*
 * Shows or hides the title bar container of a BizWebViewActivity according to the page's enable
 * flag.
 */
package com.tortelin.mylibrary.protocol.impl.controller;

import android.view.View;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.protocol.param.TitleBarVisibleParam;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class TitleBarVisibleExecute extends BizProtocolInstance<TitleBarVisibleParam> {
    @NonNull
    @Override
    public ICallBack doExecute(IWeb web, ICallBack callBack, TitleBarVisibleParam titleBarVisibleParam) {
        // A null param or another host type gets a fail reply. GONE below removes the bar from the
        // layout entirely rather than only making it invisible, so the content can use that space.
        if (web.getActivity() instanceof BizWebViewActivity && titleBarVisibleParam != null) {
            BizViewExtraActivity activity = (BizWebViewActivity) web.getActivity();
            if (titleBarVisibleParam.enable) {
                activity.getTitleBarContainer().setVisibility(View.VISIBLE);
            } else {
                activity.getTitleBarContainer().setVisibility(View.GONE);
            }
            return success(callBack);
        } else {
            return fail(callBack);
        }
    }
}
