package com.syvilor.common.web.dispatch.bean;

import android.text.TextUtils;

/**
 * A call into the page: the page function to run (a global name such as "HxrJSBridge.trigger" or
 * a callback name) and its arguments, or a whole script when there are no arguments and the
 * function is not a plain name.
 */
public class WebCall {
    private String function;
    private Object[] args;

    private WebCall(String function, Object[] args) {
        this.function = function;
        this.args = args;
    }

    /**
     * Null when there is no function to call.
     */
    public static WebCall newWebCall(String function) {
        if (TextUtils.isEmpty(function)) {
            return null;
        }
        return new WebCall(function, null);
    }

    public static WebCall newWebCall(String function, Object... args) {
        if (TextUtils.isEmpty(function)) {
            return null;
        }
        return new WebCall(function, args);
    }

    public String getFunction() {
        return function;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }
}
