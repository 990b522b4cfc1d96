package com.torsavio.component_account.data;

import java.io.Serializable;

/**
 * Request body of user/login/forget (ILoginService.forgetPwd): the phone, the SMS code with the uuid of its request, the new password.
 */
public class ForgetPwdBody implements Serializable {
    private String mobile;
    private String code;
    private String password;
    private String uuid;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
