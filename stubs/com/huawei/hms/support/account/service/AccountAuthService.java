package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/**
 * Stand-in for the Huawei HMS Core SDK (Account Kit / Health Kit), which no registry serves: the
 * sign-in service. Its sign-in intent is addressed to the HMS Core app; without it the sign-in
 * cannot happen, and cancelling fails with ApiException.notAvailable().
 */
public class AccountAuthService {
    public static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    public Intent getSignInIntent() {
        Intent intent = new Intent("com.huawei.hms.account.signIn");
        intent.setPackage(HMS_CORE_PACKAGE);
        return intent;
    }

    public Task<Void> cancelAuthorization() {
        return Task.forException(ApiException.notAvailable());
    }

    public Task<Void> signOut() {
        return Task.forException(ApiException.notAvailable());
    }
}
