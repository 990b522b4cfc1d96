/*
 * Contract for a web protocol handler: it runs with a typed parameter and a callback, can receive
 * activity results, and reports codes through useCode.
 */
package com.syvilor.common.web.dispatch.protocol;

import android.content.Intent;

import com.syvilor.common.web.dispatch.callback.ICallBack;
import com.syvilor.common.web.webcontainer.WebInterface;

/**
 * 执行接口
 */
public interface IProtocol<P> {
    /**
     * 执行接口
     */
    ICallBack doExecute(WebInterface webInterface, ICallBack callBack, P param);

    void onActivityResult(WebInterface webInterface, ICallBack callBack, int requestCode, int resultCode, Intent data);

    int[] useCode();
}
