package com.huawei.hms.hihealth.data;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * health data types beside the fitness ones in DataType.
 */
public final class HealthDataTypes {
    public static final DataType DT_INSTANTANEOUS_BLOOD_PRESSURE = new DataType("blood_pressure",
            new Field("systolic_pressure", Value.FORMAT_FLOAT), new Field("diastolic_pressure", Value.FORMAT_FLOAT));
    public static final DataType DT_INSTANTANEOUS_BLOOD_GLUCOSE = new DataType("blood_glucose", new Field("level", Value.FORMAT_FLOAT));
    public static final DataType DT_CGM_BLOOD_GLUCOSE = new DataType("cgm_blood_glucose", new Field("level", Value.FORMAT_FLOAT));
    public static final DataType DT_INSTANTANEOUS_SPO2 = new DataType("spo2", new Field("saturation", Value.FORMAT_FLOAT));
    public static final DataType DT_HEALTH_RECORD_BRADYCARDIA = new DataType("health_record.bradycardia", new Field("avg_heart_rate", Value.FORMAT_FLOAT));

    private HealthDataTypes() {
    }
}
