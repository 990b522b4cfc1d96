package com.huawei.hms.hihealth.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * summary of an activity record.
 */
public class ActivitySummary {
    private final List<SamplePoint> dataSummary = new ArrayList<>();
    private final List<SampleSection> sectionSummary = new ArrayList<>();
    private PaceSummary paceSummary = new PaceSummary();

    public List<SamplePoint> getDataSummary() {
        return dataSummary;
    }

    public PaceSummary getPaceSummary() {
        return paceSummary;
    }

    public List<SampleSection> getSectionSummary() {
        return sectionSummary;
    }
}
