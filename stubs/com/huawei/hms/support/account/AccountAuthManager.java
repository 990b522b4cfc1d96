package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

/**
 * Stand-in for the Huawei HMS Core SDK (Account Kit / Health Kit), which no registry serves: the entry
 * of HUAWEI ID sign-in. A sign-in result can only come from HMS Core, so reading one fails.
 */
public final class AccountAuthManager {

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        return Task.forException(ApiException.notAvailable());
    }
}
