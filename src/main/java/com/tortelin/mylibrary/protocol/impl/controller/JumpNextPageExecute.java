/*
 * Passes the trimmed url from a web page to RouterUtil and replies with success. A missing or
 * empty url gets a failure reply instead.
 */
package com.tortelin.mylibrary.protocol.impl.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.NextPageParam;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

/**
 * H5前往Native页面（跳转后不会销毁H5）
 */
public class JumpNextPageExecute extends BizProtocolInstance<NextPageParam> {
    @NonNull
    @Override
    public ICallBack doExecute(IWeb web, ICallBack callBack, NextPageParam nextPageParam) {
        // Emptiness is tested before trimming, so a url of only spaces is routed as an empty
        // string.
        if (nextPageParam == null || TextUtils.isEmpty(nextPageParam.url)) {
            return replyFailure(callBack);
        }
        //目前场景：H5通知Native的App，跳转后原本的H5不会关闭
        String url = nextPageParam.url.trim();
        RouterUtil.excuter(url, web.getContext());

        return replySuccess(callBack);
    }
}
