/*
 * Generic reply with a numeric code, a message and a list of T. Nothing here checks the code, so
 * callers decide success. data stays null until it is set or deserialized.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of T as the device-config endpoints return it.
 */
public class HxrCommonListBean<T> implements Serializable {
    private int code;
    private String message;
    private ArrayList<T> data;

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

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

}
