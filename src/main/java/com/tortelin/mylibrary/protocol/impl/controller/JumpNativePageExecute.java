/*
 * Sends a web page to a native page through RouterUtil, can optionally finish the hosting activity
 * afterwards, and replies with success once the route has been handed off.
 */
package com.tortelin.mylibrary.protocol.impl.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.protocol.param.NativePageParam;
import com.tortelin.mylibrary.router.RouterUtil;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

public class JumpNativePageExecute extends BizProtocolInstance<NativePageParam> {
    @NonNull
    @Override
    public ICallBack doExecute(IWeb web, ICallBack callBack, NativePageParam nativePageParam) {
        if (nativePageParam == null || TextUtils.isEmpty(nativePageParam.url)) {
            return replyFailure(callBack);
        }
        String url = nativePageParam.url.trim();
        RouterUtil.excuter(url, web.getContext());

        // Routing is started first, while the activity is still alive. When needClose is false,
        // the web page stays underneath the new page.
        boolean needClose = nativePageParam.needClose;
        if (needClose) {
            web.getActivity().finish();
        }
        return replySuccess(callBack);
    }
}
