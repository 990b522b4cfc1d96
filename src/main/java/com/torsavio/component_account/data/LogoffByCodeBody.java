package com.torsavio.component_account.data;

import java.io.Serializable;

/**
 * Request body of user/me/deregister (ILoginService.logoffByCode): the SMS code with the uuid of its request.
 */
public class LogoffByCodeBody implements Serializable {
    private String code;
    private String uuid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
