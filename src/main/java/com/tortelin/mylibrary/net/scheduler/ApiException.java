/*
 * Holds a failed API response as a Throwable with a return code, a message, an optional request
 * code and an optional response bean; RetroUtil.flatResult builds one from the code, the message
 * and the bean.
 */
package com.tortelin.mylibrary.net.scheduler;

import com.tortelin.mylibrary.bean.ResultBean;

/**
 * Extends Throwable, not Exception, so catch (Exception) misses it; no message reaches super, so
 * read the text via getMsg.
 */
public class ApiException extends Throwable {

    /**
     * Stays -1 unless the three-int constructor or setRequestCode sets it.
     */
    private int requestCode = -1;       //唯一请求码，用于页面业务识别与处理


    private int returnCode;     //200：成功，其他：失败
    private String msg;   //失败信息
    private ResultBean result;   //结果信息

    public ApiException(int requestCode, int returnCode, String msg) {
        this.returnCode = returnCode;
        this.msg = msg;
        this.requestCode = requestCode;
    }

    public ApiException(int returnCode, String msg) {
        this.returnCode = returnCode;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null unless the bean constructor or setO supplied it.
     */
    public ResultBean getO() {
        return result;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setO(ResultBean result) {
        this.result = result;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public ApiException(int returnCode, String msg, ResultBean result) {


        this.returnCode = returnCode;
        this.msg = msg;
        this.result = result;
    }
}
