/*
 * Passes the mini program user name and path from MiniAppParam to
 * WechatOpenMiniappUtil.openMiniApp, with an empty string as the last argument. It replies code 0
 * without learning whether anything opened.
 */
package com.tortelin.zalbezo.protocol;

import androidx.annotation.NonNull;

import com.tortelin.zalbezo.protocol.param.MiniAppParam;
import com.tortelin.zalbezo.utils.WechatOpenMiniappUtil;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

/**
 * 调用小程序
 */
public class MiniAppExecute extends BizProtocolInstance<MiniAppParam> {

    @NonNull
    @Override
    public ICallBack doExecute(IWeb iWeb, ICallBack iCallBack, MiniAppParam object) {
        WechatOpenMiniappUtil.openMiniApp(iWeb.getContext(), object.getUserName(), object.getPath(),"");
        return executeWithCode(iCallBack, 0);
    }
}
