/*
 * Holds one cooking mode's settings: a numeric mode id, English and Chinese names, and a default,
 * minimum and maximum for both time and temperature. Its field names are the same as the keys of
 * each object in X7CookModeJson.X7_COOKMODE_JSON. A mapper that binds by name can therefore fill
 * one bean per array entry.
 */
package com.aliyun.iot.ilop.page.devop.x7.consts;

import java.io.Serializable;

/**
 * Setters store whatever they are given and never check ranges. Nothing here keeps min ≤ default ≤
 * max for time or temperature, so that ordering depends only on the data that is loaded.
 */
public class CookModeDataBean implements Serializable{
    private int cookmodevalue;
    private String name_en;
    private String name_cn;
    private int default_time;
    private int default_temp;
    private int min_time;
    private int max_time;
    private int min_temp;
    private int max_temp;

    public int getCookmodevalue() {
        return cookmodevalue;
    }

    public int getDefault_temp() {
        return default_temp;
    }

    public int getDefault_time() {
        return default_time;
    }

    public int getMax_temp() {
        return max_temp;
    }

    public int getMax_time() {
        return max_time;
    }

    public int getMin_temp() {
        return min_temp;
    }

    public int getMin_time() {
        return min_time;
    }

    public String getName_cn() {
        return name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public void setCookmodevalue(int cookmodevalue) {
        this.cookmodevalue = cookmodevalue;
    }

    public void setDefault_temp(int default_temp) {
        this.default_temp = default_temp;
    }

    public void setDefault_time(int default_time) {
        this.default_time = default_time;
    }

    public void setMax_temp(int max_temp) {
        this.max_temp = max_temp;
    }

    public void setMax_time(int max_time) {
        this.max_time = max_time;
    }

    public void setMin_temp(int min_temp) {
        this.min_temp = min_temp;
    }

    public void setMin_time(int min_time) {
        this.min_time = min_time;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }
}
