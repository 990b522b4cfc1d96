package com.huawei.hms.hihealth.data;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: one
 * recorded activity (a run, a walk).
 */
public class ActivityRecord {
    /**
     * Nothing sets these fields, so every getter gives null, or 0 for the times, unlike records
     * the SDK reads.
     */
    private String id;
    private String name;
    private String desc;
    private String packageName;
    private String activityType;
    private String timeZone;
    private String metadata;
    private long startMillis;
    private long endMillis;
    private ActivitySummary activitySummary;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getMetadata() {
        return metadata;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public ActivitySummary getActivitySummary() {
        return activitySummary;
    }
}
