package com.huawei.hms.hihealth.options;

import com.huawei.hms.hihealth.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: which
 * health records to read.
 */
public class HealthRecordReadOptions {
    private final DataType dataType;
    private final List<DataType> subDataTypes;
    private final long startMillis;
    private final long endMillis;
    private final boolean allApps;

    private HealthRecordReadOptions(Builder builder) {
        dataType = builder.dataType;
        subDataTypes = builder.subDataTypes;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        allApps = builder.allApps;
    }

    public DataType getDataType() {
        return dataType;
    }

    public List<DataType> getSubDataTypes() {
        return subDataTypes;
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
        private DataType dataType;
        private List<DataType> subDataTypes = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private boolean allApps;

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public Builder readHealthRecordsFromAllApps() {
            allApps = true;
            return this;
        }

        public Builder readByDataType(DataType type) {
            dataType = type;
            return this;
        }

        public Builder setSubDataTypeList(List<DataType> types) {
            subDataTypes = types == null ? new ArrayList<DataType>() : types;
            return this;
        }

        public HealthRecordReadOptions build() {
            return new HealthRecordReadOptions(this);
        }
    }
}
