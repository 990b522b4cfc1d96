/*
 * Wraps a reply that lists the recipe folders kept on a device: a numeric code, a message and the
 * folders as DeviceBookmarkProp items in data. data is an ArrayList that is stored and returned by
 * reference, without copying.
 */
package com.tortelin.mylibrary.dev.netprop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recipe folders stored on a device.
 */
public class DeviceBookmark implements Serializable {
    private int code;
    private String msg;
    private ArrayList<DeviceBookmarkProp> data;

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

    public ArrayList<DeviceBookmarkProp> getData() {
        return data;
    }

    public void setData(ArrayList<DeviceBookmarkProp> data) {
        this.data = data;
    }

}
