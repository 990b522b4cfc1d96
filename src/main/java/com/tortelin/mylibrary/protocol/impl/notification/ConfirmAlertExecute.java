/*
 * Handles the web page's confirm request. The title and button list come from AlertParam, and the
 * code branches on zero, one or two buttons, casting to the host BizWebViewActivity in each branch
 * when the page runs inside one. The caller receives replySuccess whatever the count, including
 * three or more buttons, which match no branch.
 */
package com.tortelin.mylibrary.protocol.impl.notification;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.AlertParam;
import com.tortelin.mylibrary.web.BizWebViewActivity;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:弹出确认框
 */
public class ConfirmAlertExecute extends BizProtocolInstance<AlertParam> {

    /**
     * Sends a button index back as buttonIndex with result code 0; for example, an index of 1 is
     * sent as {buttonIndex=1}.
     */
    private void doResult(ICallBack remoteCall, int buttonIndex) {
        Map<String, Object> result = new HashMap<>();
        result.put("buttonIndex", buttonIndex);
        executeWithData(remoteCall, 0, result);
    }

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, AlertParam param) {
        String message = param.title;
        List<String> buttons = param.buttons;
        // param and its buttons list must be non-null, because size() is called with no check.
        if (buttons.size() == 0) {
            if (bizWebView.getActivity() instanceof BizWebViewActivity) {
                BizWebViewActivity activity = (BizWebViewActivity) bizWebView.getActivity();

            }
        } else if (buttons.size() == 1) {
            if (bizWebView.getActivity() instanceof BizWebViewActivity) {
                BizWebViewActivity activity = (BizWebViewActivity) bizWebView.getActivity();
            }
        } else if (buttons.size() == 2) {
            if (bizWebView.getActivity() instanceof BizWebViewActivity) {
                BizWebViewActivity activity = (BizWebViewActivity) bizWebView.getActivity();

            }
        }

        return replySuccess(remoteCall);
    }


}
