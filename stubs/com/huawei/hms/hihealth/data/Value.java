package com.huawei.hms.hihealth.data;

import java.util.Map;

/**
 * Stand-in for the Huawei HMS Core SDK (Health Kit), which no registry serves: the
 * value of one field of a sample, in one of the FORMAT_* formats.
 */
public class Value {
    public static final int FORMAT_INT32 = 1;
    public static final int FORMAT_FLOAT = 2;
    public static final int FORMAT_STRING = 3;
    public static final int FORMAT_MAP = 4;
    public static final int FORMAT_LONG = 5;

    private final int format;
    private boolean set;
    private double number;
    private String string;
    private Map<String, Object> map;

    public Value(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public boolean isSet() {
        return set;
    }

    public void setIntValue(int value) {
        number = value;
        set = true;
    }

    public void setFloatValue(float value) {
        number = value;
        set = true;
    }

    /**
     * Every number is kept in the one double field, so a long beyond 2^53 comes back from
     * asLongValue rounded, where the HMS class keeps a long value exact.
     */
    public void setLongValue(long value) {
        number = value;
        set = true;
    }

    public void setStringValue(String value) {
        string = value;
        set = true;
    }

    public int asIntValue() {
        return (int) number;
    }

    public float asFloatValue() {
        return (float) number;
    }

    public double asDoubleValue() {
        return number;
    }

    public long asLongValue() {
        return (long) number;
    }

    public String asStringValue() {
        return string;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    @Override
    public String toString() {
        if (!set) {
            return "unset";
        }
        return format == FORMAT_STRING ? String.valueOf(string) : String.valueOf(number);
    }
}
