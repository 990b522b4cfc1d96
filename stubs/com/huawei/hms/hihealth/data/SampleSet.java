package com.huawei.hms.hihealth.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * samples of one data collector.
 */
public class SampleSet {
    private final DataCollector dataCollector;
    private final List<SamplePoint> samplePoints = new ArrayList<>();

    public SampleSet(DataCollector dataCollector) {
        this.dataCollector = dataCollector;
    }

    public DataCollector getDataCollector() {
        return dataCollector;
    }

    public DataType getDataType() {
        return dataCollector.getDataType();
    }

    public List<SamplePoint> getSamplePoints() {
        return samplePoints;
    }

    public void addSample(SamplePoint point) {
        samplePoints.add(point);
    }
}
