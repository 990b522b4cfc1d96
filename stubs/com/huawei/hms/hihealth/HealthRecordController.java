package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.hihealth.options.HealthRecordReadOptions;
import com.huawei.hms.hihealth.result.HealthRecordReply;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: reads
 * health records; they live in HMS Core, so a read fails.
 */
public class HealthRecordController {
    public Task<HealthRecordReply> getHealthRecord(HealthRecordReadOptions options) {
        return Task.forException(ApiException.notAvailable());
    }
}
