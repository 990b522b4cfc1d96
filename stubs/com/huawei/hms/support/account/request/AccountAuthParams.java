package com.huawei.hms.support.account.request;

/**
 * Stand-in for the Huawei HMS Core SDK (Account Kit / Health Kit), which no registry serves: the
 * parameters of a HUAWEI ID sign-in.
 */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams(false);

    private final boolean authorizationCode;

    AccountAuthParams(boolean authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public boolean isAuthorizationCodeRequested() {
        return authorizationCode;
    }
}
