/*
 * Display form of a multi-stage cooking step. It adds a steam gear read from JSON and a gear
 * label, which the step list adapter shows in each row.
 */
package com.aliyun.iot.ilop.template.page.bean;

import com.google.gson.annotations.SerializedName;

public class MultiStageContentShowEntity {

    @SerializedName("Mode")
    private int Mode;
    @SerializedName("Temp")
    private int Temp;
    @SerializedName("Timer")
    private int Timer;
    @SerializedName("Valid")
    private int Valid;
    @SerializedName("SteamGear")
    private int SteamGear;

    /**
     * This field has no SerializedName, so Gson maps it under its field name. It holds the text
     * shown as the step's gear.
     */
    private String showGear;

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

    public int getSteamGear() {
        return SteamGear;
    }

    public void setSteamGear(int steamGear) {
        SteamGear = steamGear;
    }

    public String getShowGear() {
        return showGear;
    }

    public void setShowGear(String showGear) {
        this.showGear = showGear;
    }
}
