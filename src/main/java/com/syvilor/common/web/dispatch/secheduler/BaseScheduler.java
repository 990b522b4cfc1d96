package com.syvilor.common.web.dispatch.secheduler;

import android.content.Intent;
import android.text.TextUtils;

import com.syvilor.common.web.WebLogger;
import com.syvilor.common.web.dispatch.ExecuteFactory;
import com.syvilor.common.web.dispatch.bean.ProtocolBean;
import com.syvilor.common.web.dispatch.bean.UriBean;
import com.syvilor.common.web.dispatch.bean.WebResult;
import com.syvilor.common.web.dispatch.callback.ICallBack;
import com.syvilor.common.web.dispatch.parser.IParamParse;
import com.syvilor.common.web.dispatch.protocol.IProtocol;
import com.syvilor.common.web.dispatch.util.TypeUtil;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the protocol a page call names (module + method, or the method alone when the module is
 * empty), reads its parameter with the parser and runs it with a callback to the page. A protocol
 * that starts an activity for a result (a code from its useCode) gets that result back, with the
 * callback of its latest call.
 *
 * @param <T> the key callbacks are kept under
 */
public abstract class BaseScheduler<T> {

    private final Map<String, ProtocolBean> protocols = new HashMap<>();
    private final IParamParse paramParse;
    private final ExecuteFactory executeFactory = ExecuteFactory.getInstance();
    private final Map<IProtocol, ICallBack> lastCallBacks = new HashMap<>();

    public BaseScheduler(Collection<ProtocolBean> protocolBeans, IParamParse paramParse) {
        this.paramParse = paramParse;
        if (protocolBeans != null) {
            for (ProtocolBean bean : protocolBeans) {
                protocols.put(key(bean.getModule(), bean.getMethod()), bean);
            }
        }
    }

    private static String key(String module, String method) {
        return (TextUtils.isEmpty(module) ? "" : module) + (method == null ? "" : method);
    }

    /**
     * Runs the call; a call to a command nobody registered is answered with failure code 1.
     */
    public boolean doExecute(UriBean uriBean, String callbackName) {
        if (uriBean == null) {
            return false;
        }
        ICallBack callBack = initCallBack(keyOf(uriBean, callbackName), callbackName);
        ProtocolBean bean = protocols.get(key(uriBean.getModule(), uriBean.getMethod()));
        if (bean == null) {
            WebLogger.getInstance().e("no protocol for module: %s method: %s", uriBean.getModule(), uriBean.getMethod());
            if (callBack != null && !TextUtils.isEmpty(callbackName)) {
                callBack.invoke(WebResult.failure(1));
            }
            return false;
        }
        IProtocol protocol = executeFactory.getExecuteInstance(bean);
        if (protocol == null) {
            return false;
        }
        Object param = null;
        if (paramParse != null) {
            Type type = TypeUtil.getSuperClassParam(bean.getExecuteCls());
            try {
                param = paramParse.getParam(type, uriBean.getParams());
            } catch (Exception e) {
                WebLogger.getInstance().e(e, "parse params of %s failed", uriBean.getMethod());
                if (callBack != null && !TextUtils.isEmpty(callbackName)) {
                    callBack.invoke(WebResult.failure(1));
                }
                return false;
            }
        }
        lastCallBacks.put(protocol, callBack);
        executeProtocol(protocol, callBack, param);
        return true;
    }

    /**
     * The key the callback of this call is kept under; by default the callback name.
     */
    @SuppressWarnings("unchecked")
    public T keyOf(UriBean uriBean, String callbackName) {
        return (T) callbackName;
    }

    /**
     * Hands the result of an activity started by a protocol back to it; false when no protocol
     * claims the request code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        IProtocol protocol = executeFactory.findProtocolByCode(requestCode);
        if (protocol == null) {
            return false;
        }
        handleActivityResult(protocol, lastCallBacks.get(protocol), requestCode, resultCode, data);
        return true;
    }

    public void onDestroy() {
        lastCallBacks.clear();
    }

    public abstract void executeProtocol(IProtocol execute, ICallBack callback, Object param);

    public abstract void handleActivityResult(IProtocol execute, ICallBack callback, int requestCode, int resultCode, Intent data);

    public abstract ICallBack initCallBack(T key, String cbName);
}
