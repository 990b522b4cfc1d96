/*
 * Holds one cooking stage's mode, time and temperature as plain ints, with a getter and setter for
 * each and a readable toString.
 */
package com.aliyun.iot.ilop.page.devop.x5.device.prop;

import java.io.Serializable;

/**
 * 烹饪参数
 */
public class CookParamStageProp implements Serializable {

    /**
     * 0-标准 1-精确  2-恒温
     */
    private int SOMode;

    /**
     * 时间  单位：S  LOBYTE：0-0xffffff 取决于设定范围   0-数据无效
     */
    private int Time;

    /**
     * 温度  单位：F   0-0xffff 取决于设定范围   0-数据无效
     */
    private int Temp;

    public int getSOMode() {
        return SOMode;
    }

    public int getTemp() {
        return Temp;
    }

    public int getTime() {
        return Time;
    }

    /**
     * Stores the value without checks, so numbers outside the listed modes 0 to 2 are kept as
     * given.
     */
    public void setSOMode(int SOMode) {
        this.SOMode = SOMode;
    }

    public void setTemp(int temp) {
        Temp = temp;
    }

    public void setTime(int time) {
        Time = time;
    }

    /**
     * Prints the raw numbers in field order: SOMode=1, Time=600, Temp=350 gives
     * "CookParamStageProp [SOMode=1, Time=600, Temp=350]", and a fresh object prints all zeros.
     */
    @Override
    public String toString() {
        return "CookParamStageProp [SOMode=" + SOMode + ", Time=" + Time + ", Temp=" + Temp + "]";
    }
}
