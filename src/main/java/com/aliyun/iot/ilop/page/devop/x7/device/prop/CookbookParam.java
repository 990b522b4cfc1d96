/*
 * Serializable property wrapper around a list of the library's CookbookParam entries plus a time
 * stamp. This class shares its simple name with the element type, so the element type is written
 * fully qualified throughout.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.prop;

import java.io.Serializable;
import java.util.List;

public class CookbookParam implements Serializable {
    private List<com.tortelin.mylibrary.dev.CookbookParam> value;
    private long time;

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
