/*
 * Opens the phone's dialer for a number sent by the web page and replies success.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.CallTelParam;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.renlano.huofen.util.DeviceUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

/**
 * @description: 拨打电话
 */
public class CallTelExecute extends BizProtocolInstance<CallTelParam> {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, CallTelParam param) {

        // A missing param, or a null or empty number, fails before anything is dialed, so dial
        // only receives a non-empty string.
        if (param == null || TextUtils.isEmpty(param.tel)) {
            return replyFailure(remoteCall);
        }
        DeviceUtils.dial(bizWebView.getContext(), param.tel);

        return success(remoteCall);
    }

}
