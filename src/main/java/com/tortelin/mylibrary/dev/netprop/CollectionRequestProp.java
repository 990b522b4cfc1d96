/*
 * Wraps a reply carrying the recipes of one favourites folder: a numeric code, a message text and
 * data of type CollectionRequestDataProp. Each field is null or 0 until its setter runs.
 */
package com.tortelin.mylibrary.dev.netprop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Recipes of a favourites folder.
 */
public class CollectionRequestProp implements Serializable {
    private int code;
    private String msg;
    private CollectionRequestDataProp data;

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

    public CollectionRequestDataProp getData() {
        return data;
    }

    public void setData(CollectionRequestDataProp data) {
        this.data = data;
    }

}
