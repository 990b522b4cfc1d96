/*
 * Scheduler that binds every protocol call to the WebInterface it was built with, and forwards
 * both execution and activity results to the protocol. initCallBack creates callbacks lazily and
 * caches them by key, so repeated requests with the same key share one LfWebCallBack.
 */
package com.syvilor.common.web.dispatch.secheduler.impl;

import android.content.Intent;

import com.syvilor.common.web.dispatch.bean.ProtocolBean;
import com.syvilor.common.web.dispatch.callback.ICallBack;
import com.syvilor.common.web.dispatch.callback.LfWebCallBack;
import com.syvilor.common.web.dispatch.parser.IParamParse;
import com.syvilor.common.web.dispatch.protocol.IProtocol;
import com.syvilor.common.web.dispatch.secheduler.BaseScheduler;
import com.syvilor.common.web.webcontainer.WebInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebScheduler extends BaseScheduler<String> {

    /**
     * Holds one callback per key for the scheduler's lifetime; this class never removes entries.
     */
    private Map<String, ICallBack> callBackMap; //存放协议回调对象

    private WebInterface webInterface;

    public WebScheduler(WebInterface webInterface, IParamParse paramParse, List<ProtocolBean> protocols) {
        super(protocols, paramParse);
        this.webInterface = webInterface;
        this.callBackMap = new HashMap<>();
    }

    @Override
    public void executeProtocol(IProtocol execute, ICallBack callback, Object param) {
        execute.doExecute(webInterface, callback, param);
    }

    @Override
    public void handleActivityResult(IProtocol execute, ICallBack callback, int requestCode, int resultCode, Intent data) {
        execute.onActivityResult(webInterface, callback, requestCode, resultCode, data);
    }

    @Override
    public ICallBack initCallBack(String uriBean, String cbName) {
        // A null key falls back to the callback name: (null, "onPay") creates and caches the
        // callback under "onPay".
        if (uriBean == null) {
            uriBean = cbName;
        }
        ICallBack callBack = callBackMap.get(uriBean);
        if (callBack == null) {
            callBack = new LfWebCallBack(webInterface, uriBean);
            callBackMap.put(uriBean, callBack);
        }
        return callBack;
    }
}
