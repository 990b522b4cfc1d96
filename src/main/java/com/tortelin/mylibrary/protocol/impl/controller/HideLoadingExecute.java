/*
 * Shows nothing new; it hides the loading view of a BizWebViewActivity host when a web page asks,
 * and the parameter is ignored.
 */
package com.tortelin.mylibrary.protocol.impl.controller;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.web.BaseWebViewActivity;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class HideLoadingExecute extends BizProtocolInstance {
    @NonNull
    @Override
    public ICallBack doExecute(IWeb web, ICallBack callBack, Object param) {
        // Hosts of any other type are left untouched, and the reply is a success either way.
        if (web.getActivity() instanceof BizWebViewActivity) {
            ((BaseWebViewActivity) web.getActivity()).getViewExtras().getLoadingView().hiddenLoading();
        }

        return success(callBack);
    }
}
