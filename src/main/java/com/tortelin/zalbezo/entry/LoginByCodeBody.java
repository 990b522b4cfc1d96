/*
 * Carries the fields of a login-by-code request, each with a plain getter and setter that store
 * values unchecked, in a Serializable object.
 */
package com.tortelin.zalbezo.entry;

import java.io.Serializable;

/**
 * 功能描述：登录请求数据结构
 **/
public class LoginByCodeBody implements Serializable {

    private String app;
    /**
     * Held as an int, so it starts at 0 until setIp is called.
     */
    private int ip;
    private String mobile;
    private int terminal;
    private String uuid;
    /**
     * Kept as a String, so a code such as 0042 keeps its leading zeros, which an int would drop.
     */
    private String verificationCode;

    public String getApp() {
        return app;
    }

    public int getIp() {
        return ip;
    }

    public String getMobile() {
        return mobile;
    }

    public int getTerminal() {
        return terminal;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
