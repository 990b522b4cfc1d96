package com.huawei.hms.hihealth.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: one
 * health record with the sample sets of its sub data types.
 */
public class HealthRecord {
    private final List<SampleSet> subDataDetails = new ArrayList<>();

    public List<SampleSet> getSubDataDetails() {
        return subDataDetails;
    }
}
