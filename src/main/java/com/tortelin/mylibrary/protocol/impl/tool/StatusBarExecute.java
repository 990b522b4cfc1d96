/*
 * Applies status bar settings from the web page to a BizWebViewFragment, hides the default title
 * bar, and returns the status bar height with result code 0. Any other kind of web container gets
 * fail.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.page.BizViewExtraActivity;
import com.tortelin.mylibrary.protocol.param.StatusBarParam;
import com.tortelin.mylibrary.web.BizWebViewFragment;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.renlano.huofen.util.ScreenUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:设置状态栏
 */
public class StatusBarExecute extends BizProtocolInstance<StatusBarParam> {

    /**
     * 获取状态栏
     */
    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, StatusBarParam param) {
        if (bizWebView instanceof BizWebViewFragment) {
            ((BizWebViewFragment) bizWebView).setStatusBarParam(param);
            ((BizWebViewFragment) bizWebView).getViewExtras().getTitleBar().hideDefaultTitleBar();
            // When the fragment sits inside a BizViewExtraActivity, that activity's default title
            // bar is hidden too, so neither layer goes on showing one.
            if (bizWebView.getActivity() instanceof BizViewExtraActivity) {
                ((BizViewExtraActivity) bizWebView.getActivity()).getViewExtras().getTitleBar().hideDefaultTitleBar();
            }
            // The initial capacity is 1 because exactly one entry, statusBarHeight, is stored.
            Map<String, Object> data = new HashMap<>(1);
            data.put("statusBarHeight", ScreenUtils.getStatusBarHeight());
            return executeWithData(remoteCall, 0, data);
        }
        return fail(remoteCall);
    }

}
