/*
 * Base for protocol handlers. Subclasses supply doExecute and use the reply helpers. Each helper
 * wraps a WebResult and passes it to the callback through invokeCallBack. Activity results are
 * ignored, and useCode returns null, unless a subclass overrides them.
 */
package com.syvilor.common.web.dispatch.protocol;

import android.content.Intent;

import com.syvilor.common.web.dispatch.bean.WebResult;
import com.syvilor.common.web.dispatch.callback.ICallBack;
import com.syvilor.common.web.webcontainer.WebInterface;

/**
 * 协议实现基类
 */

public abstract class BaseProtocolInstance<P> implements IProtocol<P> {

    /**
     * Invokes the callback only when it is non-null, and returns the same callback either way, so
     * a handler can return the helper's result straight from doExecute.
     */
    public ICallBack invokeCallBack(ICallBack callBack, Object... objects) {
        if (callBack != null) {
            callBack.invoke(objects);
        }
        return callBack;
    }

    public ICallBack replyFailure(ICallBack callBack) {
        return invokeCallBack(callBack, WebResult.failure(1));
    }

    public ICallBack replyUnknownError(ICallBack callBack) {
        return invokeCallBack(callBack, WebResult.failure(9999));
    }

    public ICallBack replySuccess(ICallBack callBack) {
        return invokeCallBack(callBack, WebResult.success(null));
    }

    public ICallBack replySuccessWithData(ICallBack callBack, Object data) {
        return invokeCallBack(callBack, WebResult.success(data));
    }


    @Override
    public void onActivityResult(WebInterface webInterface, ICallBack callBack, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int[] useCode() {
        return null;
    }
}
