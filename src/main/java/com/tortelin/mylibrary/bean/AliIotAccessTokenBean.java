package com.tortelin.mylibrary.bean;

import java.io.Serializable;

/**
 * The app server's answer to an IoT-cloud authorisation request: returnCode 0 means success, and
 * data holds the auth code that the IoT cloud sign-in takes.
 */
public class AliIotAccessTokenBean implements Serializable {
    private int returnCode;
    private String msg;
    private Data data;

    public int getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
