package com.huawei.hms.hihealth;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * entry of Health Kit, handing out its controllers.
 */
public final class HuaweiHiHealth {

    private HuaweiHiHealth() {
    }

    public static DataController getDataController(Context context) {
        return new DataController();
    }

    public static SettingController getSettingController(Context context) {
        return new SettingController();
    }

    public static ConsentsController getConsentsController(Context context) {
        return new ConsentsController();
    }

    public static ActivityRecordsController getActivityRecordsController(Context context) {
        return new ActivityRecordsController();
    }

    public static HealthRecordController getHealthRecordController(Context context) {
        return new HealthRecordController();
    }
}
