package com.huawei.hms.hihealth.result;

import com.huawei.hms.hihealth.data.ActivityRecord;
import com.huawei.hms.hihealth.data.SampleSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * activity records a read returned, with the samples of each.
 */
public class ActivityRecordReply {
    private final List<ActivityRecord> activityRecords = new ArrayList<>();
    private final Map<ActivityRecord, List<SampleSet>> sampleSets = new HashMap<>();

    public List<ActivityRecord> getActivityRecords() {
        return activityRecords;
    }

    public List<SampleSet> getSampleSet(ActivityRecord record) {
        List<SampleSet> list = sampleSets.get(record);
        return list == null ? new ArrayList<SampleSet>() : list;
    }
}
