/*
 * Describes one cooking step as ten properties with capitalised names, and the accessors keep that
 * spelling in their parameter names. All but RemindText are int and start at 0, so a step built
 * without setters reads as Mode 0, Temp 0, SteamTime 0 and so on.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

/**
 * One step of a recipe as the older ovens take it (property names as the device reads them).
 */
public class CookbookParam implements Serializable {
    private int Mode;
    private int Temp;
    private int SteamTime;
    private int FanTime;
    private int WaterTime;
    private int Timer;
    private int Paused;
    /**
     * RemindText is the only text property, so it alone is null rather than 0 when unset.
     */
    private String RemindText;
    private int Valid;
    private int SteamGear;

    public int getMode() {
        return Mode;
    }

    /**
     * Each setter's parameter has the same name as the field and shadows it, so the this. prefix
     * is what stores the value; without it the parameter would only be assigned to itself.
     */
    public void setMode(int Mode) {
        this.Mode = Mode;
    }

    public int getTemp() {
        return Temp;
    }

    public void setTemp(int Temp) {
        this.Temp = Temp;
    }

    public int getSteamTime() {
        return SteamTime;
    }

    public void setSteamTime(int SteamTime) {
        this.SteamTime = SteamTime;
    }

    public int getFanTime() {
        return FanTime;
    }

    public void setFanTime(int FanTime) {
        this.FanTime = FanTime;
    }

    public int getWaterTime() {
        return WaterTime;
    }

    public void setWaterTime(int WaterTime) {
        this.WaterTime = WaterTime;
    }

    public int getTimer() {
        return Timer;
    }

    public void setTimer(int Timer) {
        this.Timer = Timer;
    }

    public int getPaused() {
        return Paused;
    }

    public void setPaused(int Paused) {
        this.Paused = Paused;
    }

    public String getRemindText() {
        return RemindText;
    }

    public void setRemindText(String RemindText) {
        this.RemindText = RemindText;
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

    public void setSteamGear(int SteamGear) {
        this.SteamGear = SteamGear;
    }

}
