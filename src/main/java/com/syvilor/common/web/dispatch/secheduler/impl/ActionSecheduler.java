/*
 * Registry and runner for protocols that are invoked without a per-request callback. Beans are
 * indexed by the module name joined to the method name. doExecute rebuilds the same key from a
 * UriBean. When a parser is set, it converts the raw params string to an object of the protocol's
 * derived type. It then runs the instance that ExecuteFactory returns, passing ICallBack.empty.
 */
package com.syvilor.common.web.dispatch.secheduler.impl;

import android.text.TextUtils;

import com.syvilor.common.web.WebLogger;
import com.syvilor.common.web.dispatch.ExecuteFactory;
import com.syvilor.common.web.dispatch.bean.ProtocolBean;
import com.syvilor.common.web.dispatch.bean.UriBean;
import com.syvilor.common.web.dispatch.callback.ICallBack;
import com.syvilor.common.web.dispatch.parser.IParamParse;
import com.syvilor.common.web.dispatch.util.TypeUtil;
import com.syvilor.common.web.webcontainer.WebInterface;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能:保存并执行协议对象
 */
public class ActionSecheduler {
    /**
     * Optional; while it is null, protocols receive a null parameter instead of a parsed one.
     */
    private IParamParse paramPaser;

    /**
     * The key is module plus method with no separator: module "user" and method "login" give
     * "userlogin". An empty module leaves just the method.
     */
    private Map<String, ProtocolBean> hybrids = new HashMap<>();

    private ExecuteFactory executeFactory = ExecuteFactory.getInstance();

    public ActionSecheduler(Collection<ProtocolBean> collection) {
        loadExecutes(collection);
    }

    public <T> boolean doExecute(WebInterface webInterface, UriBean uriBean) {
        boolean succeed = false;
        String module = uriBean.getModule();
        String method = uriBean.getMethod();
        String params = uriBean.getParams();
        StringBuilder errStr = new StringBuilder();
        if (!TextUtils.isEmpty(module)) {
            errStr.append(module);
        }
        errStr.append(method);
        ProtocolBean executeBean = hybrids.get(errStr.toString());//按 module + method 查找协议
        if (executeBean != null) {

            Object paramsT = null;
            if (paramPaser != null) {
                // TypeUtil derives the target type from the protocol class, so the parser can
                // build the matching parameter object.
                Type type = TypeUtil.getSuperClassParam(executeBean.getExecuteCls());
                paramsT = paramPaser.getParam(type, params);
            }
            executeFactory.getExecuteInstance(executeBean).doExecute(webInterface, ICallBack.empty, paramsT);
            succeed = true;
        }
        // An unregistered key is only logged; nothing runs and the method returns false.
        if (!succeed) {
            WebLogger.getInstance().e("do ActionSecheduler execute fail method: %s params: %s result: %s", method, params, errStr.toString());
        }
        return succeed;
    }


    public ActionSecheduler loadExecutes(Collection<ProtocolBean> collection) {

        WebLogger.getInstance().e("do ActionSecheduler  protocols" + collection + collection.size());
        for (ProtocolBean bean : collection) {
            StringBuilder errStr = new StringBuilder();
            if (!TextUtils.isEmpty(bean.getModule())) {
                errStr.append(bean.getModule());
                WebLogger.getInstance().e("do ActionSecheduler loadExecutes ", bean.getModule());
            }
            errStr.append(bean.getMethod());
            // A later bean with the same key replaces the earlier one, so the last registration
            // wins.
            hybrids.put(errStr.toString(), bean);
        }
        return this;
    }

    public void setParamPaser(IParamParse paramPaser) {
        this.paramPaser = paramPaser;
    }
}
