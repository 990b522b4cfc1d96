/*
 * Holds one step of a collected cookbook's cooking parameters as a plain serializable bean, with a
 * getter and a setter for each field and no logic of its own. CookBookCollectInfo and
 * CookBookCollection each keep a list of these, one entry per step.
 */
package com.tortelin.mylibrary.dev;

import java.io.Serializable;

/**
 * Implements Serializable, so it can go through Java serialization inside the serializable
 * collection beans that list it.
 */
public class CollectCbParams implements Serializable {

    /**
     * fanTime : 20
     * mode : 2
     * paused : 1
     * remindText :
     * steamTime : 0
     * temp : 120
     * timer : 600
     * valid : 1
     * waterTime : 0
     */

    private int fanTime;
    /**
     * Every int field reads 0 until it is set, and remindText reads null. The sample above shows
     * remindText as an empty string, so readers should handle both null and an empty string.
     */
    private int mode;
    private int paused;
    private String remindText;
    private int steamTime;
    private int temp;
    private int timer;
    private int valid;
    private int waterTime;

    public int getFanTime() {
        return fanTime;
    }

    public int getMode() {
        return mode;
    }

    public int getPaused() {
        return paused;
    }

    public String getRemindText() {
        return remindText;
    }

    public int getSteamTime() {
        return steamTime;
    }

    public int getTemp() {
        return temp;
    }

    public int getTimer() {
        return timer;
    }

    public int getValid() {
        return valid;
    }

    public int getWaterTime() {
        return waterTime;
    }

    public void setFanTime(int fanTime) {
        this.fanTime = fanTime;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPaused(int paused) {
        this.paused = paused;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public void setSteamTime(int steamTime) {
        this.steamTime = steamTime;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public void setWaterTime(int waterTime) {
        this.waterTime = waterTime;
    }
}
