/*
 * Turns a throwable from the request pipeline into an ApiException holding one of the three codes
 * defined here, keeping the original message and passing the throwable on as its cause.
 */
package com.mimemex.iot.retrofit.exception;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 处理异常的类
 */

public class CustomException {

    /**
     * 未知错误
     */
    public static final int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = 1001;
    /**
     * 网络错误
     */
    public static final int NETWORK_ERROR = 1002;

    /**
     * The checks run in order and the first matching type decides the code; a null message from
     * the throwable is passed through unchanged.
     */
    public static ApiException handleException(Throwable e) {
        ApiException ex;
        if (e instanceof JsonParseException ) {
            ex = new ApiException(e.getMessage(), PARSE_ERROR, e);
        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof ConnectException) {
            ex = new ApiException(e.getMessage(), UNKNOWN, e);
        } else {
            ex = new ApiException(e.getMessage(), NETWORK_ERROR, e);
        }
        return ex;
    }
}
