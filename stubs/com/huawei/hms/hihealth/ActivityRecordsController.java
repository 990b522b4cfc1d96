package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.options.ActivityRecordReadOptions;
import com.huawei.hms.hihealth.result.ActivityRecordReply;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: reads
 * activity records; they live in HMS Core, so a read fails.
 */
public class ActivityRecordsController {
    public Task<ActivityRecordReply> getActivityRecord(ActivityRecordReadOptions options) {
        return Task.forException(ApiException.notAvailable());
    }
}
