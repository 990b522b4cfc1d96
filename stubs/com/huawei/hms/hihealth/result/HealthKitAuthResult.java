package com.huawei.hms.hihealth.result;

import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * result of the Health Kit authorisation screen.
 */
public class HealthKitAuthResult {
    private final AuthAccount authAccount;

    public HealthKitAuthResult(AuthAccount authAccount) {
        this.authAccount = authAccount;
    }

    public AuthAccount getAuthAccount() {
        return authAccount;
    }
}
