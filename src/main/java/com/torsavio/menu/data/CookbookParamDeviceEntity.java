/*
 * Holds one set of device cooking parameters, mapped from JSON by Gson through @SerializedName
 * keys. These are a mode and its name, temperature, timer, steam, fan and water times, steam and
 * microwave gears with change flags, pause and valid markers, and a reminder text. The class only
 * stores what Gson or the setters put in. Every field's type is Serializable, so Java
 * serialization of an instance works.
 */
package com.torsavio.menu.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 菜谱参数
 */
public class CookbookParamDeviceEntity implements Serializable{


    /**
     * The JSON keys mix cases: Paused, FanTime, SteamTime, WaterTime, RemindText, Valid, Timer,
     * Mode and Temp start upper-case, and the rest lower-case. A key must match its annotation
     * exactly, so renaming a Java field is harmless but changing an annotation string is not.
     */
    @SerializedName("Paused")
    private Integer paused;

    @SerializedName("FanTime")
    private Integer fanTime;

    /**
     * The annotation equals the field name here, so Gson does not need it, but it keeps the key
     * fixed if the field is renamed.
     */
    @SerializedName("modeName")
    private String modeName;

    @SerializedName("steamGear")
    private Integer steamGear;

    @SerializedName("microwaveGear")
    private Integer microwaveGear;

    @SerializedName("SteamTime")
    private Integer steamTime;

    @SerializedName("WaterTime")
    private Integer waterTime;

    @SerializedName("hasSteamGearChange")
    private Boolean hasSteamGearChange;

    @SerializedName("RemindText")
    private String remindText;

    @SerializedName("Valid")
    private Integer valid;

    @SerializedName("Timer")
    private Integer timer;

    @SerializedName("Mode")
    private Integer mode;

    @SerializedName("hasMicrowaveGearChange")
    private Boolean hasMicrowaveGearChange;

    /**
     * All fields use wrapper types, so a key missing from the JSON leaves null instead of 0 or
     * false, and unboxing such a value into a primitive throws NullPointerException.
     */
    @SerializedName("Temp")
    private Integer temp;


    public Integer getFanTime() {
        return fanTime;
    }

    public Boolean getHasMicrowaveGearChange() {
        return hasMicrowaveGearChange;
    }

    public Boolean getHasSteamGearChange() {
        return hasSteamGearChange;
    }

    public Integer getMicrowaveGear() {
        return microwaveGear;
    }

    public Integer getMode() {
        return mode;
    }

    public String getModeName() {
        return modeName;
    }

    public Integer getPaused() {
        return paused;
    }

    public String getRemindText() {
        return remindText;
    }

    public Integer getSteamGear() {
        return steamGear;
    }

    public Integer getSteamTime() {
        return steamTime;
    }

    public Integer getTemp() {
        return temp;
    }

    public Integer getTimer() {
        return timer;
    }

    public Integer getValid() {
        return valid;
    }

    public Integer getWaterTime() {
        return waterTime;
    }

    public void setFanTime(Integer fanTime) {
        this.fanTime = fanTime;
    }

    public void setHasMicrowaveGearChange(Boolean hasMicrowaveGearChange) {
        this.hasMicrowaveGearChange = hasMicrowaveGearChange;
    }

    public void setHasSteamGearChange(Boolean hasSteamGearChange) {
        this.hasSteamGearChange = hasSteamGearChange;
    }

    public void setMicrowaveGear(Integer microwaveGear) {
        this.microwaveGear = microwaveGear;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public void setPaused(Integer paused) {
        this.paused = paused;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    public void setSteamGear(Integer steamGear) {
        this.steamGear = steamGear;
    }

    public void setSteamTime(Integer steamTime) {
        this.steamTime = steamTime;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }

    public void setTimer(Integer timer) {
        this.timer = timer;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public void setWaterTime(Integer waterTime) {
        this.waterTime = waterTime;
    }
}
