package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * Envelope of the base-host replies (createBase): code 200 means success; the text comes in
 * message, or in msg when message is empty.
 */
public class WxResultBean<T> implements Serializable {
    private int code;
    private String message;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WxResultBean{code=" + code + ", message='" + message + "', msg='" + msg + "', data=" + data + '}';
    }
}
