/*
 * Wraps a reply that lists the user's favourites folders as a numeric code, a message text and the
 * folders as AppBookmarkProp items in data. data is returned as the same ArrayList that was set
 * and is null until then.
 */
package com.tortelin.mylibrary.dev.netprop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourites folders of the user.
 */
public class AppBookmark implements Serializable {
    private int code;
    private String msg;
    private ArrayList<AppBookmarkProp> data;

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

    public ArrayList<AppBookmarkProp> getData() {
        return data;
    }

    public void setData(ArrayList<AppBookmarkProp> data) {
        this.data = data;
    }

}
