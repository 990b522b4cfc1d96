package com.huawei.hms.hihealth.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: one
 * sample: its data type, times (kept in nanoseconds) and field values.
 */
public class SamplePoint {
    private final DataCollector dataCollector;
    private final long startNanos;
    private final long endNanos;
    private final long samplingNanos;
    private final Map<String, Value> fieldValues = new LinkedHashMap<>();

    public SamplePoint(DataCollector dataCollector, long start, long end, long sampling, TimeUnit unit) {
        this.dataCollector = dataCollector;
        this.startNanos = unit.toNanos(start);
        this.endNanos = unit.toNanos(end);
        this.samplingNanos = unit.toNanos(sampling);
    }

    public DataCollector getDataCollector() {
        return dataCollector;
    }

    public DataType getDataType() {
        return dataCollector.getDataType();
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public long getSamplingTime(TimeUnit unit) {
        return unit.convert(samplingNanos, TimeUnit.NANOSECONDS);
    }

    public Map<String, Value> getFieldValues() {
        return fieldValues;
    }

    public Value getFieldValue(Field field) {
        Value value = fieldValues.get(field.getName());
        if (value == null) {
            value = new Value(field.getFormat());
            fieldValues.put(field.getName(), value);
        }
        return value;
    }
}
