package com.huawei.hms.hihealth.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: pace
 * figures of an activity.
 */
public class PaceSummary {
    private Double avgPace;
    private Double bestPace;
    private final Map<String, Double> paceMap = new LinkedHashMap<>();
    private final Map<Double, Double> partTimeMap = new LinkedHashMap<>();
    private final Map<String, Double> sportHealthPaceMap = new LinkedHashMap<>();

    public Map<Double, Double> getPartTimeMap() {
        return partTimeMap;
    }

    public Map<String, Double> getSportHealthPaceMap() {
        return sportHealthPaceMap;
    }

    public Double getAvgPace() {
        return avgPace;
    }

    public Double getBestPace() {
        return bestPace;
    }

    public Map<String, Double> getPaceMap() {
        return paceMap;
    }
}
