/*
 * Generic Serializable envelope of an int code, a message string and an ArrayList of T. The
 * accessors store and return each value as given, and the code defaults to 0 until set.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply envelope of the legacy recipe host with a list payload.
 */
public class CommonListResponseBean<T> implements Serializable {
    private int code;
    private String msg;
    /**
     * Java serialization of the envelope succeeds only when every element of this list is itself
     * serializable.
     */
    private ArrayList<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

}
