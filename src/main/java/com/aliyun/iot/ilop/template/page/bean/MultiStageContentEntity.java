/*
 * Serializable step of a multi-stage cooking program, holding mode, temperature, timer and a Valid
 * flag as integers.
 */
package com.aliyun.iot.ilop.template.page.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultiStageContentEntity implements Serializable {

    /**
     * Gson reads and writes these fields under capitalized JSON keys such as "Mode" and "Temp".
     */
    @SerializedName("Mode")
    private int Mode;
    @SerializedName("Temp")
    private int Temp;
    @SerializedName("Timer")
    private int Timer;
    @SerializedName("Valid")
    private int Valid;

    public int getMode() {
        return Mode;
    }

    public void setMode(int Mode) {
        this.Mode = Mode;
    }

    public int getTemp() {
        return Temp;
    }

    public void setTemp(int Temp) {
        this.Temp = Temp;
    }

    public int getTimer() {
        return Timer;
    }

    public void setTimer(int Timer) {
        this.Timer = Timer;
    }

    public int getValid() {
        return Valid;
    }

    public void setValid(int Valid) {
        this.Valid = Valid;
    }
}
