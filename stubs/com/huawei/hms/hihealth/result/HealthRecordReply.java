package com.huawei.hms.hihealth.result;

import com.huawei.hms.hihealth.data.HealthRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * health records a read returned.
 */
public class HealthRecordReply {
    private final List<HealthRecord> healthRecords = new ArrayList<>();

    public List<HealthRecord> getHealthRecords() {
        return healthRecords;
    }
}
