package com.tortelin.mylibrary.bean;

import java.io.Serializable;
import java.util.List;

/**
 * List body of the vendor-platform replies: the items come in data.
 */
public class HxrCommonListBean<T> implements Serializable {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
