/*
 * Pairs a list of library CookbookParam entries with a time that stays 0 until setTime. The
 * library type is written fully qualified because this class has the same simple name.
 */
package com.aliyun.iot.ilop.page.devop.x6.device.prop;

import java.io.Serializable;
import java.util.List;

public class CookbookParam implements Serializable {

    private long time;
    private List<com.tortelin.mylibrary.dev.CookbookParam> value;

    public CookbookParam(List<com.tortelin.mylibrary.dev.CookbookParam> value) {
        this.value = value;
    }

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
