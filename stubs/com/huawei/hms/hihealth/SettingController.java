package com.huawei.hms.hihealth;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.result.HealthKitAuthResult;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * authorisation settings of Health Kit. The authorisation screen belongs to the HUAWEI Health
 * app, which this phone lacks: asking whether the app is authorised fails, and an authorisation
 * result carries no account.
 */
public class SettingController {
    public static final String HEALTH_APP_PACKAGE = "com.huawei.health";

    public Task<Boolean> getHealthAppAuthorization() {
        return Task.forException(ApiException.notAvailable());
    }

    public Intent requestAuthorizationIntent(String[] scopes, boolean enableHealthAuth) {
        Intent intent = new Intent("com.huawei.hms.hihealth.activity.AUTH");
        intent.setPackage(HEALTH_APP_PACKAGE);
        intent.putExtra("scopes", scopes);
        intent.putExtra("enableHealthAuth", enableHealthAuth);
        return intent;
    }

    public HealthKitAuthResult parseHealthKitAuthResultFromIntent(Intent data) {
        return new HealthKitAuthResult(null);
    }
}
