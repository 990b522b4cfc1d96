package com.huawei.hms.hihealth.data;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: one
 * section (lap) of an activity.
 */
public class SampleSection {
    private final int sectionNum;
    private final long startMillis;
    private final long endMillis;
    private final List<SamplePoint> sectionDataList = new ArrayList<>();

    public SampleSection(int sectionNum, long startMillis, long endMillis) {
        this.sectionNum = sectionNum;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public int getSectionNum() {
        return sectionNum;
    }

    public long getSectionTime(TimeUnit unit) {
        return unit.convert(endMillis - startMillis, TimeUnit.MILLISECONDS);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public List<SamplePoint> getSectionDataList() {
        return sectionDataList;
    }
}
