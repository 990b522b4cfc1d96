/*
 * Extends ResultBean with one extra public string field, code.
 */
package com.tortelin.mylibrary.bean;

public class CookBookResultBean<T> extends ResultBean<T> {
    public String code;
}
