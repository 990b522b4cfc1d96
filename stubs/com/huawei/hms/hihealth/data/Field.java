package com.huawei.hms.hihealth.data;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: one
 * field of a data type, by name and value format (Value.FORMAT_*).
 */
public class Field {
    private final String name;
    private final int format;

    public Field(String name, int format) {
        this.name = name;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return name;
    }
}
