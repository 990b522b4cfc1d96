/*
 * Copies text from the web page to the system clipboard, shows the param's message as a toast, and
 * replies success.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.ClipboardTextParam;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.renlano.huofen.util.ClipboardUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

/**
 * @description:保存当前内容到剪切板
 */
public class SaveClipboardTextExecute extends BizProtocolInstance<ClipboardTextParam> {

    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, ClipboardTextParam param) {
        // param must be non-null. The text is copied before the toast is shown, and the toast
        // shows the message, not the copied text.
        ClipboardUtils.copyText(bizWebView.getContext(), param.getText());
        ToastHelper.toast(param.getMessage());
        return success(remoteCall);
    }

}
