/*
 * Handles a web page's request to go back. When the host is a BaseWebViewActivity or the AI web
 * fragment, it either finishes the current activity or pops the activity stack to an index or a
 * page, then answers the page with a result code. Any other host gets a fail reply.
 */
package com.tortelin.mylibrary.protocol.impl.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.manager.ActivityStackManager;
import com.tortelin.mylibrary.protocol.param.WebBackParam;
import com.tortelin.mylibrary.protocol.util.URLUtil;
import com.tortelin.mylibrary.web.BaseWebViewActivity;
import com.tortelin.mylibrary.web.BizWebViewForAIFragment;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.renlano.huofen.util.StringUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class BackExecute extends BizProtocolInstance<WebBackParam> {

    private String getNextPagePath(String currentPath, String targetPath) {
        if (
                StringUtils.startsWith(targetPath, "http://")
                        || StringUtils.startsWith(targetPath, "https://")) {
            return targetPath;
        } else {
            return URLUtil.getRelativePath(currentPath, targetPath);
        }
    }

    @NonNull
    @Override
    public ICallBack doExecute(IWeb web, ICallBack callBack, WebBackParam param) {
        if (web.getActivity() instanceof BaseWebViewActivity
                || web instanceof BizWebViewForAIFragment) {
            boolean resultDepth = false;
            // The checks run in priority order: a null param, then index, then url, then page.
            // Integer.MIN_VALUE means the index is unset, so an index of 0 still counts as a
            // request to pop.
            if (param == null) {
                web.getActivity().finish();
                resultDepth = true;
            } else if (param.index != Integer.MIN_VALUE) {
                resultDepth = ActivityStackManager.getInstance().popActivity(param.index);
            } else if (!TextUtils.isEmpty(param.url)) {
                resultDepth = ActivityStackManager.getInstance().popActivity(getNextPagePath(web.getWebView().getUrl(), param.url));
            } else if (!TextUtils.isEmpty(param.page)) {
                resultDepth = ActivityStackManager.getInstance().popActivity(getNextPagePath(web.getWebView().getUrl(), param.page));
            } else {
                web.getActivity().finish();
                resultDepth = true;
            }
            // code 0 when the page was closed, 1 otherwise
            return executeWithCode(callBack, resultDepth ? 0 : 1);
        } else {
            return fail(callBack);
        }
    }
}
