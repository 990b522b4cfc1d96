package com.huawei.hms.support.account.result;

import java.util.List;

/**
 * Stand-in for the Huawei HMS Core SDK (Account Kit / Health Kit), which no registry serves: a
 * signed-in HUAWEI ID.
 */
public class AuthAccount {
    private final String authorizationCode;
    private final String idToken;
    private final String openId;
    private final String unionId;
    private final List<String> authorizedScopes;

    public AuthAccount(String authorizationCode, String idToken, String openId, String unionId, List<String> authorizedScopes) {
        this.authorizationCode = authorizationCode;
        this.idToken = idToken;
        this.openId = openId;
        this.unionId = unionId;
        this.authorizedScopes = authorizedScopes;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public List<String> getAuthorizedScopes() {
        return authorizedScopes;
    }
}
