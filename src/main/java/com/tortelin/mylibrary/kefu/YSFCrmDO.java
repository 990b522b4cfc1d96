/*
 * Key-value pair of strings with public fields filled in by the constructor.
 */
package com.tortelin.mylibrary.kefu;

public class YSFCrmDO {

    public String key;
    public String value;

    public YSFCrmDO(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
