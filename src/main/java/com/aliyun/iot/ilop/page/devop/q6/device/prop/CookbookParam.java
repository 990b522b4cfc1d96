/*
 * Serializable holder for a long time and a list of library CookbookParam entries. The list comes
 * from the constructor, and time stays 0 until setTime is called.
 */
package com.aliyun.iot.ilop.page.devop.q6.device.prop;

import java.io.Serializable;
import java.util.List;

public class CookbookParam implements Serializable {

    private long time;
    /**
     * The fully qualified name is required: inside this class the simple name CookbookParam means
     * this class, not the library type.
     */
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
