package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * Reply of the IoT platform's OAuth step: data.code is the authorization code that the IoT login exchanges for a session.
 */
public class AliIotAccessTokenBean implements Serializable {
    private int returnCode;
    private String msg;
    private Data data;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The one-time authorization code.
     */
    public static class Data implements Serializable {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

    }

}
