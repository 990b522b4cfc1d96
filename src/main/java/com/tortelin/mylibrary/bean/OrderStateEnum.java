/*
 * Maps three order states to string codes kept in the public code field.
 */
package com.tortelin.mylibrary.bean;

public enum  OrderStateEnum {
    WAIT_SEND("2"),//待发货
    WAIT_RECEVE("3"),//待收货
    COMPLETE("4");//已完成
    public String code;
    OrderStateEnum(String code){
        this.code=code;
    }
}
