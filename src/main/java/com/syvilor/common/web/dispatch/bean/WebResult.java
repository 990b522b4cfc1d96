/*
 * Result sent back to a page, built only through success or failure, each of which sets a fixed
 * msg; failure leaves data null.
 */
package com.syvilor.common.web.dispatch.bean;

/**
 * The answer to a page's call: code 0 with data on success, another code on failure.
 */
public class WebResult {
    public static final int CODE_SUCCESS = 0;

    private int code;
    private String msg;
    private Object data;

    public static WebResult success(Object data) {
        WebResult result = new WebResult();
        result.code = CODE_SUCCESS;
        result.msg = "success";
        result.data = data;
        return result;
    }

    /**
     * Codes other than CODE_SUCCESS mean failure; BaseScheduler sends 1 for an unknown command or
     * for parameters it cannot read.
     */
    public static WebResult failure(int code) {
        WebResult result = new WebResult();
        result.code = code;
        result.msg = "failure";
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
