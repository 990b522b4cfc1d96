package com.syvilor.common.web.dispatch.bean;

/**
 * A call from a page: the command (module and method), its parameters as text and the name of
 * the page function that takes the answer.
 */
public class UriBean {
    private String module;
    private String method;
    private String params;
    private String callback;

    public static UriBean newUriBean(String module, String method, String params) {
        UriBean bean = new UriBean();
        bean.module = module;
        bean.method = method;
        bean.params = params;
        return bean;
    }

    public static UriBean newUriBean(String module, String method, String params, String callback) {
        UriBean bean = newUriBean(module, method, params);
        bean.callback = callback;
        return bean;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
