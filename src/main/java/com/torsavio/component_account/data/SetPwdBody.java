package com.torsavio.component_account.data;

import java.io.Serializable;

/**
 * Request body of user/me/password (ILoginService.setPassword): the first password of a logged-in account.
 */
public class SetPwdBody implements Serializable {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
