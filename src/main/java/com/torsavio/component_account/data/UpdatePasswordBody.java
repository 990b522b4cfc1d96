package com.torsavio.component_account.data;

import java.io.Serializable;

/**
 * Request body of PUT user/me/password (IAccountService.updatePassword).
 */
public class UpdatePasswordBody implements Serializable {
    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
