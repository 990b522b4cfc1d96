/*
 * One stage of a multi-stage program: mode, temperature, timer and a Valid value, all ints. The
 * SerializedName annotations fix the Gson JSON keys as Mode, Temp, Timer and Valid, so renaming
 * the fields does not change the JSON format.
 */
package com.aliyun.iot.ilop.page.devop.x7.device.prop;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MultiStageContentSimpleProp implements Serializable {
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

    public int getTemp() {
        return Temp;
    }

    public int getTimer() {
        return Timer;
    }

    public int getValid() {
        return Valid;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public void setTemp(int temp) {
        Temp = temp;
    }

    public void setTimer(int timer) {
        Timer = timer;
    }

    public void setValid(int valid) {
        Valid = valid;
    }
}
