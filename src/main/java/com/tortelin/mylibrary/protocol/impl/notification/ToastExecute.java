/*
 * Shows a short message from the web page and always replies success.
 */
package com.tortelin.mylibrary.protocol.impl.notification;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.ToastParam;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.tortelin.mylibrary.web.BaseWebViewActivity;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

/**
 * @description: 消息提示框
 */
public class ToastExecute extends BizProtocolInstance<ToastParam> {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, ToastParam param) {
        // Inside a BizWebViewActivity the toast goes through that activity's own view extras,
        // reached by a cast to BaseWebViewActivity. Anywhere else the shared ToastHelper shows it.
        // In both branches param must be non-null, because message is read from it directly.
        if (bizWebView.getActivity() instanceof BizWebViewActivity) {
            ((BaseWebViewActivity) bizWebView.getActivity()).getViewExtras().getToast().showToast(param.message);
        } else {
            ToastHelper.toast(param.message);
        }
        return success(remoteCall);
    }

}
