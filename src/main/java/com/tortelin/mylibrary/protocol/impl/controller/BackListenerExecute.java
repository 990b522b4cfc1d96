/*
 * Lets a web page take over the back button of a BizWebViewActivity. Enabling it installs a
 * listener that forwards each back click to the page as a "clickback" interrupt. Disabling it
 * clears that listener, so back presses are handled normally again.
 */
package com.tortelin.mylibrary.protocol.impl.controller;

import android.view.View;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.WebBackListenParam;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class BackListenerExecute extends BizProtocolInstance<WebBackListenParam> {

    @NonNull
    @Override
    public ICallBack doExecute(IWeb web, ICallBack callBack, WebBackListenParam backListenParam) {
        // Any other host, or a null param, changes nothing, yet the reply below is still a
        // success.
        if (web.getActivity() instanceof BizWebViewActivity && backListenParam != null) {
            if (backListenParam.enable) {
                ((BizWebViewActivity) web.getActivity()).setInterruptBackListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dispatchInterrupt(new Object[]{"clickback"});
                    }
                });
            } else {
                ((BizWebViewActivity) web.getActivity()).setInterruptBackListener(null);
            }
        }
        return replySuccess(callBack);
    }
}
