/*
 * Serializable holder pairing a long time with a list of library CookbookParam entries. Both stay
 * 0 or null until set, and the list reference is kept as given.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;
import java.util.List;

public class CollectCBParam implements Serializable {

    private long time;
    private List<com.tortelin.mylibrary.dev.CookbookParam> value;


    public long getTime() {
        return time;
    }

    public List<com.tortelin.mylibrary.dev.CookbookParam> getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(List<com.tortelin.mylibrary.dev.CookbookParam> value) {
        this.value = value;
    }
}
