/*
 * Serializable result payload sent back to the page: an int status code, such as the STATE_ codes
 * of BizProtocolInstance, and a message that stays null unless given.
 */
package com.tortelin.mylibrary.web.viewmodel;

import java.io.Serializable;

/**
 * 功能说明：
 * <p>
 * 1. 回调给前端的基础数据类型的基类，里面包含状态码 必须包含的 不可更改
 */

public class BaseExecuteParam implements Serializable {
    public int resultCode;
    public String resultMessage;

    public BaseExecuteParam() {
    }

    public BaseExecuteParam(int resultCode) {
        this.resultCode = resultCode;
    }

    public BaseExecuteParam(int resultCode, String resultMessage) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }
}
