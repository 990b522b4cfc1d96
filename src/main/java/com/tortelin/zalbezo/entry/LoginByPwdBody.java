/*
 * Holds the username and password that the password login sends; a plain serializable bean whose
 * fields stay null until its setters fill them.
 */
package com.tortelin.zalbezo.entry;

import java.io.Serializable;

/**
 * Request body of user/login/password (ILoginService.loginByPwd).
 */
public class LoginByPwdBody implements Serializable {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
