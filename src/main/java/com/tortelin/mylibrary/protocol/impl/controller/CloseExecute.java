/*
 * Finishes the hosting activity when the web page runs inside a BaseWebViewActivity and replies
 * with code 0. Any other host gets a fail reply. The back parameter is accepted, but it has no
 * effect on what happens.
 */
package com.tortelin.mylibrary.protocol.impl.controller;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.WebBackParam;
import com.tortelin.mylibrary.protocol.util.URLUtil;
import com.tortelin.mylibrary.web.BaseWebViewActivity;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.renlano.huofen.util.StringUtils;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class CloseExecute extends BizProtocolInstance<WebBackParam> {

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
        // Unlike the back handlers, this does no activity stack lookup, so only the hosting
        // activity itself is finished.
        if (web.getActivity() instanceof BaseWebViewActivity) {
            web.getActivity().finish();

            return executeWithCode(callBack, 0);
        } else {
            return fail(callBack);
        }
    }
}
