package com.tortelin.mylibrary.dev.netprop;

import java.io.Serializable;

/**
 * One row of the favourites pop-up: a folder of the app (type 1) or of a device (type 0).
 */
public class CollectionItem<T> implements Serializable {
    private int type;
    private T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

}
