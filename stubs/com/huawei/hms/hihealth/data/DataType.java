package com.huawei.hms.hihealth.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: a kind
 * of health data, by name, with the fields its samples carry.
 */
public class DataType {
    public static final DataType DT_CONTINUOUS_STEPS_DELTA = new DataType("steps.delta", new Field("steps", Value.FORMAT_INT32));
    public static final DataType DT_CONTINUOUS_CALORIES_BURNT = new DataType("calories.burnt", new Field("calories", Value.FORMAT_FLOAT));
    public static final DataType DT_CONTINUOUS_SLEEP = new DataType("sleep", new Field("sleep_state", Value.FORMAT_INT32));
    public static final DataType DT_INSTANTANEOUS_HEART_RATE = new DataType("heart_rate", new Field("bpm", Value.FORMAT_FLOAT));
    public static final DataType DT_INSTANTANEOUS_BODY_WEIGHT = new DataType("body.weight", new Field("body_weight", Value.FORMAT_FLOAT));
    public static final DataType DT_INSTANTANEOUS_HEIGHT = new DataType("height", new Field("height", Value.FORMAT_FLOAT));
    public static final DataType DT_INSTANTANEOUS_STEPS_RATE = new DataType("steps.rate", new Field("step_rate", Value.FORMAT_FLOAT));

    private final String name;
    private final List<Field> fields;

    public DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return name;
    }
}
