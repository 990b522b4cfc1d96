/*
 * Request body for logging in with a mobile number and verification code, sent by
 * ILoginService.loginByCode as its POST body. Each field is set through its own setter and read
 * back through its getter, with no check on any value.
 */
package com.torsavio.component_account.data;

import java.io.Serializable;

public class LoginByCodeBody implements Serializable {
    private String app;

    /**
     * This is a primitive int, so an unset value reads as 0 rather than null; the same holds for
     * terminal.
     */
    private int ip;

    private String mobile;

    private int terminal;

    private String uuid;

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
