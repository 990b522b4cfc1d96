/*
 * Base for native actions invoked from page JavaScript. The framework's doExecute(WebInterface,
 * ...) stores the callback and the container as IWeb, hooks the container activity's lifecycle to
 * the overridable handle methods, then hands off to the subclass's abstract doExecute(IWeb, ...).
 * Subclasses answer the page through the success, fail, cancel and execute helpers, which wrap a
 * result code (optionally with a message or a map) and reply through replySuccessWithData. The web
 * field stays set until the activity is destroyed, when releaseWeb clears it; dispatchCall and
 * triggerJs need it non-null, and dispatchInterrupt checks that first.
 */
package com.tortelin.mylibrary.web.protocol;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.web.BaseWebViewActivity;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.IWebLifecycle;
import com.tortelin.mylibrary.web.viewmodel.BaseExecuteParam;
import com.syvilor.common.web.dispatch.bean.WebCall;
import com.syvilor.common.web.dispatch.bean.WebResult;
import com.syvilor.common.web.dispatch.callback.ICallBack;
import com.syvilor.common.web.dispatch.protocol.BaseProtocolInstance;
import com.syvilor.common.web.webcontainer.WebInterface;

import java.util.HashMap;
import java.util.Map;

public abstract class BizProtocolInstance<P> extends BaseProtocolInstance<P> {

    public IWeb web;
    public ICallBack callBack;
    public static final int STATE_CANCEL = 99;
    public static final int STATE_FAIL = 1;
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_WAITING = 100;

    /**
     * Builds a new adapter on each call that forwards activity events to this instance: back key
     * to onBackPressed, destroy to releaseWeb, and pause, resume and stop to the handle methods.
     */
    private IWebLifecycle getLifecycle() {
        return new IWebLifecycle() {
            @Override
            public boolean onBackDown() {
                return BizProtocolInstance.this.onBackPressed();
            }

            @Override
            public void onWebDestroy() {
                BizProtocolInstance.this.releaseWeb();
            }

            @Override
            public void onWebPause() {
                BizProtocolInstance.this.handlePause();
            }

            @Override
            public void onWebResume() {
                BizProtocolInstance.this.handleResume();
            }

            @Override
            public void onWebStop() {
                BizProtocolInstance.this.handleStop();
            }
        };
    }

    /**
     * Default false; the value goes back to the container through the lifecycle adapter's
     * onBackDown.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 处理Activity的onPause的时候对webview的操作
     */
    public void handlePause() {
    }

    /**
     * 处理Activity的onResume的时候对webview的操作
     */
    public void handleResume() {
    }

    /**
     * 处理Activity的onStop的时候对webview的操作
     */
    public void handleStop() {
    }

    /**
     * 回复成功
     *
     * @param callBack js回调句柄
     */
    @Override
    public ICallBack replySuccess(ICallBack callBack) {
        // The payload is a bare new Object(), carrying no data of its own.
        WebResult result = WebResult.success(new Object());
        return invokeCallBack(callBack, result);
    }

    @Override
    public ICallBack doExecute(WebInterface web, ICallBack callBack, P param) {
        // The callback and the container are kept in fields so later replies, activity results and
        // triggerJs can reach them after this method returns.
        this.callBack = callBack;
        // Lifecycle forwarding is set up only when the hosting activity is a BaseWebViewActivity;
        // other hosts get no forwarding from here.
        if (web.getActivity() instanceof BaseWebViewActivity) {
            ((BaseWebViewActivity) web.getActivity()).addLifecycle(getLifecycle());
        }
        // The cast requires the container to implement IWeb; otherwise a ClassCastException is
        // thrown before the subclass runs.
        this.web = (IWeb) web;
        return doExecute(this.web, callBack, param);
    }

    /**
     * 子类业务主处理逻辑
     *
     * @param webInterface 容器引用
     * @param callBack     js句柄
     * @param param        js传过来的参数
     * @return js回调句柄, 此期间js回调的对象应该已经封装好
     */
    @NonNull
    public abstract ICallBack doExecute(IWeb webInterface, ICallBack callBack, P param);

    @Override
    public void onActivityResult(WebInterface webInterface, ICallBack iCallBack, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(webInterface, iCallBack, requestCode, resultCode, data);
        // Passes the stored web field, not the webInterface argument, so it is null once
        // releaseWeb has run.
        handleActivityResult(web, iCallBack, requestCode, resultCode, data);
    }

    /**
     * 可供子类进行扩展, 并且不影响到上面的逻辑
     *
     * @param web         容器的引用
     * @param iCallBack   js句柄
     */
    public void handleActivityResult(IWeb web, ICallBack iCallBack, int requestCode, int resultCode, Intent data) {

    }

    public boolean dispatchCall(WebCall webCall) {
        return web.callWeb(webCall);
    }

    public void releaseWeb() {
        this.web = null;
    }

    public ICallBack cancel(ICallBack callBack) {
        return executeWithCode(callBack, STATE_CANCEL);
    }

    public ICallBack fail(ICallBack callBack) {
        return executeWithCode(callBack, STATE_FAIL);
    }

    /**
     * resultMessage stays null; executeWithMessage is the way to send one.
     */
    public ICallBack executeWithCode(ICallBack callBack, int resultCode) {
        BaseExecuteParam baseExecuteParam = new BaseExecuteParam();
        baseExecuteParam.resultCode = resultCode;
        return replySuccessWithData(callBack, baseExecuteParam);
    }

    public ICallBack executeWithMessage(ICallBack callBack, int resultCode, String resultMsg) {
        return replySuccessWithData(callBack, new BaseExecuteParam(resultCode, resultMsg));
    }

    public ICallBack executeWithData(ICallBack callBack, int resultCode, Map<String, Object> data) {
        Map<String, Object> resultData = new HashMap<>();
        resultData.put("resultCode", resultCode);
        // putAll runs after resultCode is set, so a resultCode key in data overrides it: code 0
        // with data {resultCode=5} sends 5.
        resultData.putAll(data);
        return replySuccessWithData(callBack, resultData);
    }

    public ICallBack executeWithParam(ICallBack callBack, BaseExecuteParam baseExecuteParam) {
        return replySuccessWithData(callBack, baseExecuteParam);
    }

    public ICallBack success(ICallBack callback) {
        return executeWithCode(callback, STATE_SUCCESS);
    }

    public boolean triggerJs(Object... dataArray) {
        // Calls the page function HxrJSBridge.trigger with the given arguments; web must be
        // non-null here.
        WebCall webCall = WebCall.newWebCall("HxrJSBridge.trigger", dataArray);
        return web.callWeb(webCall);
    }

    /**
     * Tells the page that a native action it asked to intercept happened (e.g. "clickback" for the
     * back button after webBackListen): the arguments go to HxrJSBridge.trigger like triggerJs.
     * False when the page is gone.
     */
    public boolean dispatchInterrupt(Object[] dataArray) {
        if (web == null) {
            return false;
        }
        return triggerJs(dataArray);
    }
}
