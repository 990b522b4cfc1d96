/*
 * Holds c_type and expire_time as strings with plain accessors; expire_time stays text, so callers
 * must parse it before comparing times.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

public class FixTimeBean implements Serializable {

    /**
     * c_type : png
     * expire_time : 1564214426
     */

    private String c_type;
    private String expire_time;

    public String getC_type() {
        return c_type;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }
}
