package com.huawei.hms.support.account.request;

/**
 * Stand-in for the Huawei HMS Core SDK (Account Kit / Health Kit), which no registry serves: builds
 * sign-in parameters.
 */
public class AccountAuthParamsHelper {
    private boolean authorizationCode;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.authorizationCode = params != null && params.isAuthorizationCodeRequested();
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        authorizationCode = true;
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams(authorizationCode);
    }
}
