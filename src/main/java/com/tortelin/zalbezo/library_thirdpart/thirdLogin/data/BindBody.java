package com.tortelin.zalbezo.library_thirdpart.thirdLogin.data;

import java.io.Serializable;

/**
 * Request body of user/userBind: binds the WeChat account that authorised the app (appId and the auth code) to the
 * logged-in user.
 */
public class BindBody implements Serializable {
    private final String appId;
    private final String code;

    public BindBody(String appId, String code) {
        this.appId = appId;
        this.code = code;
    }

    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }
}
