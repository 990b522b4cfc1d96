/*
 * Holds one cooking step of a CookBookInfoNew: a mode, a temperature, several durations, a pause
 * flag, reminder text, a valid flag and a steam gear. getCookParam turns it into a new
 * CookbookParam, the step type of the deprecated CookBookInfo.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

public class CookbookParamNew implements Serializable {

    /**
     * Mode : 1
     * Temp : 120
     * SteamTime : 1
     * FanTime : 1
     * WaterTime : 1
     * Timer : 600
     * Paused : 0
     * RemindText : 4444444
     * Valid : 1
     * ParamSort : 1
     */

    private int Mode;
    private int Temp;
    private int SteamTime;
    private int FanTime;
    private int WaterTime;
    private int Timer;
    private int Paused;
    private String RemindText;
    private int Valid;
    /**
     * SteamGear has no entry in the sample above and reads 0 until setSteamGear is called.
     */
    private int SteamGear;

    /**
     * Builds a new CookbookParam on each call. It reads each value through this object's getters
     * and passes it to the matching setter. Nine values are passed on and SteamGear is not. For
     * example, the sample step with Mode 1, Temp 120 and Timer 600 gives a CookbookParam set to
     * mode 1, temp 120 and timer 600, plus the other six values as read.
     */
    public CookbookParam getCookParam() {
        CookbookParam param = new CookbookParam();
        param.setFanTime(getFanTime());
        param.setPaused(getPaused());
        param.setMode(getMode());
        param.setTemp(getTemp());
        param.setTimer(getTimer());
        param.setRemindText(getRemindText());
        param.setSteamTime(getSteamTime());
        param.setValid(getValid());
        param.setWaterTime(getWaterTime());
        return param;
    }

    public int getFanTime() {
        return FanTime;
    }

    public int getMode() {
        return Mode;
    }

    public int getPaused() {
        return Paused;
    }

    public String getRemindText() {
        return RemindText;
    }

    public int getSteamGear() {
        return SteamGear;
    }

    public int getSteamTime() {
        return SteamTime;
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

    public int getWaterTime() {
        return WaterTime;
    }

    public void setFanTime(int FanTime) {
        this.FanTime = FanTime;
    }

    public void setMode(int Mode) {
        this.Mode = Mode;
    }

    public void setPaused(int Paused) {
        this.Paused = Paused;
    }

    public void setRemindText(String RemindText) {
        this.RemindText = RemindText;
    }

    public void setSteamGear(int SteamGear) {
        this.SteamGear = SteamGear;
    }

    public void setSteamTime(int SteamTime) {
        this.SteamTime = SteamTime;
    }

    public void setTemp(int Temp) {
        this.Temp = Temp;
    }

    public void setTimer(int Timer) {
        this.Timer = Timer;
    }

    public void setValid(int Valid) {
        this.Valid = Valid;
    }

    public void setWaterTime(int WaterTime) {
        this.WaterTime = WaterTime;
    }
}
