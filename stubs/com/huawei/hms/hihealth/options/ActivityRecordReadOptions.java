package com.huawei.hms.hihealth.options;

import com.huawei.hms.hihealth.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: which
 * activity records to read.
 */
public class ActivityRecordReadOptions {
    private final List<DataType> dataTypes;
    private final long startMillis;
    private final long endMillis;
    private final boolean allApps;

    private ActivityRecordReadOptions(Builder builder) {
        dataTypes = builder.dataTypes;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        allApps = builder.allApps;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public boolean isAllApps() {
        return allApps;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private boolean allApps;

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public Builder readActivityRecordsFromAllApps() {
            allApps = true;
            return this;
        }

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public ActivityRecordReadOptions build() {
            return new ActivityRecordReadOptions(this);
        }
    }
}
