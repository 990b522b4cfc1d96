package com.huawei.hms.hihealth.data;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: where a
 * sample was collected.
 */
public class DataCollector {
    private final String packageName;
    private final DataType dataType;

    public DataCollector(String packageName, DataType dataType) {
        this.packageName = packageName;
        this.dataType = dataType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDataCollectorName() {
        return packageName + "-" + dataType.getName();
    }

    public String getDataStreamName() {
        return "raw:" + dataType.getName();
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return packageName + "/" + dataType;
    }
}
